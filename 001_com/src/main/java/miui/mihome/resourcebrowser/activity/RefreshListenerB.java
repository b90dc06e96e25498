package miui.mihome.resourcebrowser.activity;

class RefreshListenerB implements SelectionListener {
    final RecommendListFragment owner;

    RefreshListenerB(RecommendListFragment recommendListFragment) {
        owner = recommendListFragment;
    }

    /**
     * obj is ignored as well, and every change calls owner.onFilterChanged.
     */
    public void onSelected(Object obj) {
        owner.onFilterChanged();
    }
}
