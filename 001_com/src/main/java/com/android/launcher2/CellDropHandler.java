/*
 * Runnable that reacts to the current drop position on a CellLayout, using the layout's dropState
 * (mode, cell and rect) and its cellViews and cellItems grids. Depending on the mode and the
 * dragged item, it enters a nested drop target, highlights cells for gadget or widget spans, marks
 * cells for multi-item drags, resets the drop frame when the area under the drag is empty, or
 * drops a single 1x1 item. dragInfo must be set before run, since every mode except 4 reads it. It
 * is cleared at the end of each run where dropState is non-null, so each assignment serves one
 * such run.
 */
package com.android.launcher2;

import android.view.View;

import com.android.launcher2.gadget.GadgetInfo;

class CellDropHandler
  implements Runnable
{
  final CellLayout cellLayout;
  /**
   * Dragged item state for the next run; null until a caller assigns it.
   */
  DragObject dragInfo;

  CellDropHandler(CellLayout paramCellLayout)
  {
    this.cellLayout = paramCellLayout;
    this.dragInfo = null;
  }

  public void clear()
  {
    this.dragInfo = null;
  }

 public void run()
  {
   if(this.cellLayout.dropState != null)
   {
       View bubbletextview = null;
       DropTarget child = null;

       // A -1 in either coordinate means there is no single target cell, so the view under the
       // drag stays null.
       if(cellLayout.dropState.cell[0] != -1 && cellLayout.dropState.cell[1] != -1)
          {
              bubbletextview = cellLayout.cellViews[cellLayout.dropState.cell[0]][cellLayout.dropState.cell[1]];
          }

          if(bubbletextview instanceof DropTarget)
          {
              child = (DropTarget)bubbletextview;
          }

          // Mode 2: gadget and widget items highlight their full span from the rect's top-left
          // corner; other items enter the view under the cell only if it accepts this drag, and
          // only when it is not already currentDropTarget, so onDragEnter fires once per target.
          if(cellLayout.dropState.mode == 2)
          {
              if((dragInfo.getCurrentIcon() instanceof GadgetInfo) || ((dragInfo.getCurrentIcon() instanceof AppWidgetItem)))
              {
                  cellLayout.highlightCells(cellLayout.dropState.rect.left, cellLayout.dropState.rect.top, dragInfo.getCurrentIcon().spanX, dragInfo.getCurrentIcon().spanY);
              }
              else if(child != null && child.acceptsDrop() && child.acceptsItem(dragInfo) && child != cellLayout.currentDropTarget)
              {
                  child.onDragEnter(dragInfo);
                  cellLayout.currentDropTarget = child;
              }
          } else if(cellLayout.dropState.mode == 0)
          {
              // Mode 0: several dragged items mark cells for their count; a single item only
              // resets the drop frame when the area under it is free.
              if(dragInfo.hasMultipleItems())
              {
                  cellLayout.markCells(dragInfo.getItemCount(), cellLayout.resolveDropSpan(cellLayout.dropState.cell[0], cellLayout.dropState.cell[1], cellLayout.dropState.mode));
              } else
              {
                  if(cellLayout.dropState.cell[0] != -1 && cellLayout.dropState.cell[1] != -1)
                  {
                      // Single target cell: the frame is reset only when that cell holds no item.
                      if(cellLayout.cellItems[cellLayout.dropState.cell[0]][cellLayout.dropState.cell[1]] == null)
                          cellLayout.resetDropFrame();
                  } else
                  if(cellLayout.dropState.rect.top != -1 && cellLayout.dropState.rect.left != -1 && cellLayout.dropState.rect.right != -1 && cellLayout.dropState.rect.bottom != -1)
                  {
                      // Reset only when no cell inside the drop rectangle is occupied
                      boolean flag1 = false;
                      // cellItems is indexed [column][row]; columns left..right and rows
                      // top..bottom are both inclusive. For a rect spanning columns 1..2 and rows
                      // 0..1 the cells (1,0), (1,1), (2,0), (2,1) are checked, stopping at the
                      // first occupied one.
                      for(int k2 = cellLayout.dropState.rect.left; k2 <= cellLayout.dropState.rect.right; k2++)
                      {
                          int i3 = cellLayout.dropState.rect.top;
                          do
                          {
                              if(i3 > cellLayout.dropState.rect.bottom)
                                  break;
                              if(cellLayout.cellItems[k2][i3] != null)
                              {
                                  flag1 = true;
                                  break;
                              }
                              i3++;
                          } while(true);
                          if(flag1)
                              break;
                      }

                      if(!flag1)
                          cellLayout.resetDropFrame();
                  }
              }
          } else if(cellLayout.dropState.mode == 4)
          {
              // Mode 4 resets the drop frame regardless of the dragged item.
              cellLayout.resetDropFrame();
          } else
          if(dragInfo.getCurrentIcon().spanX == 1 && dragInfo.getCurrentIcon().spanY == 1)
          {
              if(dragInfo.hasMultipleItems())
              {
                  cellLayout.markCells(dragInfo.getItemCount(), cellLayout.resolveDropSpan(cellLayout.dropState.cell[0], cellLayout.dropState.cell[1], cellLayout.dropState.mode));
              } else
              {
                  // The tag of the view under the cell decides: gadget and widget tags highlight
                  // cells from that cell, any other tag drops the item at the resolved span.
                  Object tag = bubbletextview.getTag();
                  if(tag instanceof GadgetInfo)
                  {
                      cellLayout.highlightCells(cellLayout.dropState.cell[0], cellLayout.dropState.cell[1], dragInfo.getCurrentIcon().spanX, dragInfo.getCurrentIcon().spanY);
                  } else
                  if(tag instanceof AppWidgetItem)
                  {
                      cellLayout.highlightCells(cellLayout.dropState.cell[0], cellLayout.dropState.cell[1], dragInfo.getCurrentIcon().spanX, dragInfo.getCurrentIcon().spanY);
                  } else
                  cellLayout.dropItemAt(cellLayout.resolveDropSpan(cellLayout.dropState.cell[0], cellLayout.dropState.cell[1], cellLayout.dropState.mode));
              }
          }
          // Reached only when dropState is non-null; with a null dropState dragInfo is kept.
          clear();
      }
    
   }
  
}
