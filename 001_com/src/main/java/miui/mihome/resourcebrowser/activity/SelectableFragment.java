/*
 * Base tab fragment with a selected flag set by the tabbed activity and an empty onVisible hook.
 * The activity calls onVisible right after each change of the flag.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.Activity;

import miui.mihome.app.ListenerFragment;

public class SelectableFragment extends ListenerFragment {
   private boolean selected = false;

   public void onVisible() {
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public boolean isSelected() {
      return this.selected;
   }

   public Activity getHostActivity() {
      return getActivity();
   }
}
