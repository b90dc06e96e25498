/*
 * Base list screen with a Sherlock action bar: the home button is enabled and closes the screen,
 * and the list's overscroll footer is removed.
 */
package miui.mihome.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;

public class ListBaseActivity extends SherlockListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
		}
		
		ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setOverscrollFooter(null);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes this activity instead of navigating elsewhere, and returning true
                // marks the item as handled.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
