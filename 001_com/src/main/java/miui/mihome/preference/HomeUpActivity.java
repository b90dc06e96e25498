package miui.mihome.preference;

import android.os.Bundle;

import com.actionbarsherlock.a.g;
import com.actionbarsherlock.b.e;

public class HomeUpActivity extends e {
   public boolean a(g item) {
      boolean handled = true;
      switch(item.getItemId()) {
      // The home item closes this activity. Every other item goes to the superclass.
      case android.R.id.home:
         this.finish();
         break;
      default:
         handled = super.a(item);
      }

      return handled;
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // With no action bar, the home button is left untouched.
      com.actionbarsherlock.b.a actionBar = this.ep();
      if(actionBar != null) {
         actionBar.setHomeButtonEnabled(true);
      }

   }
}
