/*
 * Holds four int padding values, each starting at 0, together with the Launcher that created it.
 */
package com.android.launcher2;

class ScreenPadding
{

    int bottom;
    final Launcher launcher;
    int left;
    int right;
    int top;

    ScreenPadding(Launcher owner)
    {
        super();
        launcher = owner;
        left = 0;
        right = 0;
        top = 0;
        bottom = 0;
    }
}
