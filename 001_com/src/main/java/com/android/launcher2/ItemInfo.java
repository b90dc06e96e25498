package com.android.launcher2;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * One item of the home screen: its row in the favorites table (read in the order of
 * ItemQuery.COLUMNS) and its place on a screen, in a folder or in the dock.
 */
public class ItemInfo implements Cloneable {
    public long id = -1L;
    /** -100 the workspace, -101 the dock, else the id of the folder that holds it. */
    public long container = -1L;
    public long screenId = -1L;
    public int itemType;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int launchCount;
    /** 1 a preset app still to download, 2 a shortcut with its own customized icon, 16 a shortcut
     * of a stored package. */
    public int itemFlags;
    public boolean isRetained;

    public ItemInfo() {
    }

    public ItemInfo(Cursor c) {
        load(c);
    }

    public void load(Cursor c) {
        id = c.getLong(0);
        container = c.getLong(7);
        itemType = c.getInt(8);
        screenId = c.getLong(10);
        cellX = c.getInt(11);
        cellY = c.getInt(12);
        spanX = c.getInt(13);
        spanY = c.getInt(14);
        launchCount = c.getInt(17);
        itemFlags = c.getInt(19);
    }

    public void writeToValues(ContentValues values) {
        if (id != -1L) {
            values.put("_id", id);
        }
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screenId);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        values.put("launchCount", launchCount);
        values.put("itemFlags", itemFlags);
    }

    /** Stores the icon as PNG in the icon column, where LauncherModel.getBitmapFromCursor reads it. */
    protected void writeBitmap(ContentValues values, Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("icon", out.toByteArray());
        }
    }

    /** An application's own icon, as opposed to a shortcut's. */
    public boolean hasOwnIcon() {
        return itemType == 0;
    }

    public boolean isShortcut() {
        return itemType == 1;
    }

    public boolean isPresetApp() {
        return (itemFlags & 1) != 0;
    }

    public boolean isFlagged() {
        return (itemFlags & 2) != 0;
    }

    public boolean usesStoredPackage() {
        return (itemFlags & 16) != 0;
    }

    /** AbstractIconView draws no shadow or reflection for an item that answers true; nothing in
     * the code tells which items those are, so none is. */
    public boolean CT() {
        return false;
    }

    /** Every item takes clicks; a subclass that may be busy says otherwise. */
    public boolean isClickable() {
        return true;
    }

    public void markLaunched() {
        launchCount++;
    }

    @Override
    public ItemInfo clone() {
        try {
            return (ItemInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
