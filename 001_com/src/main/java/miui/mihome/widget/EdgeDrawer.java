/*
 * Draws one column of a SpectrumVisualizerView: the visible part of the bar from the owner's
 * barPixels, plus a shadow below it from shadowPixels that grows with the level. The view calls
 * drawItem through ItemDrawer once per column index.
 */
package miui.mihome.widget;

import android.graphics.Canvas;

class EdgeDrawer implements ItemDrawer {
   final SpectrumVisualizerView owner;

   EdgeDrawer(SpectrumVisualizerView owner) {
      this.owner = owner;
   }

   public void drawItem(Canvas canvas, int index) {
      // heights are rounded to whole multiples of the bar width
      int top = (int)(this.owner.barHeight * (1.0F - this.owner.barLevels[index]) / this.owner.barWidth + 0.5D) * this.owner.barWidth;
      // Example: barHeight 100, barWidth 10, level 0.34 gives 100*0.66/10+0.5 = 7.1, so top is 70
      // and the bottom 30 rows are drawn from row 70 of barPixels. A level of 0 gives top 100, and
      // nothing is drawn.
      if(top < this.owner.barHeight) {
         canvas.drawBitmap(this.owner.barPixels, this.owner.barWidth * top, this.owner.barWidth, (float)(this.owner.barWidth * index), (float)top, this.owner.barWidth, this.owner.barHeight - top, true, this.owner.mPaint);
      }

      // Same rounding as the bar, capped at shadowHeight; a level of 0 gives size 0 and no shadow.
      int shadowSize = (int)(this.owner.shadowHeight * this.owner.barLevels[index] / this.owner.barWidth + 0.5D) * this.owner.barWidth;
      if(shadowSize > this.owner.shadowHeight) {
         shadowSize = this.owner.shadowHeight;
      }

      if(shadowSize > 0) {
         canvas.drawBitmap(this.owner.shadowPixels, 0, this.owner.barWidth, (float)(this.owner.barWidth * index), (float)this.owner.barHeight, this.owner.barWidth, shadowSize, true, this.owner.mPaint);
      }

   }
}
