/*
 * Exposes ThemeTabActivity under another class name without adding any behaviour.
 */
package com.miui.home.main;

import com.android.thememanager.activity.ThemeTabActivity;

public class ThemeManagerMainActivity extends ThemeTabActivity {
}
