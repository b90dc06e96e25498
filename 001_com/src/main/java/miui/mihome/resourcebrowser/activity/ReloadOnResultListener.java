/*
 * Selection listener that, whatever item is selected, calls reloadFromSelection on the online
 * resource fragment it holds.
 */
package miui.mihome.resourcebrowser.activity;

class ReloadOnResultListener implements SelectionListener {

    final OnlineResourceFragment fragment;

    ReloadOnResultListener(OnlineResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(Object selectedItem) {
        this.fragment.reloadFromSelection();
    }
}
