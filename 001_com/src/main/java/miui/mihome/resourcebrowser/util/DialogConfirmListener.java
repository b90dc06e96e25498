/*
 * Turns a click on any of the dialog's buttons into a confirm call on the owning ResourceDialog's
 * callback.
 */
package miui.mihome.resourcebrowser.util;

import android.content.DialogInterface;

class DialogConfirmListener implements android.content.DialogInterface.OnClickListener {
	
	final ResourceDialog owner;
	
	DialogConfirmListener(ResourceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.callback.onConfirm();
	}

}
