/*
 * Base class for items read from another launcher's favorites table during migration. create picks
 * a subclass from the row's itemType column, then requires both readBaseFields and the subclass's
 * readFromCursor to succeed before returning the item, and otherwise returns null. readBaseFields
 * stores the item type and grid position, remapping one launcher's type codes and its screen
 * column name. Position columns that are absent keep their defaults.
 */
package miui.mihome.launcher.migrate;

import android.content.Context;
import android.database.Cursor;

import miui.mihome.launcher.HomeMigrateDataManager;

public abstract class MigrateType {
	public int itemType;
	/**
	 * -100 is kept when the row has no container column; the comparator multiplies it by 200, so
	 * such items sort ahead of any item with a non-negative container.
	 */
	public int container = -100; // for desktop and folder
	public int screen = 0; // for desktop
	public int cellX = 0; // for desktop
	public int cellY = 0; // for desktop

	public static MigrateType create(Context context, Cursor cursor) {
		try {
			MigrateType migrateType = null;

			int itemType = cursor.getInt(cursor.getColumnIndexOrThrow("itemType"));

			// Codes 0 and 1 become app entries and 2 and 3 become folders; any other code yields
			// null unless the branch below applies.
			switch (itemType) {
			// app items
			case 0:
			case 1:
				migrateType = new MigrateApp();
				break;

			// folder items
			case 2:
			case 3:
				migrateType = new MigrateFolder();
				break;
			}

			// page from bbk launcher2
			if (migrateType == null && "com.bbk.launcher2".equals(HomeMigrateDataManager.defaultHomePkg)) {
				// These codes are mapped again to 0 and 2 in readBaseFields, so the stored
				// itemType matches the standard codes.
				if (itemType == 30) {
					migrateType = new MigrateApp();
				} else if (itemType == 40) {
					migrateType = new MigrateFolder();
				}
			}

			if (migrateType != null) {
				// if readBaseFields and readFromCursor success, we think this is real data
				if (migrateType.readBaseFields(context, cursor) && migrateType.readFromCursor(context, cursor)) {
					return migrateType;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the item type and the position fields.
	 *
	 * @return <code>true</code> if the item type was read; otherwise <code>false</code>
	 */
	protected boolean readBaseFields(Context context, Cursor cursor) {
		boolean readBaseFieldsSuccess = false;
		try {
			itemType = cursor.getInt(cursor.getColumnIndexOrThrow("itemType"));

			// page from bbk launcher2
			if ("com.bbk.launcher2".equals(HomeMigrateDataManager.defaultHomePkg)) {
				if (itemType == 30) {
					itemType = 0;
				} else if (itemType == 40) {
					itemType = 2;
				}
			}

			readBaseFieldsSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
			// Without an itemType the position is not read and false is returned.
			return readBaseFieldsSuccess;
		}

		try {
			// This launcher names its screen column differently. getColumnIndex returns -1 for an
			// absent column, and initAndReadVariables treats -1 as missing.
			if ("com.oppo.launcher".equals(HomeMigrateDataManager.defaultHomePkg)) {
				initAndReadVariables(cursor,
						cursor.getColumnIndex("container"),
						cursor.getColumnIndex("screenId"),
						cursor.getColumnIndex("cellX"),
						cursor.getColumnIndex("cellY"));

			} else {
				initAndReadVariables(cursor,
						cursor.getColumnIndex("container"),
						cursor.getColumnIndex("screen"),
						cursor.getColumnIndex("cellX"),
						cursor.getColumnIndex("cellY"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failure while reading the position still returns true, keeping any fields set before
		// the exception and the defaults for the rest.
		return readBaseFieldsSuccess;
	}

	protected void initAndReadVariables(Cursor cursor, int containerIndex, int screenIndex, int cellXIndex, int cellYIndex) {
		// Example: a row lacking a screen column passes -1 for screenIndex, so screen stays 0.
		container = containerIndex != -1 ? cursor.getInt(containerIndex) : -100;
		screen = screenIndex != -1 ? cursor.getInt(screenIndex) : 0;
		cellX = cellXIndex != -1 ? cursor.getInt(cellXIndex) : 0;
		cellY = cellYIndex != -1 ? cursor.getInt(cellYIndex) : 0;
	}

	@Override
	public String toString() {
		return "MigrateType: itemType = " + itemType + ", container = " + container + ", screen = " + screen + ", cellX = " + cellX + ", cellY = " + cellY;
	}

	// if something wrong return false
	protected abstract boolean readFromCursor(Context context, Cursor cursor);
}
