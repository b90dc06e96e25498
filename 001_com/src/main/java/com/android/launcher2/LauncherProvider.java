/*
 * Content provider over the launcher's SQLite database: each URI is parsed by UriQuery into a
 * table plus an optional selection. query, insert, bulkInsert, delete, update and applyBatch all
 * run under one lock. Favorites rows sent with screen -1 are placed by WorkspaceUtils using a
 * lazily cached screen order. Writes to "packages" report removed items or run package handling,
 * and writes to "screens" renumber screen order and drop the cache. Static helpers resolve four
 * default intents to activities, with per-device overrides and a preference for system apps, and
 * build ContentValues for shortcuts and folders.
 */
package com.android.launcher2;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.miui.home.config.UserPreferenceManager;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import miui.mihome.tracking.ItemChangeTracker;

public class LauncherProvider extends ContentProvider {

	/**
	 * Serializes database access across binder threads. applyBatch holds it while super.applyBatch
	 * calls back into insert, update and delete, which take the same monitor again; Java monitors
	 * are reentrant, so this does not block.
	 */
	private volatile Object mLock = new Object();

	/**
	 * Static set shared by every provider instance; isBlocked matches by ComponentName equality,
	 * so both package and class must match.
	 */
	public static final HashSet blockedComponents = new HashSet<>();

	private void initBlockedComponents() {
		// Repeated onCreate calls add an equal element, which the set stores only once.
		blockedComponents.add(new ComponentName("com.google.android.gms",
				"com.google.android.gms.common.settings.GoogleSettingsActivity"));
	}

	public static boolean isBlocked(ComponentName componentName) {
		return blockedComponents.contains(componentName);
	}

	/**
	 * Created in onCreate; every database access in this class goes through it.
	 */
	private ContextHolder databaseHelper;

	// cached screen order, loaded lazily from the database
	private ArrayList screenOrderCache;

	static final Uri appWidgetResetUri = Uri.parse("content://com.miui.mihome.launcher2.settings/appWidgetReset");

	@Override
	public boolean onCreate() {
		initBlockedComponents();
		// Closes any earlier helper before a new one replaces it, so only one open helper is held.
		releaseDatabase();
		databaseHelper = new ContextHolder(getContext());
		LauncherApplication app = (LauncherApplication) getContext().getApplicationContext();
		app.addListener(this);
		ItemChangeTracker.init(getContext().getApplicationContext());

		return true;
	}

	private void releaseDatabase() {
		if (databaseHelper != null) {
			databaseHelper.close();
			screenOrderCache = null;
		}
	}

