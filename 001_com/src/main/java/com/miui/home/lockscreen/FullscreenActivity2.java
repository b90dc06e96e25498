/*
 * Subclass of FullscreenActivity with an empty body, inheriting all its behaviour.
 */
package com.miui.home.lockscreen;

public class FullscreenActivity2 extends FullscreenActivity {
}
