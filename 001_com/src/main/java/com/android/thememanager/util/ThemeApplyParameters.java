/*
 * Serializable holder for the apply flags and for whether the theme is applied as a whole package.
 */
package com.android.thememanager.util;

import java.io.Serializable;

public class ThemeApplyParameters implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    public long applyFlags;
    public boolean isApplyingAsWholePackage;
}
