/*
 * Refreshes the batch handler's list adapter when playback starts or stops, so that items redraw
 * with the new state. Progress updates are ignored.
 */
package miui.mihome.resourcebrowser.util;

class ListItemPlaybackCallback implements PlaybackCallback {
    final ResourceListItemHelper helper;

    ListItemPlaybackCallback(ResourceListItemHelper resourceListItemHelper) {
        this.helper = resourceListItemHelper;
    }

    @Override
    public void onPlaybackStart() {
        this.helper.batchHandler.adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlaybackStop() {
        this.helper.batchHandler.adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlaybackProgress(int i, int i2) {
    }
}
