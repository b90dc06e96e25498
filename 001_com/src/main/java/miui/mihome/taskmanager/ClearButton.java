/*
 * Draws a circular memory gauge made of three layers: a background, an outer ring shown only
 * inside a pie wedge whose sweep follows the used-memory rate, and a foreground on top. There are
 * two drawable sets, and the set is chosen by whether the rate is below a threshold. Property
 * animators drive setMemoryUsedRate and setPrevAlpha by name, so the gauge sweeps to each new
 * reading and cross-fades when the set changes. scheduleRefresh re-reads memory, animates to the
 * new value and posts message 1 to mHandler for 2000 ms later, unless the gauge is paused or
 * memoryDeficit is nonzero.
 */
package miui.mihome.taskmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;

import com.miui.home.util.DeviceConfig;
import com.miui.mihome2.R;
import miui.mihome.task.StorageEnvironment;

public class ClearButton extends View {
   private int[] foreIds = new int[]{R.drawable.recent_task_clear_button_fore_low, R.drawable.recent_task_clear_button_fore_high};
   private int[] bgIds = new int[]{R.drawable.recent_task_clear_button_bg_low, R.drawable.recent_task_clear_button_bg_high};
   private int[] outerIds = new int[]{R.drawable.recent_task_clear_button_outer_low, R.drawable.recent_task_clear_button_outer_high};
   Handler mHandler;
   private Rect padding = new Rect();
   private BitmapDrawable[] outerDrawables;
   /**
    * Level being faded out after a level change; it is drawn over the current one while prevAlpha
    * is at least 10.
    */
   private int previousLevel;
   /**
    * Set by updateDeficit. While it is nonzero, scheduleRefresh does nothing, and
    * animateMemoryUsage hands the used amount to a progress listener instead of updating the text.
    */
   int memoryDeficit;
   private Paint mPaint;
   private Drawable[] foreDrawables;
   private Bitmap offscreenBitmap;
   /**
    * Alpha of the outgoing level, animated from 255 to 0; the current level is drawn with 255
    * minus this value.
    */
   private int prevAlpha;
   /**
    * Square around the outer ring, 5 px larger on each side. Both the pie wedge and the touch hit
    * test use it, and each setupDrawables call replaces it.
    */
   private RectF arcBounds;
   private float mMemoryUsedRate;
   private TextView infoView;
   MemoryListener listener;
   private BitmapDrawable[] bgDrawables;
   /**
    * 0 below levelThreshold and 1 at or above it; it indexes the drawable arrays.
    */
   private int usageLevel;
   /**
    * Used-memory rate at which the gauge switches to the second drawable set.
    */
   private float levelThreshold;
   private boolean paused;
   long totalMemory;
   private Canvas offscreenCanvas;

   public ClearButton(Context context) {
      super(context);
      this.mPaint = new Paint();
      this.mPaint.setColor(Color.BLACK);
      // Never runs; references the accessors that the animators call by name.
      if(System.currentTimeMillis() < 0L) {
         this.setMemoryUsedRate(this.getMemoryUsedRate());
         this.setPrevAlpha(this.getPrevAlpha());
      }

      this.mHandler = new ClearButtonHandler(this);
      this.init();
   }

   public ClearButton(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.mPaint = new Paint();
      this.mPaint.setColor(Color.BLACK);
      // Never runs; references the accessors that the animators call by name.
      if(System.currentTimeMillis() < 0L) {
         this.setMemoryUsedRate(this.getMemoryUsedRate());
         this.setPrevAlpha(this.getPrevAlpha());
      }

      this.mHandler = new ClearButtonHandler(this);
      this.init();
   }

   public ClearButton(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.mPaint = new Paint();
      this.mPaint.setColor(Color.BLACK);
      // Never runs; references the accessors that the animators call by name.
      if(System.currentTimeMillis() < 0L) {
         this.setMemoryUsedRate(this.getMemoryUsedRate());
         this.setPrevAlpha(this.getPrevAlpha());
      }

      this.mHandler = new ClearButtonHandler(this);
      this.init();
   }

