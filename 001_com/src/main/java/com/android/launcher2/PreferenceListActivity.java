/*
 * Preference screen built on the Sherlock action bar library. It uses a single-list layout, lets
 * the home button close the screen, and leaves list setup to a callback that runs later.
 */
package com.android.launcher2;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

public class PreferenceListActivity extends com.actionbarsherlock.app.SherlockPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.miui.mihome2.R.layout.v5_preference_list_content_single);

        com.actionbarsherlock.app.ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setHomeButtonEnabled(true);
        }

        ListView list = (ListView) findViewById(android.R.id.list);
        // The callback gets the list through a Handler on the thread running onCreate; the empty
        // message waits 100 ms, so setup runs after onCreate has returned.
        Handler handler = new Handler(new ListViewInitCallback(this, list));
        handler.sendEmptyMessageDelayed(0, 100L);
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            // Home finishes the activity and consumes the event; every other item goes on to the
            // superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
