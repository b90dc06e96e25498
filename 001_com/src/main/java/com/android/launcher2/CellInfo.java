/*
 * Plain mutable record of an item's id, index, screen, grid x/y and horizontal span.
 */
package com.android.launcher2;

public final class CellInfo
{
  public long id;
  public int index;
  public int screen;
  public int spanX;
  public int x;
  public int y;
}