   /**
    * Divides by 1024 twice, truncating each time: 1,572,864 gives 1536 megabytes, shown as "1G",
    * or as "1536M" when megabytesOnly is set. Anything under 1024 megabytes is shown in M.
    */
   public static String formatMemory(long memory, boolean megabytesOnly) {
      long megabytes = memory / 1024L;
      return !megabytesOnly && megabytes >= 1024L?megabytes / 1024L + "G":megabytes + "M";
   }

   /**
    * Level 1 is loaded lazily here the first time it is drawn; init loads level 0.
    */
   private void drawLevel(Canvas canvas, int level, float rate, int alpha) {
      if(this.outerDrawables[level] == null) {
         this.setupDrawables(level);
      }

      this.drawLayers(canvas, this.bgDrawables[level], this.foreDrawables[level], this.outerDrawables[level], rate, alpha);
   }

   /**
    * Draws the background, then the ring masked to a wedge, then the foreground, all at the same
    * alpha. The wedge starts at -90 degrees (12 o'clock) and sweeps 360 * rate clockwise, so a
    * rate of 0.25 fills to 3 o'clock. Because the ring's paint uses SRC_IN, the ring shows only
    * where the black wedge was just drawn.
    */
   private void drawLayers(Canvas canvas, Drawable background, Drawable foreground, BitmapDrawable outer, float rate, int alpha) {
      background.setAlpha(alpha);
      background.draw(canvas);
      if(DeviceConfig.isHardwareAccelerationSupported() && canvas.isHardwareAccelerated()) {
         // A separate layer bounded by the ring keeps SRC_IN from blending with the background
         // already on the canvas.
         canvas.saveLayer((float)outer.getBounds().left, (float)outer.getBounds().top, (float)outer.getBounds().right, (float)outer.getBounds().bottom, (Paint)null, 16);
         canvas.drawArc(this.arcBounds, -90.0F, 360.0F * rate, true, this.mPaint);
         outer.setAlpha(alpha);
         outer.draw(canvas);
         canvas.restore();
      } else {
         // Software path: mask the outer ring through an offscreen bitmap.
         if(this.offscreenBitmap == null) {
            // Sized to the outer bounds on first use and reused after that.
            this.offscreenBitmap = Bitmap.createBitmap(outer.getBounds().width(), outer.getBounds().height(), Bitmap.Config.ARGB_8888);
            this.offscreenCanvas = new Canvas(this.offscreenBitmap);
         }

         // Cleared to transparent each frame so the previous wedge does not remain in the mask.
         this.offscreenBitmap.eraseColor(0);
         this.offscreenCanvas.save();
         // Shifts drawing so the ring's top-left lands at the bitmap origin; the bitmap is drawn
         // back at that same offset below.
         this.offscreenCanvas.translate((float)(-outer.getBounds().left), (float)(-outer.getBounds().top));
         this.offscreenCanvas.drawArc(this.arcBounds, -90.0F, 360.0F * rate, true, this.mPaint);
         outer.setAlpha(alpha);
         outer.draw(this.offscreenCanvas);
         this.offscreenCanvas.restore();
         canvas.drawBitmap(this.offscreenBitmap, (float)outer.getBounds().left, (float)outer.getBounds().top, (Paint)null);
      }

      foreground.setAlpha(alpha);
      foreground.draw(canvas);
   }

   /**
    * Puts the given amount in megabytes and the total in G or M into the string resource; this
    * needs infoView to have been supplied by setInfoView.
    */
   final void updateInfoText(long memory) {
      this.infoView.setText(this.getContext().getString(R.string.status_bar_recent_memory_info, formatMemory(memory, true), formatMemory(this.totalMemory, false)));
   }

   // Duration in ms for the given amount at 300 units per second.
   private int toAnimDuration(int val) {
      return val * 1000 / 300;
   }

