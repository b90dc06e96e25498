package miui.mihome.resourcebrowser.activity;

class RefreshListenerB implements SelectionListener {
    final RecommendListFragment owner;

    RefreshListenerB(RecommendListFragment recommendListFragment) {
        owner = recommendListFragment;
    }

    /**
     * item is ignored as well, and every change calls owner.onFilterChanged.
     */
    public void onSelected(Object item) {
        owner.onFilterChanged();
    }
}
