package com.android.launcher2;

import android.content.DialogInterface;

class DatabaseInitRunnable implements Runnable, DialogInterface.OnClickListener {
	final Launcher launcher;
	
	DatabaseInitRunnable(Launcher launcher){
		this.launcher = launcher;
	}
	
    @Override
    public void run() {
        // 通过 getWritableDatabase 产生 schema
        ((LauncherApplication) launcher.getApplicationContext()).getDatabaseHelper().getDatabase();
    }

    /** The database warning's button makes the new schema. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        run();
    }
}
