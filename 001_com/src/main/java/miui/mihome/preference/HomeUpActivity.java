/*
 * Base preference screen whose action-bar home button closes it: onCreate enables the button, and
 * onOptionsItemSelected finishes the activity when the home item arrives and passes other items
 * on.
 */
package miui.mihome.preference;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

public class HomeUpActivity extends SherlockPreferenceActivity {
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled = true;
      switch(item.getItemId()) {
      case android.R.id.home:
         this.finish();
         break;
      default:
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ActionBar actionBar = this.getSupportActionBar();
      // getSupportActionBar can return null, so the button is enabled only when a bar exists.
      if(actionBar != null) {
         actionBar.setHomeButtonEnabled(true);
      }

   }
}
