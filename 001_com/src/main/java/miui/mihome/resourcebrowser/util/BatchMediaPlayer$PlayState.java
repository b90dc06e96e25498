package miui.mihome.resourcebrowser.util;

/**
 * UNDEFINED holds from construction and after every stop.
 */
enum BatchMediaPlayer$PlayState {
    UNDEFINED,
    PLAYING,
    PAUSED
}