	@Override
	public String getType(Uri uri) {
		UriQuery query = new UriQuery(uri, null, null);
		// With no selection from UriQuery the directory type is returned, e.g.
		// vnd.android.cursor.dir/favorites for table favorites; otherwise the item type is
		// returned.
		return TextUtils.isEmpty(query.selection) ? "vnd.android.cursor.dir/" + query.table
				: "vnd.android.cursor.item/" + query.table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		synchronized (mLock) {
			UriQuery query = new UriQuery(uri, selection, selectionArgs);

			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(query.table);

			Cursor result = qb.query(databaseHelper.getWritableDatabase(), projection,
					query.selection, query.args, null, null, sortOrder);
			// Registers the request URI on the cursor, so observers of that URI are told to
			// requery when it is notified.
			result.setNotificationUri(getContext().getContentResolver(), uri);

			return result;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		synchronized (mLock) {
			UriQuery query = new UriQuery(uri);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			boolean items = "favorites".equals(query.table);

			if (items) {
				// A favorites row without a screen value is rejected with null before the database
				// is written.
				Integer screen = initialValues.getAsInteger("screen");
				if (screen == null) {
					return null;
				}

				if (screen == -1) {
					ArrayList screenOrder = loadScreenOrder(db);
					// placeNewItem receives the same ContentValues that is then inserted, so any
					// position it writes into them is stored; a false result rejects the insert
					// with null.
					if (!WorkspaceUtils.placeNewItem(getContext(), db, screenOrder, initialValues)) {
						return null;
					}
				}
			}

			long rowId = db.insert(query.table, null, initialValues);
			Uri result = null;
			// SQLiteDatabase.insert returns -1 on failure, so only a real row gets positioned,
			// tracked and returned. For example, row 42 turns .../favorites into .../favorites/42.
			if (rowId > 0) {
				if (items) {
					WorkspaceUtils.positionNewItem(getContext(), db, loadScreenOrder(db), rowId);
					ItemChangeTracker.getInstance().onItemAdded(rowId);
				}

				result = ContentUris.withAppendedId(uri, rowId);
			}

			return result;
		}
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		synchronized (mLock) {
			List rowIds = new ArrayList();
			UriQuery query = new UriQuery(uri);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			// All rows go in one transaction. If any insert fails, the method returns 0 from
			// inside try, and the finally block ends the transaction without marking it
			// successful, so earlier rows in the batch roll back and nothing is notified or
			// tracked.
			db.beginTransaction();
			try {
				int numValues = values.length;
				for (int i = 0; i < numValues; i++) {
					long rowId = db.insert(query.table, null, values[i]);
					if (rowId < 0) {
						return 0;
					}

					rowIds.add(new Long(rowId));
				}

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

			// Notification and tracking run only after the commit; an empty array commits nothing,
			// still notifies, and returns 0.
			databaseHelper.notifyDatabaseChanged(db);
			for (Iterator iterator = rowIds.iterator(); iterator.hasNext();) {
				Long id = (Long) iterator.next();
				ItemChangeTracker.getInstance().onItemAdded(id);
			}

			return values.length;
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		synchronized (mLock) {
			UriQuery query = new UriQuery(uri, selection, selectionArgs);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();

			// before delete package, collect all items in this package
			if ("packages".equals(query.table)) {
				// The caller's raw selection and arguments are run against favorites here, so they
				// must also be valid for that table.
				Cursor cursor = db.query("favorites", new String[]{"_id"},
						selection, selectionArgs, null, null, null);
				while (cursor.moveToNext()) {
					long itemId = cursor.getLong(cursor.getColumnIndex("_id"));
					ItemChangeTracker.getInstance().onItemRemoved(itemId);
				}
				cursor.close();
			}

			int count = db.delete(query.table, query.selection, query.args);
			databaseHelper.notifyDatabaseChanged(db);
			return count;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		synchronized (mLock) {
			UriQuery query = new UriQuery(uri, selection, selectionArgs);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			int count = 0;

			if ("packages".equals(query.table)) {
				// Reads "name", "delete" and "keepItem". keepItem must be present when delete is
				// not true, because it is unboxed directly; count stays 0 on this branch.
				String packageName = (String) values.get("name");
				boolean deleted = Boolean.TRUE.equals(
						values.getAsBoolean("delete"));
				if (deleted) {
					WorkspaceUtils.removePackageItems(getContext(), db, packageName);
				} else {
					WorkspaceUtils.handlePackageUpdate(getContext(), db, loadScreenOrder(db),
							packageName,
							values.getAsBoolean("keepItem").booleanValue());
				}

				databaseHelper.notifyDatabaseChanged(db);
			} else if ("screens".equals(query.table)) {
				// Each id gets its list index as its order. For example, ["7","3","9"] gives
				// screen 7 order 0, screen 3 order 1 and screen 9 order 2, and the count is the
				// number of rows matched, 3 if all exist.
				ArrayList<String> screenOrder = values.getStringArrayList("screenOrder");
				if (screenOrder != null) {
					int start = 0;
					int pos = 0;

					db.beginTransaction();
					try {
						while (pos < screenOrder.size()) {
							ContentValues r = new ContentValues();
							r.put("screenOrder", pos);
							int tmp = db.update(query.table, r, "_id=?", new String[]{screenOrder.get(
									pos)});
							start += tmp;
							pos++;
						}

						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}

					// Drops the cached order so the next placement reads the new order from the
					// database.
					screenOrderCache = null;
					count = start;
				} else {
					Log.e("MiHomeLog-Launcher.LauncherProvider", "Invalid resorder request: "
							+ (screenOrder == null ? "null" : screenOrder.toString()));
				}
			} else {
				if ("favorites".equals(query.table) && selection == null
						&& values != null) {
					Long container = values.getAsLong("container");
					Long screen = values.getAsLong("screen");
					// Only an unfiltered favorites update with container -100 and screen -1 is
					// placed first; the result of placeNewItem is ignored and the update runs
					// regardless.
					boolean screenEmpty = container != null && -100L == container.longValue()
							&& screen != null && -1L == screen.longValue();
					if (screenEmpty) {
						ArrayList screenOrder = loadScreenOrder(db);
						WorkspaceUtils.placeNewItem(getContext(), db, screenOrder, values);
					}
				}

				count = db.update(query.table, values, query.selection, query.args);
			}

			return count;
		}
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList operations)
			throws OperationApplicationException {
		synchronized (mLock) {
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			ContentProviderResult[] result;
			// Runs every operation in one transaction; an exception from any operation leaves the
			// transaction unmarked, so all operations roll back and the exception propagates.
			db.beginTransaction();
			try {
				result = super.applyBatch(operations);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

			return result;
		}
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle result;
		// The arg must parse as a long item id. A Bundle with resultBoolean true is returned only
		// when ensureUniquePosition succeeds; every other path, including unknown methods, returns
		// null.
		if (method.equals("ensureItemUniquePosition")) {
			if (WorkspaceUtils.ensureUniquePosition(databaseHelper.getWritableDatabase(),
					Long.parseLong(arg))) {
				result = new Bundle();
				result.putBoolean("resultBoolean", true);
				return result;
			}
		} else if (method.equals("updateInstalledComponentsArg")) {
			WorkspaceUtils.updateInstalledComponents(getContext());
		}

		return null;
	}

	/**
	 * The first call reads the order from the database; later callers get the same list instance
	 * until the cache is reset.
	 */
	private ArrayList loadScreenOrder(SQLiteDatabase db) {
		if (screenOrderCache == null) {
			screenOrderCache = WorkspaceUtils.readScreenOrder(db);
		}
		return screenOrderCache;
	}

	public long getMaxItemId() {
		return databaseHelper.getMaxItemId();
	}

	/**
	 * Resolves four default intent URIs and saves each resolved activity under its category;
	 * unresolved ones are skipped, and setSaveAppType is set to true in either case.
	 */
	public static void addDefaultShortcuts(Context context) {
		addShortcut(context, "#Intent;action=android.intent.action.DIAL;launchFlags=0x10000000;end",
				"PHONE");
		addShortcut(context,
				"content://com.android.contacts/contacts#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;end",
				"CONTACTS");
		addShortcut(context,
				"http://www.google.com#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;end",
				"BROWSER");
		addShortcut(context,
				"#Intent;action=android.intent.action.MAIN;type=vnd.android-dir/mms-sms;launchFlags=0x10000000;end",
				"MMS");
		UserPreferenceManager.setSaveAppType(context, true);
	}

	private static void addShortcut(Context context, String intentUri, String category) {
		ResolveInfo resolveInfo = resolveIntent(context, intentUri);
		if (resolveInfo != null) {
			UserPreferenceManager.saveAppComponent(context, resolveInfo.activityInfo.packageName,
					resolveInfo.activityInfo.name, category);
		}
	}

	/**
	 * Resolution order: an empty URI or a parse failure gives null; a per-device override is tried
	 * first; otherwise matching activities are queried, the first system app is preferred, and the
	 * first match is the fallback. If the chosen filter is not a MAIN/LAUNCHER filter and its
	 * package has exactly one launcher activity with no common string for its class name, that
	 * activity replaces it.
	 */
	static ResolveInfo resolveIntent(Context context, String intentUri) {
		if (TextUtils.isEmpty(intentUri)) {
			return null;
		}

		Intent intent;
		try {
			intent = Intent.parseUri(intentUri, 0);
		} catch (URISyntaxException e) {
			Log.e("MiHomeLog-Launcher.LauncherProvider", "Parse intent uri failed: " + intentUri, e);
			return null;
		}

		PackageManager pm = context.getPackageManager();
		ResolveInfo resolveInfo = resolveSpecialIntent(context, intentUri);

		if (resolveInfo == null) {
			List appList = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
			if (appList == null || appList.size() == 0) {
				Log.w("MiHomeLog-Launcher.LauncherProvider", "Not found any resolveInfo. intent: " + intentUri);
				return null;
			}
			if (appList.size() > 1) {
				ResolveInfo info = (ResolveInfo) appList.get(0);
				// When several activities match and the first belongs to one specific app-store
				// package, that entry is removed so neither the system-app pick nor the fallback
				// can choose it.
				if (info.activityInfo.packageName.equals("com.qihoo.appstore")) {
					appList.remove(info);
				}
			}

			resolveInfo = pickResolveInfo(context, appList);
			if (resolveInfo == null) {
				resolveInfo = (ResolveInfo) appList.get(0);
			}

			if (resolveInfo.filter == null || !resolveInfo.filter.hasAction(Intent.ACTION_MAIN)
					|| !resolveInfo.filter.hasCategory(Intent.CATEGORY_LAUNCHER)) {
				Intent newIntent = new Intent(Intent.ACTION_MAIN, null);
				newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				newIntent.setPackage(resolveInfo.activityInfo.packageName);
				List appList2 = pm.queryIntentActivities(newIntent, 0);
				if (appList2.size() == 1) {
					ResolveInfo tuple2 = (ResolveInfo) appList2.get(0);
					String label = UserPreferenceManager.getCommonString(context, tuple2.activityInfo.name);
					if (label == null) {
						resolveInfo = tuple2;
					}
				}
			}
		}

		return resolveInfo;
	}

	/**
	 * Handles the same four URIs as addDefaultShortcuts and sets an explicit class only on device
	 * models detected by DeviceUtils; the messaging URI never gets one. With no component set, no
	 * query runs and null sends the caller to normal resolution.
	 */
	private static ResolveInfo resolveSpecialIntent(Context context, String intentUri) {
		Intent intent = new Intent();
		List results = new ArrayList();

		if ("#Intent;action=android.intent.action.DIAL;launchFlags=0x10000000;end".equals(intentUri)) {
			if (DeviceUtils.isSamsungGtLegacy()) {
				intent.setClassName("com.android.contacts",
						"com.sec.android.app.contacts.DialerEntryActivity");
			} else if (DeviceUtils.isHtcSensationZ710e()) {
				intent.setClassName("com.android.htcdialer", "com.android.htcdialer.Dialer");
			} else if (DeviceUtils.isZteU985()) {
				intent.setClassName("com.android.contacts",
						"com.android.contacts.activities.DialtactsActivity");
			} else if (DeviceUtils.isMeizuM040() || DeviceUtils.isMeizuM03x()) {
				intent.setClassName("com.android.contacts",
						"com.android.contacts.activities.DialtactsActivity");
			}
		} else if ("content://com.android.contacts/contacts#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;end".equals(
				intentUri)) {
			if (DeviceUtils.isGalaxySGingerbread()) {
				intent.setClassName("com.android.contacts",
						"com.sec.android.app.contacts.PhoneBookTopMenuActivity");
			} else if (DeviceUtils.isSamsungGtLegacy()) {
				intent.setClassName("com.android.contacts",
						"com.sec.android.app.contacts.ContactsEntryActivity");
			} else if (DeviceUtils.isHtcSensationZ710e()) {
				intent.setClassName("com.android.htccontacts",
						"com.android.htccontacts.BrowseLayerCarouselActivity");
			} else if (DeviceUtils.isZteU985()) {
				intent.setClassName("com.android.contacts",
						"com.android.contacts.activities.PeopleActivity");
			} else if (DeviceUtils.isMeizuM040() || DeviceUtils.isMeizuM03x()) {
				intent.setClassName("com.android.contacts",
						"com.android.contacts.activities.PeopleActivity");
			}
		} else if ("http://www.google.com#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;end".equals(
				intentUri)) {
			if (DeviceUtils.isMiuiOrGingerbread()) {
				intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
			}
		} else if ("#Intent;action=android.intent.action.MAIN;type=vnd.android-dir/mms-sms;launchFlags=0x10000000;end".equals(
				intentUri)) {
			// Do nothing
		}

		if (intent.getComponent() != null) {
			results = Utilities.queryLaunchableActivities(context, intent, 0, true);
		}

		return results.size() > 0 ? (ResolveInfo) results.get(0) : null;
	}

	/**
	 * Walks the list in order and returns the first entry from a system app, or null when there is
	 * none.
	 */
	private static ResolveInfo pickResolveInfo(Context context, List resolveInfos) {
		Iterator iter = resolveInfos.iterator();

		while (iter.hasNext()) {
			ResolveInfo resolveInfo = (ResolveInfo) iter.next();
			if (Utilities.isSystemApp(context, resolveInfo.activityInfo.packageName)) {
				return resolveInfo;
			}
		}

		return null;
	}

	ContextHolder getDatabaseHelper() {
		return databaseHelper;
	}

	/**
	 * Returns the database without taking mLock, so callers must coordinate their own access.
	 */
	public SQLiteDatabase getDatabase() {
		return databaseHelper.getWritableDatabase();
	}

	public void clearScreenOrderCache() {
		screenOrderCache = null;
	}

	/**
	 * Stores a MAIN/LAUNCHER intent for the component, serialized with toUri(0), in the intent
	 * column, with fixed launch flags and zero itemFlags and itemType.
	 */
	public static ContentValues createShortcutValues(Context context, ComponentName item) {
		ContentValues values = new ContentValues();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		String packagename = item.getPackageName();
		ComponentName component = new ComponentName(packagename, item.getClassName());
		intent.setComponent(component);
		intent.setFlags(270532608);
		values.put("intent", intent.toUri(0));
		values.put("itemFlags", 0);
		values.put("itemType", 0);
		return values;
	}

	/**
	 * Adds the icon package, the screen from position.id, cellX and cellY from the position's
	 * spanX and spanY fields, and a 1x1 span.
	 */
	public static ContentValues createItemValues(Context context, ComponentName item, CellPosition position) {
		ContentValues values = createShortcutValues(context, item);
		values.put("itemType", 0);
		values.put("iconPackage", item.getPackageName());
		values.put("iconType", 0);
		values.put("screen", Long.valueOf(position.id));
		values.put("cellX", position.spanX);
		values.put("cellY", position.spanY);
		values.put("spanX", 1);
		values.put("spanY", 1);
		return values;
	}

	/**
	 * The new id is the largest favorites _id plus one, e.g. 41 gives 42, and 0 when there are no
	 * rows. If itemsMap has no folder under that id, a folder row (itemType 2, container -100,
	 * 1x1) is inserted with that explicit _id, read back into a FolderInfo and cached in the map.
	 * The id is returned even when the insert or the read-back finds nothing.
	 */
	public static long addShortcutItem(Context context, CellPosition cell, String title, HashMap itemsMap) {
		long index = 0;
		Cursor cursor = context.getContentResolver().query(FavoritesContract.CONTENT_URI, ItemQuery.COLUMNS, "_id = (select max(_id) from favorites)", null,
				null);
		try {
			if (cursor != null && cursor.moveToNext()) {
				int indexMax = cursor.getInt(0);
				index = indexMax + 1;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		FolderInfo folderInfo = (FolderInfo) itemsMap.get(index);
		if (folderInfo == null || !(folderInfo instanceof FolderInfo)) {
			folderInfo = new FolderInfo();
			ContentValues values = new ContentValues();
			values.put("_id", Long.valueOf(index));
			values.put("screen", Long.valueOf(cell.id));
			values.put("title", title);
			values.put("cellX", cell.spanX);
			values.put("cellY", cell.spanY);
			values.put("itemType", 2);
			values.put("container", -100);
			values.put("spanX", 1);
			values.put("spanY", 1);
			context.getContentResolver().insert(FavoritesContract.CONTENT_URI, values);

			Cursor cursorFolder = context.getContentResolver().query(FavoritesContract.CONTENT_URI, ItemQuery.COLUMNS,
					"_id = " + index, null, null);
			try {
				if (cursorFolder != null && cursorFolder.moveToNext()) {
					folderInfo.load(cursorFolder);
				}
			} finally {
				if (cursorFolder != null) {
					cursorFolder.close();
				}
			}
			itemsMap.put(index, folderInfo);
		}
		return index;
	}
}
