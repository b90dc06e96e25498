package com.miui.home.lockscreen;

/**
 * The lock screen's settings under the name that the settings screen uses.
 */
public class LockscreenSettings extends LockscreenPrefs {
}