   /**
    * Loads one level's three drawables and lays them out in the content box, which is measured
    * from the level 0 drawables, so both levels share one layout. The foreground is centred
    * horizontally and aligned to the bottom: a 200 px content width and a 160 px foreground give
    * left 20. The ring fills the foreground's inside after its padding.
    */
   private void setupDrawables(int type) {
      this.bgDrawables[type] = (BitmapDrawable)this.getResources().getDrawable(this.bgIds[type]);
      this.outerDrawables[type] = (BitmapDrawable)this.getResources().getDrawable(this.outerIds[type]);
      this.foreDrawables[type] = this.getResources().getDrawable(this.foreIds[type]);
      this.foreDrawables[type].getPadding(this.padding);
      this.setFullBounds(this.bgDrawables[type]);
      int left = (this.getContentWidth() - this.foreDrawables[type].getIntrinsicWidth()) / 2;
      int top = this.getContentHeight() - this.foreDrawables[type].getIntrinsicHeight();
      Rect foreBounds = new Rect(left, top, this.foreDrawables[type].getIntrinsicWidth() + left, this.foreDrawables[type].getIntrinsicHeight() + top);
      this.foreDrawables[type].setBounds(foreBounds);
      int innerLeft = foreBounds.left + this.padding.left;
      int innerTop = foreBounds.top + this.padding.top;
      int innerWidth = foreBounds.width() - this.padding.left - this.padding.right;
      int innerHeight = foreBounds.height() - this.padding.top - this.padding.bottom;
      Rect outerBounds = new Rect(innerLeft, innerTop, innerWidth + innerLeft, innerHeight + innerTop);
      this.outerDrawables[type].setBounds(outerBounds);
      // With SRC_IN the ring draws only over pixels already present, which are those of the wedge
      // drawn before it in drawLayers.
      this.outerDrawables[type].getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      this.foreDrawables[type].setState(this.getDrawableState());
      this.arcBounds = new RectF((float)(innerLeft - 5), (float)(innerTop - 5), (float)(outerBounds.right + 5), (float)(outerBounds.bottom + 5));
   }

   private void setFullBounds(Drawable drawable) {
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
   }

   /**
    * Level 0 is loaded first because content size is measured from it. totalMemory must be read
    * before computeThreshold divides by it.
    */
   private void init() {
      this.bgDrawables = new BitmapDrawable[2];
      this.outerDrawables = new BitmapDrawable[2];
      this.foreDrawables = new Drawable[2];
      this.setupDrawables(0);
      this.totalMemory = StorageEnvironment.getTotalMemory();
      this.levelThreshold = this.computeThreshold();
   }

   /**
    * The threshold is 1 minus the minimum free amount over the total; for example, 50,000 over
    * 1,000,000 gives 0.95. When the result is exactly 1, 0.9 is used instead.
    */
   private float computeThreshold() {
      float threshold = 1.0F - (float)StorageEnvironment.getOomMinFree() / this.totalMemory;
      return threshold == 1.0F ? 0.9F : threshold;
   }

   private int getContentWidth() {
      return Math.max(Math.max(this.bgDrawables[0].getIntrinsicWidth(), this.outerDrawables[0].getIntrinsicWidth()), this.foreDrawables[0].getIntrinsicWidth());
   }

   private int getContentHeight() {
      return Math.max(Math.max(this.bgDrawables[0].getIntrinsicHeight(), this.outerDrawables[0].getIntrinsicHeight()), this.foreDrawables[0].getIntrinsicHeight());
   }

   /**
    * Animates the wedge from the current rate to used/total at 300 degrees per second: going from
    * 0.5 to 0.75 is 90 degrees, so 300 ms. With no deficit the text shows free memory at once;
    * otherwise ClearButtonProgressListener receives the used amount.
    */
   final void animateMemoryUsage() {
      long usedMemory = this.getUsedMemory();
      float rate = (float)usedMemory / this.totalMemory;
      int angle = Math.abs((int)((this.mMemoryUsedRate - rate) * 360.0F));
      Animator animator = ObjectAnimator.ofFloat(this, "memoryUsedRate", new float[]{rate});
      animator.setDuration((long)this.toAnimDuration(angle));
      if (this.memoryDeficit > 0) {
         animator.addListener(new ClearButtonProgressListener(this, usedMemory));
      } else {
         this.updateInfoText(this.getFreeMemory());
      }

      animator.start();
   }

   public void setInfoView(TextView infoView) {
      this.infoView = infoView;
      this.animateMemoryUsage();
   }

   public void setListener(MemoryListener listener) {
      this.listener = listener;
   }

