/*
 * Plain holder grouping an item, its views, a position and a span.
 */
package com.android.launcher2;

class ScreenItemInfo {
  DragView folder;
  ItemInfo itemInfo;
  int position;
  int spanX;
  AbstractIconView workspace;
}
