/*
 * List activity whose action bar home button closes the screen, and whose list has no overscroll
 * footer.
 */
package miui.mihome.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;

public class HomeListActivity extends SherlockListActivity {
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Tapping the home icon finishes this activity, which pops it off the back stack.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, for example under a theme without an action bar.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }
        ((ListView) findViewById(android.R.id.list)).setOverscrollFooter(null);
    }
}
