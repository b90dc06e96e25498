/*
 * Receives requests to play a path between start and end positions, and to enable or disable.
 */
package miui.mihome.resourcebrowser.util;

public interface MediaPlayerCallback {
    void play(String path, int start, int end);

    void setEnabled(boolean enabled);
}
