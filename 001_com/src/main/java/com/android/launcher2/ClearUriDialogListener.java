/*
 * Dialog button handler that starts an ACTION_DELETE activity for its uri, then clears the
 * launcher's mOldLauncherDialog reference.
 */
package com.android.launcher2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ClearUriDialogListener implements DialogInterface.OnClickListener{
	final Launcher launcher;
	final Uri uri;
	
	ClearUriDialogListener(Launcher launcher,Uri uri){
		this.launcher = launcher;
		this.uri = uri;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        launcher.startActivity(intent);
        // The reference is cleared whichever button was pressed, because the which argument is
        // ignored.
        launcher.mOldLauncherDialog = null;		
	}
	
}
