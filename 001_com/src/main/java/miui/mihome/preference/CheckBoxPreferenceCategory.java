/*
 * Makes a category of check boxes act as a single-choice group: every added child must be a
 * CheckBoxPreference and gets this category as its change listener. When the user toggles a child,
 * onPreferenceChange routes through checkPreference, which checks that child and unchecks all
 * others. It then reports the selection through the category's own click listener.
 */
package miui.mihome.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

public class CheckBoxPreferenceCategory extends PreferenceCategory implements Preference.OnPreferenceChangeListener {
   /**
    * Index of the checked child, -1 until checkPreference has matched one.
    */
   private int checkedIndex = -1;
   private CheckBoxPreference checkedPreference = null;

   public CheckBoxPreferenceCategory(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * A preference that is not a child leaves every child unchecked but keeps the earlier
    * checkedIndex and checkedPreference.
    */
   public void checkPreference(Preference preference) {
      int count = this.getPreferenceCount();

      for(int i = 0; i < count; ++i) {
         CheckBoxPreference child = (CheckBoxPreference)this.getPreference(i);
         if(child == preference) {
            this.checkedPreference = child;
            this.checkedIndex = i;
            child.setChecked(true);
         } else {
            child.setChecked(false);
         }
      }

   }

   /**
    * Rejecting other types keeps the casts in checkPreference valid.
    */
   public boolean addPreference(Preference preference) {
      if(!(preference instanceof CheckBoxPreference)) {
         throw new IllegalArgumentException("Only CheckBoxPreference can be added toCheckedPreferenceGroup");
      } else {
         boolean added = super.addPreference(preference);
         if(added) {
            preference.setOnPreferenceChangeListener(this);
         }

         return added;
      }
   }

   /**
    * Tapping the already-checked child still notifies the click listener but does not re-run
    * checkPreference.
    */
   public boolean onPreferenceChange(Preference preference, Object newValue) {
      if(preference != this.checkedPreference) {
         this.checkPreference(preference);
      }

      Preference.OnPreferenceClickListener listener = this.getOnPreferenceClickListener();
      if(listener != null) {
         listener.onPreferenceClick(this);
      }

      // the category sets the checked states itself
      return false;
   }
}
