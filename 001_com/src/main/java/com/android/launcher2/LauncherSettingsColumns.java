/*
 * Gives launcher column sets the standard row id and count column names.
 */
package com.android.launcher2;

import android.provider.BaseColumns;

public interface LauncherSettingsColumns extends BaseColumns {
}
