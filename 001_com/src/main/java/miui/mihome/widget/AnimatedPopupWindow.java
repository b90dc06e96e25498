/*
 * Shows a full-screen popup in which a dimmed scrim fades in or out while the content view slides
 * down from the top edge, or back up past it. The show methods only open the window, with the
 * scrim transparent and the content invisible. createShowAnimator builds the reveal, and dismiss
 * runs the reverse animation before the real dismissal. The listeners share the animating flag
 * with this class, and startAnimator drops any animation requested while one is running.
 */
package miui.mihome.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorSet;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;


public class AnimatedPopupWindow extends PopupWindow {

    private final AnimatingFlagListener showListener = new ShowAnimationListener(this);
    private final AnimatingFlagListener hideListener = new HideAnimationListener(this);
    final View content;
    private final FrameLayout container;
    private final ColorDrawable background;
    private final int backgroundAlpha;
    boolean shown;
    boolean animating;

    public AnimatedPopupWindow(Context context, View content) {
        super(content, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        this.content = content;
        this.container = new ClickDismissLayout(this, context);
        this.container.addView(this.content, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Semi-transparent black scrim. Its alpha is captured next as the value the show animation
        // fades back up to.
        background = new ColorDrawable(0x99000000);
        backgroundAlpha = background.getAlpha();
        container.setBackgroundDrawable(background);
        setContentView(container);
        setFocusable(true);
        // Disables the window's own animation so only the property animators below are seen.
        setAnimationStyle(0);
        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
    }

    /**
     * Ignores the request while another show or hide animator is running, so a dismiss during the
     * show animation is dropped rather than overlapping it.
     */
    final void startAnimator(Animator animator) {
        boolean started = animating;
        if (!started) {
            animator.start();
        }
    }

    @Override
    public void dismiss() {
        startAnimator(createHideAnimator());
    }

    private Animator createHideAnimator() {
        ObjectAnimator upAnimator = ObjectAnimator.ofInt(background, "alpha", new int[] { backgroundAlpha, 0 });
        // Moves the content up by its full measured height, so it ends just above the top. An
        // unmeasured view has height 0, and then only the scrim fades.
        ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(content, "translationY", 0.0F, -content.getMeasuredHeight());
        AnimatorSet animators = new AnimatorSet();
        animators.setInterpolator(new DecelerateInterpolator());
        animators.setDuration(200);
        animators.play(contentAnimator).with(upAnimator);
        animators.addListener(hideListener);
        return animators;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        background.setAlpha(0);
        content.setVisibility(View.INVISIBLE);
        shown = true;
    }

    @Override
    public void showAtLocation(IBinder windowToken, int gravity, int x, int y) {
        super.showAtLocation(windowToken, gravity, x, y);
        background.setAlpha(0);
        content.setVisibility(View.INVISIBLE);
        shown = true;
    }

    final Animator createShowAnimator() {
        ObjectAnimator upAnimator = ObjectAnimator.ofInt(background, "alpha", new int[] { 0, backgroundAlpha });
        // Slides the content from one content height above its place down to 0, while the scrim
        // goes from 0 to the stored alpha over 200 ms.
        ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(content, "translationY", -content.getMeasuredHeight(), 0.0F);
        AnimatorSet animators = new AnimatorSet();
        animators.setInterpolator(new DecelerateInterpolator());
        animators.setDuration(200);
        animators.play(contentAnimator).with(upAnimator);
        animators.addListener(showListener);
        return animators;
    }

    /**
     * Lets the hide listener reach PopupWindow.dismiss, bypassing the animated override.
     */
    void superDismiss() {
        super.dismiss();
    }
}
