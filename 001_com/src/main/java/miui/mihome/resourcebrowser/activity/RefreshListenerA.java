package miui.mihome.resourcebrowser.activity;

class RefreshListenerA implements ChangeListener {
    final RecommendListFragment owner;

    RefreshListenerA(RecommendListFragment recommendListFragment) {
        owner = recommendListFragment;
    }

    /**
     * The changed object is ignored, and any change calls owner.onFilterChanged.
     */
    public void onChange(Object obj) {
        owner.onFilterChanged();
    }
}
