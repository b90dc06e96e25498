/*
 * Gesture listener on the resource list that reports vertical direction to the fragment's
 * callback. Finger movement up, seen as positive scroll distances or negative fling velocity,
 * triggers onResourcesLoaded; movement down triggers onResourcesCleared. It stores scroll
 * distances in the fragment's touchDownX and touchDownY fields.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

//滚动的监听器
class ScrollFlingListener extends GestureDetector.SimpleOnGestureListener {
   final ResourceListFragment owner;

   ScrollFlingListener(ResourceListFragment owner) {
      super();
      this.owner = owner;
   }

   //当手指在屏幕上滑动的时候会调用
   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      // touchDownX holds this step's vertical distance and touchDownY the previous step's. Both
      // are zeroed on ACTION_UP, so the first step of each gesture fires nothing.
      owner.touchDownX = distanceY;
      if (owner.touchDownY != 0.0F) {
         // Two steps in a row must agree: distances 5 then 3 trigger onResourcesLoaded, -4 then -1
         // trigger onResourcesCleared, and 5 then -2 trigger nothing.
         if (this.isBothPositive(this.owner.touchDownX, this.owner.touchDownY)) {
            if (this.owner.callback != null) {
               this.owner.callback.onResourcesLoaded();
            }
         } else if (this.isBothNegative(this.owner.touchDownX, this.owner.touchDownY) && this.owner.callback != null) {
            this.owner.callback.onResourcesCleared();
         }
      }

      // Saves this step as the previous one for the next onScroll call.
      this.owner.touchDownY = this.owner.touchDownX;
      return true;
   }

   //当手指在屏幕上滑动的时候会调用
   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      //加速滑动  velocityY > 0.0 f指的是下滑
      if (velocityY > 0.0F) {
         if (this.owner.callback != null) {
            this.owner.callback.onResourcesCleared();
         }
      } else if (velocityY < 0.0F && this.owner.callback != null) {
         this.owner.callback.onResourcesLoaded();
      }

      // The callback fires before the superclass result is returned, and that result does not
      // depend on it.
      return super.onFling(e1, e2, velocityX, velocityY);
   }

   private boolean isBothPositive(float first, float second) {
      return first > 0.0F && second > 0.0F;
   }

   private boolean isBothNegative(float first, float second) {
      return first < 0.0F && second < 0.0F;
   }
}
