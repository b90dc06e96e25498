/*
 * Ease-out curve for ScreenView scrolling whose overshoot factor comes from the panel's overshoot
 * value, optionally divided by the scroll distance.
 */
package miui.mihome.widget;

import android.view.animation.Interpolator;

class EaseOutInterpolator implements Interpolator {
    float factor;
    final ScreenView panel;

    public EaseOutInterpolator(ScreenView panel) {
        this.panel = panel;
        this.factor = panel.overshoot;
    }

    /**
     * A positive scrollX divides the overshoot by the distance, so longer scrolls get a smaller
     * factor; zero or negative falls back to the full overshoot.
     */
    public void setScrollRange(int scrollX, int scrollY) {
        if (scrollX > 0) {
            this.factor = panel.overshoot / scrollX;
        } else {
            this.factor = panel.overshoot;
        }
    }

    public void resetFactor() {
        this.factor = 0.0F;
    }

    /**
     * Computes (t-1)²((t-1)(f+1)+f)+1, which is 0 at input 0 and 1 at input 1; with factor 0 it is
     * a cubic ease-out, e.g. input 0.5 gives 0.875, and a factor above 0 pushes values past 1 near
     * the end.
     */
    public float getInterpolation(float input) {
        float result;
        result = input - 1.0F;
        return (result * (this.factor + 1.0F) + this.factor) * (result * result) + 1.0F;
    }
}
