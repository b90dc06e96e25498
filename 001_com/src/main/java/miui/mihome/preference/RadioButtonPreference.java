/*
 * A CheckBoxPreference whose widget is swapped for a radio-button layout, so it keeps checkbox
 * state and changes only its look.
 */
package miui.mihome.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import com.miui.mihome2.R;

public class RadioButtonPreference extends CheckBoxPreference {
   public RadioButtonPreference(Context context) {
      this(context, (AttributeSet)null);
   }

   public RadioButtonPreference(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setWidgetLayoutResource(R.layout.preference_widget_radiobutton);
   }
}
