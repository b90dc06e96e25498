/*
 * Shows one task as a label with its icon above it, fixed at a quarter of the screen width, inside
 * a TasksView parent that it casts to for swipe state and press tracking. While the parent is
 * swiping, dragging the item down past half the swipe threshold shows a lock or unlock tip at a
 * fixed spot. Dragging it up fades it toward 0.4 alpha. A lock flag is drawn near the top right
 * when the task is locked, and the bounds of the tips and flag are set once, on the first size
 * change.
 */
package miui.mihome.taskmanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.home.util.DeviceConfig;
import com.miui.mihome2.R;
import miui.mihome.content.graphics.BitmapScaler;

public class TaskItemView extends TextView {
   private float offset;
   private Drawable lockFlag;
   TaskInfo taskInfo;
   private Drawable lockTip;
   private Drawable unlockTip;

   public TaskItemView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public TaskItemView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   /**
    * Inflated without a parent, so the caller attaches it. The icon is sized to the shared icon
    * dimensions and set as the top compound drawable.
    */
   public static TaskItemView create(Context context, TaskInfo info) {
      TaskItemView view = (TaskItemView)LayoutInflater.from(context).inflate(R.layout.task_item_view, (ViewGroup)null);
      view.taskInfo = info;
      Drawable icon = info.getIcon();
      icon.setBounds(0, 0, BitmapScaler.sIconWidth, BitmapScaler.sIconHeight);
      view.setCompoundDrawables((Drawable)null, icon, (Drawable)null, (Drawable)null);
      view.setText(info.getLabel());
      view.lockTip = context.getResources().getDrawable(R.drawable.recent_task_lock_tip);
      view.unlockTip = context.getResources().getDrawable(R.drawable.recent_task_unlock_tip);
      view.lockFlag = context.getResources().getDrawable(R.drawable.recent_task_lock_flag);
      return view;
   }

   public void setOffset(float offset) {
      this.offset = offset;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      if(DeviceConfig.isHardwareAccelerationSupported()) {
         // Half the parent's swipe threshold is where the tip appears and where fading begins.
         int threshold = ((TasksView)this.getParent()).swipeThreshold / 2;
         if(((TasksView)this.getParent()).swiping) {
            // Dragged down: show the lock or unlock tip above the item.
            if(this.getTranslationY() > threshold) {
               // Undoing the translation keeps the tip at its laid-out spot while the item moves
               // down. A locked task shows the unlock tip, and an unlocked one shows the lock tip.
               canvas.translate(0.0F, -this.getTranslationY());
               if(this.taskInfo.locked) {
                  this.unlockTip.draw(canvas);
               } else {
                  this.lockTip.draw(canvas);
               }

               canvas.translate(0.0F, this.getTranslationY());
            }

            // Dragged up: fade the item as it moves away.
            if(this.getTranslationY() < -threshold) {
               // The fraction runs from 1 at -threshold to 0 at -2 * threshold and maps to alpha
               // 1.0 down to 0.4. With threshold 100 and translation -150, the fraction is 0.5 and
               // alpha is 0.7; past -200, alpha stays 0.4.
               float fraction = 1.0F - (-threshold - this.getTranslationY()) / threshold;
               this.setAlpha(fraction <= 0.0F ? 0.4F : fraction * 0.6F + 0.4F);
            } else if(this.getAlpha() != 1.0F) {
               this.setAlpha(1.0F);
            }
         }
      } else {
         canvas.translate(0.0F, -this.getOffset());
         canvas.translate(0.0F, this.getOffset());
      }

      super.onDraw(canvas);
      // Drawn after the text and icon so the flag sits on top.
      if(this.taskInfo.locked) {
         this.lockFlag.draw(canvas);
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Width is forced to a quarter of the display, so 1080 px gives 270.
      super.onMeasure(View.MeasureSpec.makeMeasureSpec(this.getResources().getDisplayMetrics().widthPixels / 4, View.MeasureSpec.EXACTLY), heightMeasureSpec);
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // oldw is 0 only on the first layout, so bounds are computed once. The tip is centred in the
      // band given by the top compound padding. The flag's right edge sits (w - iconWidth) / 2.5
      // in from the right; w 270 and icon 144 give 219.6 before the flag width is subtracted and
      // truncated.
      if(oldw == 0) {
         int left = (w - this.lockTip.getIntrinsicWidth()) / 2;
         int top = (this.getCompoundPaddingTop() - this.lockTip.getIntrinsicHeight()) / 2;
         Rect tipBounds = new Rect(left, top, this.lockTip.getIntrinsicWidth() + left, this.lockTip.getIntrinsicHeight() + top);
         this.lockTip.setBounds(tipBounds);
         this.unlockTip.setBounds(tipBounds);
         int flagLeft = (int)(w - (w - this.getCompoundDrawables()[1].getBounds().width()) / 2.5F - this.lockFlag.getIntrinsicWidth());
         this.lockFlag.setBounds(flagLeft, 0, this.lockFlag.getIntrinsicWidth() + flagLeft, this.lockFlag.getIntrinsicHeight());
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Reports the pressed item to the parent before normal touch handling.
      if(event.getAction() == MotionEvent.ACTION_DOWN) {
         ((TasksView)this.getParent()).setPressedItem(this);
      }

      return super.onTouchEvent(event);
   }

   public float getOffset() {
      return this.offset;
   }

   @Override
   public void setScaleX(float scaleX) {
      // Invalidates the parent too, so it redraws when the scale changes.
      super.setScaleX(scaleX);
      if(this.getParent() instanceof ViewGroup) {
         ((ViewGroup)this.getParent()).invalidate();
      }
   }
}
