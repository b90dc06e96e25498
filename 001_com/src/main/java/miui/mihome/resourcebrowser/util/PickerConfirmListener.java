package miui.mihome.resourcebrowser.util;

import android.view.View;

/**
 * The ringtone picker bar's confirm button: returns the picked ringtone to the caller.
 */
class PickerConfirmListener implements View.OnClickListener {
    final AudioBatchResourceHandler handler;

    PickerConfirmListener(AudioBatchResourceHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        this.handler.pickResource(AudioBatchResourceHandler.pickedResource);
    }
}
