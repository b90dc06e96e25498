/*
 * Callback for batch playback that announces each item as it plays and reports when playback
 * stops.
 */
package miui.mihome.app.resourcebrowser.util;

public abstract interface BatchPlaybackListener {
    public abstract void onStop(boolean forced);

    public abstract void play(String path, int index, int count);
}
