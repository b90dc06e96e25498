package com.android.launcher2;

public class LauncherSettingsHelper {
}
