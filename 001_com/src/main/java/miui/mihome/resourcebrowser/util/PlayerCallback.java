/*
 * Receives changes of the playing state, and play requests for a path with an index and a count.
 */
package miui.mihome.resourcebrowser.util;

public interface PlayerCallback {
    void onPlayingChanged(boolean playing);
    void play(String path, int index, int count);
}
