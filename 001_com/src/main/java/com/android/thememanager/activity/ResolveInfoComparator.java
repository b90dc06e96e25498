/*
 * Orders resolved activities by package name, and then by display label within one package. The
 * label comes from loadLabel, or from the activity's class name when loadLabel returns null.
 */
package com.android.thememanager.activity;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

class ResolveInfoComparator implements Comparator {
   private PackageManager packageManager;

   /**
    * This is the raw Comparator entry point; both arguments must be ResolveInfo or the casts
    * throw.
    */
   @Override
   public int compare(Object first, Object second) {
      return this.compare((ResolveInfo)first, (ResolveInfo)second);
   }

   public ResolveInfoComparator(PackageManager packageManager) {
      this.packageManager = packageManager;
   }

   public final int compare(ResolveInfo first, ResolveInfo second) {
      String firstPackage = first.activityInfo.packageName;
      String secondPackage = second.activityInfo.packageName;
      // Both labels are loaded before the package check, even when the packages differ and the
      // labels go unused.
      CharSequence loadedFirstLabel = first.loadLabel(this.packageManager);
      CharSequence loadedSecondLabel = second.loadLabel(this.packageManager);
      CharSequence firstLabel = loadedFirstLabel;
      if(loadedFirstLabel == null) {
         firstLabel = first.activityInfo.name;
      }

      CharSequence secondLabel = loadedSecondLabel;
      if(loadedSecondLabel == null) {
         secondLabel = second.activityInfo.name;
      }

      // For example, packages "a.b" and "a.c" give a negative result whatever the labels are; for
      // equal packages, labels "Alpha" and "Beta" also give a negative result.
      int result = firstPackage.compareTo(secondPackage);
      if(result == 0) {
         result = firstLabel.toString().compareTo(secondLabel.toString());
      }

      return result;
   }
}
