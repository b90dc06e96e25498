/*
 * Subclass of LockscreenActivity with an empty body, inheriting all its behaviour.
 */
package com.miui.home.lockscreen;

public class LockscreenActivityOpaque extends LockscreenActivity {
}
