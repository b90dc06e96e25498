/*
 * Layout params that place a child on a cell grid. cellX and cellY give the child's top-left cell,
 * and the spans give its size in cells. computeLayout turns these into pixel width, height and an
 * x/y offset, and must run again whenever the cell metrics or margins change.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class CellLayoutParams2 extends ViewGroup.MarginLayoutParams
{
    public int cellX;
    public int cellY;
    public int cellHSpan;
    public int cellVSpan;
    public boolean isLockedToGrid;
    boolean isPlaced;
    long dropToken;
    boolean isDragging;
    int x;
    int y;

    public CellLayoutParams2(Context c, AttributeSet attrs)
    {
        super(c, attrs);
        // A child built from XML or from other params covers one cell until its spans are set.
        cellHSpan = 1;
        cellVSpan = 1;
    }

    public CellLayoutParams2(ViewGroup.LayoutParams source)
    {
        super(source);
        cellHSpan = 1;
        cellVSpan = 1;
    }

    public CellLayoutParams2(int cellX, int cellY, int cellHSpan, int cellVSpan)
    {
        // computeLayout later overwrites width and height.
        super(MATCH_PARENT, MATCH_PARENT);
        this.cellX = cellX;
        this.cellY = cellY;
        this.cellHSpan = cellHSpan;
        this.cellVSpan = cellVSpan;
    }

    public void computeLayout(int cellWidth, int cellHeight, int widthGap, int heightGap, int leftPadding, int topPadding)
    {
        // Spans include the gaps between the cells they cover. For example, span 2, cellWidth 100,
        // widthGap 10 and no margins give 2*100 + 1*10 = 210.
        width = (cellHSpan - 1) * widthGap + cellHSpan * cellWidth - leftMargin - rightMargin;
        height = cellVSpan * cellHeight + (cellVSpan - 1) * heightGap - topMargin - bottomMargin;
        // For example, cellX 1, cellWidth 100, widthGap 10, leftPadding 5 and no margin give x =
        // 110 + 5 = 115.
        x = (cellWidth + widthGap) * cellX + leftPadding + leftMargin;
        y = (cellHeight + heightGap) * cellY + topPadding + topMargin;
    }

    public String toString()
    {
        return (new StringBuilder()).append("lp(cellX = ").append(cellX).append(", cellY = ").append(cellY).append(", cellHSpan = ").append(cellHSpan).append(", cellVSpan = ").append(cellVSpan).append(")").toString();
    }
}
