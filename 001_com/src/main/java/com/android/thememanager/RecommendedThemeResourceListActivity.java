/*
 * Activity that shows the recommendation list layout with the action bar home button enabled;
 * pressing home finishes it.
 */
package com.android.thememanager;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.miui.mihome2.R;

public class RecommendedThemeResourceListActivity extends com.actionbarsherlock.b.j {
    public RecommendedThemeResourceListActivity() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The item is still passed to the superclass after finishing.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.resource_recommendation_list);
        getSupportActionBar().setHomeButtonEnabled(true);
    }
}
