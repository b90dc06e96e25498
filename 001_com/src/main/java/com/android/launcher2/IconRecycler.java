/*
 * Keeps static pools of ready-made ShortcutIcon and FolderIcon objects so callers can reuse them
 * instead of building new ones. Shortcut icons sit in three lists chosen by parent id and share
 * one lock, while folder icons have their own list and lock. Filling and trimming run as
 * background tasks through TaskExecutor. The obtain methods take from the front of a list and
 * return null when it is empty.
 */
package com.android.launcher2;

import android.content.Context;

import com.xiaomi.common.library.thread.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/*
 * ShortcutIcon/FolderIcon 的回收池，避免重复创建图标对象。
 */
public class IconRecycler {
	
    static List shortcutPoolById;
    static List shortcutPoolWorkspace;
    static List shortcutPoolHotseat;

	static Object shortcutPoolLock;
 
	// -------------------------------------------------------------------------------

    static List folderIconPool;
    static Object folderIconPoolLock;
    
    
    static{

    	shortcutPoolById=new ArrayList();
    	shortcutPoolWorkspace=new ArrayList();
    	shortcutPoolHotseat=new ArrayList();
    	shortcutPoolLock=new Object();
    	
    	
		folderIconPool=new ArrayList();
		folderIconPoolLock=new Object();

    	
    }

	/**
	 * 预先初始化图标
	 */
	public static void scheduleIconLoad(final Context context,final int size,final long defaultContainer) {
		TaskExecutor.execute(new IconLoadTask2(size,context, defaultContainer));

	}

	/**
	 * Takes a pooled ShortcutIcon for the given parent: positive ids use the folder pool,
	 * -100 the workspace pool, anything else the hotseat pool.
	 */
	public static ShortcutIcon obtainShortcutIcon(long parentId) {

		ShortcutIcon icon = null;
		 
		// Taking the shared lock means two concurrent obtain calls never remove the same element.
		synchronized (shortcutPoolLock) {
			// Example: parentId 5 draws from the by-id pool and -100 from the workspace pool,
			// while 0 or -101 fall through to the hotseat pool.
			if (parentId > 0) {
				if (!shortcutPoolById.isEmpty()) {
					icon = (ShortcutIcon) shortcutPoolById.remove(0);
				}
			} else if (parentId == -100L) {
				if (!shortcutPoolWorkspace.isEmpty()) {
					icon = (ShortcutIcon) shortcutPoolWorkspace.remove(0);
				}
			} else {
				if (!shortcutPoolHotseat.isEmpty()) {
					icon = (ShortcutIcon) shortcutPoolHotseat.remove(0);
				}

			}
			return icon;
		}

	}

	/**
	 * 去掉部分常驻图标，释放动态内存
	 */
	public static void scheduleIconRecycle(final Context context, final int force) {
		TaskExecutor.execute(new IconReleaseTask(force, context));
	}


	// ********************************************************************

	public static FolderIcon obtainFolderIcon() {
		FolderIcon icon = null;
		synchronized (folderIconPoolLock) {
			icon = null;
			if (!folderIconPool.isEmpty()) {
				icon = (FolderIcon) folderIconPool.remove(0);
			}
		}
		// Null means the folder pool was empty.
		return icon;
	}

}
