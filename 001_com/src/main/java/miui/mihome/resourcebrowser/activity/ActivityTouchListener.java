/*
 * Forwards every touch on the list to the owning fragment's gesture detector and, on ACTION_UP
 * (1), zeroes the stored scroll distances so the next gesture starts fresh. It returns false, so
 * the view still handles the touch.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener {
   final ResourceListFragment owner;

   ActivityTouchListener(ResourceListFragment owner) {
      this.owner = owner;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      this.owner.gestureDetector.onTouchEvent(event);
      if (event.getAction() == 1) {
         this.owner.touchDownX = 0.0F;
         this.owner.touchDownY = 0.0F;
      }

      return false;
   }
}
