package com.android.launcher2;

class DatabaseInitRunnable implements Runnable {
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
}
