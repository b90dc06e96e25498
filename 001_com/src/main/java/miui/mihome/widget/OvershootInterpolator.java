/*
 * Easing curve for ScreenView scrolling that passes its end point and settles back; the size of
 * the overshoot is the tension, taken from the screen's overshootTension.
 */
package miui.mihome.widget;

import android.view.animation.Interpolator;

class OvershootInterpolator implements Interpolator {
   final ScreenView parentScreen;
   float tension;

   public OvershootInterpolator(ScreenView parentScreen) {
      this.parentScreen = parentScreen;
      this.tension = parentScreen.overshootTension;
   }

   /**
    * Divides the tension by the number of screens moved, so longer jumps overshoot less, e.g. 1.5
    * over 3 screens becomes 0.5; a delta of 0 or less keeps the full tension.
    */
   public void setSpeed(int screenDelta, int duration) {
      float tension;
      if(screenDelta > 0) {
         tension = this.parentScreen.overshootTension / (float)screenDelta;
      } else {
         tension = this.parentScreen.overshootTension;
      }

      this.tension = tension;
   }

   public void reset() {
      this.tension = 0.0F;
   }

   /**
    * With t = input - 1 the curve is 0 at input 0 and 1 at input 1; tension 0, as after reset,
    * gives a plain cubic ease-out with no overshoot.
    */
   public float getInterpolation(float input) {
      float t = input - 1.0F;
      return t * t * ((1.0F + this.tension) * t + this.tension) + 1.0F;
   }
}
