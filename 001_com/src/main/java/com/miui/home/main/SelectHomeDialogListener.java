/*
 * On a dialog click, launches the platform's activity resolver with home categories added so the
 * user can choose a home app, then shows a short toast prompting that choice.
 */
package com.miui.home.main;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.miui.mihome2.R;

class SelectHomeDialogListener implements DialogInterface.OnClickListener {
    final SetHomeClickListener mOwner;

    SelectHomeDialogListener(SetHomeClickListener owner) {
        mOwner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // Explicitly names the resolver activity inside the "android" package rather than letting
        // intent resolution pick a target.
        intent.setComponent(new ComponentName("android",
            "com.android.internal.app.ResolverActivity"));
        // The intent returned by addHomeCategories, not the local one, is what gets started.
        mOwner.activity.startActivity(LockHomeKeyActivity.addHomeCategories(intent));
        // The toast uses the application context and is shown right after the start request.
        Toast.makeText(mOwner.activity.getApplicationContext(),
                mOwner.activity.getString(R.string.toast_lockhome_select_home),
                Toast.LENGTH_SHORT).show();
    }

}
