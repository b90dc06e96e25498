/*
 * Orders ResolveInfo entries by their loaded labels using the default-locale Collator, so the sort
 * follows locale rules rather than raw character codes.
 */
package com.android.thememanager;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;

class LabelComparator implements Comparator {
	final Collator collator;
	final WallpaperPreference preference;
	final PackageManager packageManager;

	LabelComparator(WallpaperPreference paramWallpaperPreference,
			PackageManager paramPackageManager) {
		preference = paramWallpaperPreference;
		packageManager = paramPackageManager;
		collator = Collator.getInstance();
	}

	public int compare(ResolveInfo left, ResolveInfo right) {
		// Both labels are loaded through the PackageManager on every comparison.
		return collator.compare(left.loadLabel(packageManager).toString(),
				right.loadLabel(packageManager).toString());
	}

	@Override
	public int compare(Object info1, Object info2) {
		return compare((ResolveInfo)info1, (ResolveInfo)info2);
	}
}
