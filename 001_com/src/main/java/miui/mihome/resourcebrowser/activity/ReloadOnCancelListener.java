/*
 * Selection listener that ignores the selected item and always calls reloadFromSelection on the
 * online resource fragment.
 */
package miui.mihome.resourcebrowser.activity;

class ReloadOnCancelListener implements SelectionListener {

    final OnlineResourceFragment fragment;

    ReloadOnCancelListener(OnlineResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(Object item) {
        this.fragment.reloadFromSelection();
    }
}
