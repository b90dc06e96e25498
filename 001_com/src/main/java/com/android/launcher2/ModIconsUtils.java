/*
 * Maps a package or class key to an icon file name in ThemeUtils.modIconsDir, and finds the
 * launcher view that shows a matching shortcut. The static cache is filled on first access from
 * the directory's file names, and addModIcon, replaceModIcon and getModIconName all go through it.
 * checkModIconFile returns false only when the given name is the cached one and its file has data;
 * it deletes the file when it is empty. findShortcutView searches the workspace screens and then
 * the hot seats, using findViewForShortcut and matchesShortcut for each child view.
 */
package com.android.launcher2;

import android.view.View;

import com.android.thememanager.util.ThemeUtils;
import com.miui.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class ModIconsUtils {
	/**
	 * Null until the first call to getModIconCache. It maps a key string to a file name, and
	 * nothing here ever clears it.
	 */
	private static HashMap modIconCache = null;
	
	private static HashMap getModIconCache() {
		if (modIconCache == null) {
			modIconCache = new HashMap();
			File ModIconsDir = new File(ThemeUtils.modIconsDir);
			File[] files = ModIconsDir.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					String filename = files[i].getName();
					// For example, a file named pkg#icon.png is cached under the key pkg. Names
					// without a '#' are logged but not cached.
					if (filename.indexOf("#") != -1) {
						modIconCache.put(filename.substring(0, filename.indexOf("#")), filename);
					}
					Logger.debug("ModIconsUtils", "caching exist ModIcon : " + filename);
				}
			}
		}
		return modIconCache;
	}

	public static void addModIcon(String packageNameClassName, String fileName) {
		getModIconCache().put(packageNameClassName, fileName);
		Logger.debug("ModIconsUtils", "add new ModIcon : " + packageNameClassName);
	}

	public static String getModIconName(String packageNameClassName) {
		return (String)getModIconCache().get(packageNameClassName);
	}

	public static void replaceModIcon(String packageNameClassName, String fileName) {
		// If no entry exists, old is null and the path ends in the text null. The delete runs only
		// if such a file exists.
		String old = getModIconName(packageNameClassName);
		File oldFile = new File(ThemeUtils.modIconsDir + "/" + old);
		if (oldFile.exists()) {
			oldFile.delete();
			Logger.debug("ModIconsUtils", "remove old ModIcon : " + packageNameClassName);
		}
		// Overwrites the entry, so later lookups return the new name.
		addModIcon(packageNameClassName, fileName);
	}

	public static boolean checkModIconFile(String packageNameClassName, String fileName) {
    	if (fileName != null) {
	    	// A null name, or a name that differs from the cached one, falls through to the final
	    	// return true.
	    	if (fileName.equals(getModIconName(packageNameClassName))) {
	    		File tmp = new File(ThemeUtils.modIconsDir + File.separator + fileName);
	    		FileInputStream fileInputStream = null;
	    		try {
					fileInputStream = new FileInputStream(tmp);
					// The bytes reported as available on a freshly opened stream serve as the
					// file-size test.
					if (fileInputStream.available() == 0) {
						//文件大小为0，是一个无效文件，返回true，并删除它
						if (tmp.exists()) {
							tmp.delete();
						}
						return true;
					} else {
						//文件大小不为0，文件有效，返回false
						return false;
					}
				} catch (FileNotFoundException e) {
	                // A missing file or a read failure also ends at the final return true, after
	                // the finally block closes the stream.
	                Logger.error("ModIconsUtils", fileName + " not found exception " + e);
				} catch (IOException e) {
	                Logger.error("ModIconsUtils", "read " + fileName + " exception : " + e);
				} finally {
					if(fileInputStream != null) {
						try {
							fileInputStream.close();
						} catch (IOException e) {
			                Logger.error("ModIconsUtils", "close fileInputStream exception " + e);
						};
					}
				}
	    	}
    	}
    	//其他异常情况，都返回true
    	return true;
		
	}

	public View findShortcutView(Launcher launcher, String packageNameClassName) {
		View targetView = null;
		Workspace workspace = launcher.getWorkspace();
		HotSeats hotSeats = launcher.getHotSeats();

        int cnt = workspace.getScreenCount();
        // No loop exits early, so the last match in screen order and child order wins.
        for (int i = 0; i < cnt; i++) {
            CellLayout cellLayout = workspace.getLayoutAt(i);
            if (cellLayout != null) {
    	        int itemCount = cellLayout.getChildCount();
    	        for (int j = 0; j < itemCount; j++) {
    	            View view = cellLayout.getChildAt(j);
    	            View found = findViewForShortcut(view, packageNameClassName);
    	            if (found != null) {
    	                targetView = found;
    	            }
				}
			}
        }
        
		// The hot seats are searched only when no workspace view matched.
		if (targetView == null) {
	        int itemCount = hotSeats.getChildCount();
	        for (int i = 0; i < itemCount; i++) {
	            View view = hotSeats.getChildAt(i);
	            View found = findViewForShortcut(view, packageNameClassName);
	            if (found != null) {
	                targetView = found;
	            }
			}
		}

		return targetView;
	}

	public boolean matchesShortcut(ShortcutInfo info, String packageNameClassName) {
	    if (info == null) {
	        return false;
	    }
	    
	    // Package shortcuts match on the package name only. Component shortcuts match on either
	    // the package name or the class name. All other shortcuts never match.
	    if (info.isPackageShortcut()) {
	        return info.getPackageName().equals(packageNameClassName);
	    } else if (info.intent.getComponent() != null){
	        if (info.getPackageName().equals(packageNameClassName) || info.getClassName().equals(packageNameClassName)) {
	            return true;
	        } else {
	            return false;
	        }
	    }
	    return false;
	}

	public View findViewForShortcut(View targetView, String packageNameClassName) {
        if (targetView != null) {
	             if (targetView.getTag() instanceof ShortcutInfo) {
	                ShortcutInfo shortcutInfo = (ShortcutInfo) targetView.getTag();
	                if (matchesShortcut(shortcutInfo, packageNameClassName)) {
	                	return targetView;
	                }
	             } else if (targetView.getTag() instanceof FolderInfo) {
	                FolderInfo folderInfo = (FolderInfo) targetView.getTag();
	                int folderItemCount = folderInfo.count();
	                View matchedView = null;
	                // Every folder item is checked, and the bound view of the last matching item
	                // is returned.
	                for (int k = 0; k < folderItemCount; k++) {
	                    ShortcutInfo shortcutInfo = folderInfo.getItemAt(k);
	                    if (matchesShortcut(shortcutInfo, packageNameClassName)) {
	                    	matchedView = shortcutInfo.getBoundView();
	                    }
	                }
	                return matchedView;
	             }
        }
        return null;
	}

    /**
     * Buckets a dpi: 240 or below gives 240, 241 to 360 gives 320, and above 360 gives 480. For
     * example, 300 gives 320.
     */
    public static int getDensityBucket(int dpi){
        if(dpi > 240){
            return dpi <= 360 ? 320 : 480;
        }else{
            return 240;
        }
    }

}