   /**
    * Passes the view state, such as pressed, to each loaded foreground; level 1's slot stays null
    * until it is first drawn.
    */
   @Override
   protected void drawableStateChanged() {
      super.drawableStateChanged();

      for(int i = this.foreDrawables.length - 1; i >= 0; --i) {
         if(this.foreDrawables[i] != null) {
            this.foreDrawables[i].setState(this.getDrawableState());
         }
      }

      this.invalidate();
   }

   public long getFreeMemory() {
      return StorageEnvironment.getFreeMemory() / 1024L;
   }

   public float getMemoryUsedRate() {
      return this.mMemoryUsedRate;
   }

   public int getPrevAlpha() {
      return this.prevAlpha;
   }

   /**
    * The outgoing level is drawn over the incoming one and is skipped once its alpha falls below
    * 10.
    */
   @Override
   protected void onDraw(Canvas canvas) {
      this.drawLevel(canvas, this.usageLevel, this.mMemoryUsedRate, 255 - this.prevAlpha);
      if (this.prevAlpha >= 10) {
         this.drawLevel(canvas, this.previousLevel, this.mMemoryUsedRate, this.prevAlpha);
      }
   }

   /**
    * Ignores the measure specs and always takes the level 0 content size.
    */
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      this.setMeasuredDimension(this.getContentWidth(), this.getContentHeight());
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      switch(event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         // Ignore presses that start outside the ring.
         if(event.getX() < this.arcBounds.left || event.getY() < this.arcBounds.top || event.getX() > this.arcBounds.right || event.getY() > this.arcBounds.bottom) {
            // Returning false on the down event refuses the whole gesture, so later events of it
            // do not arrive here.
            return false;
         }
         break;
      default:
         break;
      }

      return super.onTouchEvent(event);
   }

   public void pause() {
      this.paused = true;
   }

   /**
    * Clears the deficit because scheduleRefresh does nothing while it is nonzero.
    */
   public void resume() {
      this.paused = false;
      this.memoryDeficit = 0;
      this.scheduleRefresh();
   }

   public void setMemoryUsedRate(float rate) {
      this.mMemoryUsedRate = rate;
      int level;
      if(this.mMemoryUsedRate < this.levelThreshold) {
         level = 0;
      } else {
         level = 1;
      }

      // Only a change of level starts the fade: prevAlpha goes linearly from 255 to 0 over
      // toAnimDuration(72), which is 240 ms.
      if(level != this.usageLevel) {
         // Cross-fade from the previous level's drawables.
         this.previousLevel = this.usageLevel;
         this.usageLevel = level;
         this.setPrevAlpha(255);
         Animator animator = ObjectAnimator.ofInt(this, "prevAlpha", new int[]{0});
         animator.setDuration((long)this.toAnimDuration(72));
         animator.setInterpolator(new LinearInterpolator());
         animator.start();
      }

      this.invalidate();
   }

   public void setPrevAlpha(int alpha) {
      this.prevAlpha = alpha;
      this.invalidate();
   }

   /**
    * Stores total minus free as an int; any nonzero value blocks scheduleRefresh until resume
    * clears it.
    */
   public void updateDeficit() {
      long freeMemory = this.getFreeMemory();
      this.memoryDeficit = (int)(this.totalMemory - freeMemory);
   }

   /**
    * Sweeps the wedge back to zero at the same 300 degrees per second, with
    * ClearButtonAnimatorListener attached: a rate of 0.5 is 180 degrees, so 600 ms.
    */
   public void animateReset() {
      int angle = (int)(this.getMemoryUsedRate() * 360.0F);
      Animator animator = ObjectAnimator.ofFloat(this, "memoryUsedRate", new float[]{0.0F});
      animator.setDuration((long)this.toAnimDuration(angle));
      animator.setInterpolator(new LinearInterpolator());
      animator.addListener(new ClearButtonAnimatorListener(this));
      animator.start();
   }

   public long getUsedMemory() {
      return this.totalMemory - this.getFreeMemory();
   }

   /**
    * Drops any pending message 1 before posting a new one, so repeated calls do not stack delayed
    * refreshes.
    */
   public void scheduleRefresh() {
      if (!this.paused && this.memoryDeficit == 0) {
         this.animateMemoryUsage();
         this.mHandler.removeMessages(1);
         this.mHandler.sendEmptyMessageDelayed(1, 2000L);
      }
   }
}
