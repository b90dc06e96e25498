/*
 * Frame layout that draws a nine-patch position bar for a ScreenView over a background strip
 * anchored at its bottom. The constructor decodes the bar bitmap and, only when it has nine-patch
 * data, adds the background and copies its padding. setFrame keeps the bar's vertical bounds at
 * the bottom inside that padding, and setPosition sets its horizontal extent. dispatchDraw paints
 * it after the children, so it appears above the background.
 */
package miui.mihome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.miui.mihome2.R;

public class SlideBarView extends FrameLayout {
   final ScreenView parentScreen;
   /**
    * Padding of the background strip; the bar is placed inside it.
    */
   private Rect mPadding;
   /**
    * Bar rectangle in this view's coordinates; top and bottom come from setFrame, left and right
    * from setPosition.
    */
   private Rect slideBarBounds;
   private Bitmap slideBarBitmap;
   private NinePatch slideBarPatch;

   public SlideBarView(ScreenView parentScreen, Context context) {
      super(context);
      this.slideBarBounds = new Rect();
      this.mPadding = new Rect();
      this.parentScreen = parentScreen;
      this.slideBarBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.screen_view_slide_bar);
      if(this.slideBarBitmap != null) {
         byte[] chunk = this.slideBarBitmap.getNinePatchChunk();
         // Without nine-patch data nothing is added, slideBarPatch stays null so drawing and
         // setFrame skip the bar, and mPadding stays zero.
         if(chunk != null) {
            this.slideBarPatch = new NinePatch(this.slideBarBitmap, chunk, (String)null);
            FrameLayout background = new FrameLayout(this.mContext);
            background.setBackgroundResource(R.drawable.screen_view_slide_bar_bg);
            this.addView(background, new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            this.mPadding.left = background.getPaddingLeft();
            this.mPadding.top = background.getPaddingTop();
            this.mPadding.right = background.getPaddingRight();
            this.mPadding.bottom = background.getPaddingBottom();
            this.slideBarBounds.top = this.mPadding.top;
            // Provisional vertical bounds until setFrame moves the bar to the bottom.
            this.slideBarBounds.bottom = this.slideBarBounds.top + this.slideBarBitmap.getHeight();
         }
      }

   }

   protected void dispatchDraw(Canvas canvas) {
      super.dispatchDraw(canvas);
      if(this.slideBarPatch != null) {
         this.slideBarPatch.draw(canvas, this.slideBarBounds);
      }

   }

   /**
    * Width left for the bar, e.g. a measured width of 480 with 12 pixels of padding on each side
    * gives 456.
    */
   public int getContentWidth() {
      return this.getMeasuredWidth() - this.mPadding.left - this.mPadding.right;
   }

   protected boolean setFrame(int left, int top, int right, int bottom) {
      boolean changed = super.setFrame(left, top, right, bottom);
      if(this.slideBarPatch != null) {
         // bottom - top is the view height; e.g. height 60, bottom padding 4 and patch height 8
         // put the bar from 48 to 56.
         this.slideBarBounds.bottom = bottom - top - this.mPadding.bottom;
         this.slideBarBounds.top = this.slideBarBounds.bottom - this.slideBarPatch.getHeight();
      }

      return changed;
   }

   /**
    * start and end are offsets within the content width, shifted by the left padding; e.g. start
    * 100, end 160 and padding 12 give left 112 and right 172.
    */
   public void setPosition(int start, int end) {
      this.slideBarBounds.left = this.mPadding.left + start;
      this.slideBarBounds.right = this.mPadding.left + end;
   }
}
