/*
 * Import state that also carries a batch progress counter, read by getBatchProgress.
 */
package com.android.thememanager.importer;

import miui.mihome.resourcebrowser.util.ImportState;

public class ThemeImportState extends ImportState {
    public int batchProgress;
}
