/*
 * Base preference screen built on ActionBarSherlock: it sets a shared single-list layout, enables
 * the action bar's home button, and finishes the activity when that home item is tapped.
 */
package com.android.launcher2;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.miui.mihome2.R;

public class PreferenceBaseActivity extends SherlockPreferenceActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_preference_list_content_single);
        ActionBar actionBar = getSupportActionBar();
        // The support action bar can be null, so it is checked before the home button is enabled.
        if (null != actionBar) {
            actionBar.setHomeButtonEnabled(true);
        }
    }

}
