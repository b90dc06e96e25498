/*
 * Plain holder for a title, a checked flag and a map of extra values.
 */
package com.android.thememanager.importer;

import java.util.HashMap;
import java.util.Map;

public class ImportInfo {
   public String title;
   public boolean checked;
   public Map extras = new HashMap();
}
