/*
 * Dialog button handler whose click does nothing; the stored launcher is never read.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener{
	final Launcher launcher;
	
	NoOpDialogClickListener(Launcher launcher){
		this.launcher = launcher;
	}
	
	@Override
	public void onClick(DialogInterface di, int id) {
	}
}
