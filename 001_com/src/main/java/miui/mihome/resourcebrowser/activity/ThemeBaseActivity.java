/*
 * Base activity that sets the subclass's layout when getLayoutId is non-zero and registers with
 * the shared ThemeStateManager as a state listener. The home action-bar item finishes the
 * activity. Each state change re-checks SD card state through ResourceHelper, and the listener is
 * removed again in onDestroy.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;

import miui.mihome.app.ListenerActivity;
import miui.mihome.app.StateListener;
import miui.mihome.app.ThemeStateManager;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public abstract class ThemeBaseActivity extends ListenerActivity implements StateListener {
   private ThemeStateManager actionBarHelper;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      int layoutId = this.getLayoutId();
      // A subclass returning 0 gets no content view here and must set its own.
      if (layoutId != 0) {
         this.setContentView(layoutId);
      }

      this.actionBarHelper = ThemeStateManager.getInstance(this);
      this.actionBarHelper.addListener(this);
   }

   protected abstract int getLayoutId();

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      switch(item.getItemId()) {
      // The up button just finishes the activity.
      case android.R.id.home:
         this.finish();
         handled = true;
         break;
      default:
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

   @Override
   protected void onDestroy() {
      // The helper is assigned only at the end of onCreate, so it may still be null here.
      if (this.actionBarHelper != null) {
         this.actionBarHelper.removeListener(this);
      }

      super.onDestroy();
   }

   @Override
   public void onStateChanged(boolean mounted) {
      // The mounted flag is not used; every change triggers the same check.
      ResourceHelper.checkSdCardState(this);
   }
}
