/*
 * An ImportItem that also carries a public integer resourceMode field.
 */
package com.android.thememanager.batchimport;

import miui.mihome.resourcebrowser.util.ImportItem;

public class ThemeApplier extends ImportItem
{
    public int resourceMode;
}
