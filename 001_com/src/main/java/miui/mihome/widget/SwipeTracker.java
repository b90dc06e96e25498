/*
 * Tracks horizontal finger positions during a ScreenView drag to work out the fling direction.
 * init starts a gesture for one pointer, and addMovement feeds each event both to a
 * VelocityTracker and to a three-point record of x positions: oldest, turning point and latest.
 * getVelocity reads the tracker's x speed, getDirection maps that speed plus the record to a
 * direction code, and recycle releases the tracker. A pointer id of -1 or a negative x means not
 * yet set.
 */
package miui.mihome.widget;

import android.view.MotionEvent;
import android.view.VelocityTracker;

class SwipeTracker {
   final ScreenView parentScreen;
   private int pointerId;
   private float latestX;
   /**
    * Last turning point, where the finger reversed by more than 3 pixels; negative until one is
    * found.
    */
   private float middleX;
   private float oldestX;
   private VelocityTracker mVelocityTracker;

   SwipeTracker(ScreenView parentScreen) {
      this.parentScreen = parentScreen;
      this.pointerId = -1;
      this.oldestX = -1.0F;
      this.middleX = -1.0F;
      this.latestX = -1.0F;
   }

   private void reset() {
      this.pointerId = -1;
      this.oldestX = -1.0F;
      this.middleX = -1.0F;
      this.latestX = -1.0F;
   }

   /**
    * Uses the tracked pointer's x while it is still in the event; once it is gone, falls back to
    * the primary pointer's x and stops following that id.
    */
   public void addMovement(MotionEvent event) {
      if(this.mVelocityTracker == null) {
         this.mVelocityTracker = VelocityTracker.obtain();
      }

      this.mVelocityTracker.addMovement(event);
      float x = event.getX();
      if(this.pointerId != -1) {
         int pointerIndex = event.findPointerIndex(this.pointerId);
         if(pointerIndex != -1) {
            x = event.getX(pointerIndex);
         } else {
            this.pointerId = -1;
         }
      }

      // The first event fills oldestX and the second latestX; later events may move the turning
      // point and always update latestX.
      if(this.oldestX < 0.0F) {
         this.oldestX = x;
      } else if(this.latestX < 0.0F) {
         this.latestX = x;
      } else {
         // a change of direction more than 3 pixels away becomes the new turning point
         float distance;
         if(this.middleX < 0.0F) {
            // Example: oldest 100, latest 120, new x 110: the finger reversed and |110-100| = 10 >
            // 3, so 120 becomes the turning point.
            if(this.latestX > this.oldestX && x < this.latestX || this.latestX < this.oldestX && x > this.latestX) {
               distance = Math.abs(x - this.oldestX);
               if(distance > 3.0F) {
                  this.middleX = this.latestX;
               }
            }
         } else if(this.middleX != this.latestX && (this.latestX > this.middleX && x < this.latestX || this.latestX < this.middleX && x > this.latestX)) {
            distance = Math.abs(x - this.middleX);
            if(distance > 3.0F) {
               this.oldestX = this.middleX;
               this.middleX = this.latestX;
            }
         }

         this.latestX = x;
      }

   }

   /**
    * Needs a prior init or addMovement, since the tracker is created there and set to null by
    * recycle.
    */
   public float getVelocity(int units, int maxVelocity, int pointerId) {
      this.mVelocityTracker.computeCurrentVelocity(units, (float)maxVelocity);
      return this.mVelocityTracker.getXVelocity(pointerId);
   }

   /**
    * A velocity of 300 or less, including any negative value, gives 4. Above that, with no turning
    * point, x growing from oldest to latest gives 1, otherwise 2. With a turning point, the last
    * leg picks 2 or 1, unless the scroll position is on the other side of the current screen's
    * left edge, which gives 3; latestX equal to middleX also gives 3.
    */
   public int getDirection(float velocity) {
      byte direction = 4;
      if(velocity > 300.0F) {
         if(this.middleX < 0.0F) {
            if(this.latestX > this.oldestX) {
               direction = 1;
            } else {
               direction = 2;
            }
         } else if(this.latestX < this.middleX) {
            if(this.parentScreen.getScrollX() < this.parentScreen.getCurrentScreen().getLeft()) {
               direction = 3;
            } else {
               direction = 2;
            }
         } else if(this.latestX > this.middleX) {
            if(this.parentScreen.getScrollX() > this.parentScreen.getCurrentScreen().getLeft()) {
               direction = 3;
            } else {
               direction = 1;
            }
         } else {
            direction = 3;
         }
      }

      return direction;
   }

   /**
    * Clearing a reused tracker keeps movements from an earlier gesture out of the velocity.
    */
   public void init(int pointerId) {
      if(this.mVelocityTracker == null) {
         this.mVelocityTracker = VelocityTracker.obtain();
      } else {
         this.mVelocityTracker.clear();
      }

      this.reset();
      this.pointerId = pointerId;
   }

   public void recycle() {
      if(this.mVelocityTracker != null) {
         this.mVelocityTracker.recycle();
         this.mVelocityTracker = null;
      }

      this.reset();
   }
}
