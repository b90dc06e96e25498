/*
 * Application subclass that swaps in theme-aware resources before the base context attaches. On
 * creation it initializes the shared library, crash reporting, theme paths and the account
 * manager. It then records the screen resolution and removes the launcher database when its schema
 * version is above 12.
 */
package com.miui.mihome;

import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.android.launcher2.LauncherApplication;
import com.android.launcher2.ScreenLayoutConfig;
import com.android.thememanager.util.ResourceTypeUtil;
import com.miui.home.util.AlwaysUseUtils;
import com.miui.home.util.CrashReporter;
import com.miui.home.util.DeviceUtils;
import com.miui.mihome.common.network.NetworkUtils;
import com.xiaomi.common.library.LibraryConfig;
import com.xiaomi.common.library.LibraryInitializer;
import com.xiaomi.xmsf.account.AccountLoginManager;

import miui.mihome.content.graphics.BitmapScaler;

import java.io.File;

public class MiHomeApplication extends LauncherApplication {
	/**
	 * Writes the same MiuiThemeResources instance into the context's mResources and into
	 * mResources of the object held in mPackageInfo, so both refer to it.
	 */
	private void replaceResources(Context base) {
		MiuiThemeResources updatedResources = new MiuiThemeResources(
				base.getResources());
		ReflectionUtils.setField(base.getClass(), "mResources",
				base, updatedResources);
		Object loadedApk = ReflectionUtils.getField(base.getClass(),
				"mPackageInfo", base);
		ReflectionUtils.setField(loadedApk.getClass(),
				"mResources", loadedApk, updatedResources);
	}

	private void checkSettings() {
		int resolution = AlwaysUseUtils.getSavedResolution(this);
		if (resolution != AlwaysUseUtils.CURRENT_RESOLUTION) {
			AlwaysUseUtils.saveResolution(this);
		}
	}

	/**
	 * The database is opened read-write only to read its version. For example, version 13 leads to
	 * deletion and version 12 does not. If opening fails, the method returns and nothing is
	 * deleted.
	 */
	private void deleteOldDatabase() {
		SQLiteDatabase db = null;
		String dbFile = DeviceUtils.DATA_DIR
				+ "/" + "databases"
				+ "/" + ScreenLayoutConfig.getDatabaseName();
		File oldDbInfo = new File(dbFile);

		boolean needDelete = false;

		if (oldDbInfo.exists()) {
			try {
				db = SQLiteDatabase.openDatabase(dbFile, null, SQLiteDatabase.OPEN_READWRITE);
				int version = db.getVersion();
				if (version > 12) {
					needDelete = true;
				}
			} catch (SQLiteException e) {
				Log.i("MihomeApplication", "open database failed", e);
				return;
			} finally {
				// The handle is closed in finally, so it is released before the file is deleted.
				if (db != null) {
					db.close();
				}
			}

			if (needDelete) {
				oldDbInfo.delete();
				// Records that the deletion happened, only when it actually did.
				AlwaysUseUtils.setOldDatabaseDeleted(getApplicationContext(), true);
			}
		}

	}

	private void init() {
		Log.i("MiHomeApplication", "ThemeUtils.initThemePath");
		DeviceUtils.initThemePath(this);
		BitmapScaler.initialize(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		Log.i("MiHomeApplication", "attachBaseContext: before modify mResources = " + base.getResources());
		// The replacement happens before super.attachBaseContext, so the base already holds the
		// new resources when it is attached.
		replaceResources(base);
		super.attachBaseContext(base);
		Log.i("MiHomeApplication", "attachBaseContext: after modify mResources = " + this.getResources());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The new language is passed on before the superclass handles the configuration change.
		DeviceUtils.onLanguageChanged(newConfig.locale.getLanguage());
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		// The common library's utilities read the application from it.
		LibraryConfig config = new LibraryConfig();
		config.app = this;
		config.appTag = "MiHome";
		LibraryInitializer.init(config);
		super.onCreate();
		CrashReporter.install(getApplicationContext(), true);
		init();
		AccountLoginManager.init(this);
		ResourceTypeUtil.initialize(this.getApplicationContext());

		Log.i("MiHomeApplication", "onCreate()");
		// Saves the resolution only when the stored value differs from CURRENT_RESOLUTION.
		checkSettings();

		deleteOldDatabase();
		NetworkUtils.writeChannelIdFile(getApplicationContext());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
