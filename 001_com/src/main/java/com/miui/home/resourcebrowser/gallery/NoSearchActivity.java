/*
 * An Activity that refuses search requests by returning false.
 */
package com.miui.home.resourcebrowser.gallery;

import android.app.Activity;

public class NoSearchActivity extends Activity {
    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
