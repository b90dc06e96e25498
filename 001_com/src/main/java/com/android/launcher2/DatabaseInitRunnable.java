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
        new miui.mihome.db.DatabaseHelper(launcher.getApplicationContext()).getWritableDatabase();
        miui.mihome.db.DatabaseWorker.getInstance().start();
    }

    /** The database warning's button makes the new schema. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        run();
    }
}
