/*
 * Plain holder pairing a SQLite database with a grid width and height in cells.
 */
package com.android.launcher2;

import android.database.sqlite.SQLiteDatabase;

class DatabaseState {
	SQLiteDatabase database;
	int widthCells;
	int heightCells;
}
