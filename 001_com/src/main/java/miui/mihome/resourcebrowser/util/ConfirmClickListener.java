/*
 * Calls BatchResourceHandler.loadSelectableResources when its dialog button is pressed, whichever
 * button id arrives in which.
 */
package miui.mihome.resourcebrowser.util;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final BatchResourceHandler owner;

    ConfirmClickListener(BatchResourceHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.loadSelectableResources();
    }
}
