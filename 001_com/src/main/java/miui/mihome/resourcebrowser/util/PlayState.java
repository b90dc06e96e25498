/*
 * Package-private enum of three play states, with no behaviour.
 */
package miui.mihome.resourcebrowser.util;

/**
 * 播放状态：未定义、播放中、暂停
 */
enum PlayState
{
  UNDEFINED, PLAYING, PAUSED;
}
