package miui.mihome.resourcebrowser.util;

import android.view.View;

/**
 * The ringtone picker bar's cancel button: leaves the picker with nothing picked.
 */
class PickerCancelListener implements View.OnClickListener {
    final AudioBatchResourceHandler handler;

    PickerCancelListener(AudioBatchResourceHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        this.handler.pickResource(null);
    }
}
