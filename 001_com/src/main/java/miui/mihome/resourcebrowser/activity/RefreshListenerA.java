/*
 * Selection listener that ignores the selected item and makes its RecommendListFragment run
 * onFilterChanged on every selection.
 */
package miui.mihome.resourcebrowser.activity;

class RefreshListenerA implements SelectionListener {
    final RecommendListFragment owner;

    RefreshListenerA(RecommendListFragment recommendListFragment) {
        owner = recommendListFragment;
    }

    public void onSelected(Object item) {
        owner.onFilterChanged();
    }
}
