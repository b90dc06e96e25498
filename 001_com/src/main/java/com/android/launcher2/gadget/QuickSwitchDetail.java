/*
 * A full-screen quick-switch panel that lays toggle icons out in a grid over a blurred snapshot of
 * the launcher. onFinishInflate wires everything together: it loads the toggle ids, registers the
 * panel with a QuickSwitchModel, builds the QuickSwitchBar icon adapter and prepares the
 * animations. show adds the panel to the launcher's drag layer, and onClose removes it; both flip
 * a static flag that is shared by every instance. Clicks and long clicks on icons go to the model
 * by toggle id. The model then calls back onToggleChanged, and the adapter redraws that icon.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.os.Build;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.android.launcher2.FlagHolder;
import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherApplication;
import com.miui.home.util.DeviceUtils;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.List;

public class QuickSwitchDetail extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, GadgetEventListener {

    /**
     * Static, so isShowing reports on any instance, and show does nothing while any panel is open.
     */
    static boolean showing = false;
    FlagHolder lockIn = new FlagHolder();
    FlagHolder lockOut = new FlagHolder();
    QuickSwitchBar iconAdapter;
    QuickSwitchModel detailListener;
    ArrayList shortcutIds;
    LinearLayout detailContainer;
    /**
     * The grid has three rows of columnCount icons each.
     */
    LinearLayout[] rows = new LinearLayout[3];
    List itemViews = new ArrayList();
    private final int columnCount = 4;
    private LinearLayout quickSwitchView;
    Launcher launcher;
    private Drawable background;

    private ValueAnimator bgAnimator;
    private ScaleAnimation scaleAnim = null;
    private AlphaAnimation alphaAnim = null;
    private AnimationSet animSet = new AnimationSet(true);

    public QuickSwitchDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconAdapter(QuickSwitchBar adapter) {
        iconAdapter = adapter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The launcher instance comes from the application object, so the panel has to be inflated
        // after the launcher has registered itself there.
        launcher = ((LauncherApplication) getContext().getApplicationContext()).getLauncher();
        shortcutIds = QuickSwitchModel.loadToggleIds(getContext());
        detailListener = new QuickSwitchModel(getContext());
        // The panel registers as the model's listener so that toggle changes reach
        // onToggleChanged.
        detailListener.addListener(this);
        lockIn.setFlag(false);
        lockOut.setFlag(false);

        iconAdapter = new QuickSwitchBar(launcher);
        quickSwitchView = (LinearLayout) findViewById(R.id.quick_switch_detail);
        detailContainer = (LinearLayout) findViewById(R.id.detail_Container);

        initAnimation();
        // The background is a blurred capture of the launcher taken once, at inflate time. It does
        // not change while the panel stays open.
        background = new BitmapDrawable(getResources(), launcher.captureBlurredBackground(6, true));
        // setBackground only exists from Jelly Bean onward, so older Honeycomb-era devices use the
        // deprecated setter instead.
        if (DeviceUtils.isHoneycombOrLater()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(background);
            } else {
                setBackgroundDrawable(background);
            }

        } else {
            setBackgroundColor(Color.BLACK);
            // Pre-Honeycomb devices get plain black at alpha 230 of 255 instead of the blurred
            // capture.
            getBackground().setAlpha(230);
        }
    }

    public void show() {
        if (!showing) {
            // The panel takes focus so that dispatchKeyEventPreIme receives the Back key.
            setFocusableInTouchMode(true);
            requestFocus();

            startBackgroundAnimator();

            launcher.getDragLayer().addView(this);
            // Scales and fades the inner panel in while the background animator runs at the same
            // time.
            quickSwitchView.startAnimation(animSet);
            showing = true;
        }
    }

    public void onClose() {
        hideWithAnimation();
        launcher.getDragLayer().removeView(this);
        showing = false;
        clearFocus();
    }

    public static boolean isShowing() {
        return showing;
    }

    private void initAnimation() {
        initBackgroundAnimator();

        // Scales from 0 to 1 on both axes, pivoting on the horizontal centre and top edge of the
        // panel, so the panel grows downward from the top.
        scaleAnim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
        alphaAnim = new AlphaAnimation(0f, 1f);

        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(alphaAnim);
        // Both animations share the set's interpolator because the set was built with true, and
        // both run for 300 ms.
        animSet.setDuration(300);
    }

    private void initBackgroundAnimator() {
        if (DeviceUtils.isHoneycombOrLater()) {
            bgAnimator = new ValueAnimator();
            bgAnimator.setInterpolator(new LinearInterpolator());
            // Each animated value is delivered to a DetailAlphaUpdater bound to this panel.
            bgAnimator.addUpdateListener(new DetailAlphaUpdater(this));
        }
    }

    private void startBackgroundAnimator() {
        if (DeviceUtils.isHoneycombOrLater()) {
            // Any running animation is cancelled first, so reopening the panel during a hide
            // restarts from 0.
            bgAnimator.cancel();
            bgAnimator.setDuration(300);
            // Runs from 0 to 1.5 over 300 ms, whereas hiding runs from 1.1 down to 0 over 150 ms.
            bgAnimator.setFloatValues(0.0f, 1.5f);
            bgAnimator.start();
        }
    }


    private boolean hideWithAnimation() {
        // When system animations are disabled, no animator is started and only the launcher's
        // screen scale is reset.
        return !DeviceUtils.isAnimationEnabled() ? animateHide(false) : animateHide(true);
    }

    private boolean animateHide(boolean withAnimation) {
        if (DeviceUtils.isHoneycombOrLater()) {
            bgAnimator.cancel();
            if (withAnimation) {
                bgAnimator.setDuration(150);
                bgAnimator.setFloatValues(1.1f, 0f);
                bgAnimator.start();
            } else {
                // Without an animation, the screen content is put straight back to scale 1 on both
                // axes.
                launcher.getScreenContent().setScaleX(1f);
                launcher.getScreenContent().setScaleY(1f);
            }
        }
        // Always returns true, and before Honeycomb it does nothing else.
        return true;
    }

    public void populateRows() {
        int iconCount = shortcutIds.size();
        for (int i = 0; i < rows.length; i++) {
            rows[i] = createRow();
            // Every row is added to detailContainer, and the icons below are placed into the rows
            // created here.
            FrameLayout.LayoutParams rowLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
            rows[i].setPadding(0, 40, 0, 0);
            detailContainer.addView(rows[i], rowLp);
        }
        for (int i = 0; i < iconCount; i++) {
            // Integer division puts four icons in each row. For example, icon 5 goes to row 1 and
            // icon 11 to row 2.
            int rowIndex = i / columnCount;
            // Each icon view is created for its toggle id. onClick and onLongClick later read that
            // id back from the view's tag.
            View iconView = iconAdapter.createItemView((Integer) shortcutIds.get(i), true);
            iconView.setOnClickListener(this);
            iconView.setOnLongClickListener(this);
            rows[rowIndex].addView(iconView);
            itemViews.add(iconView);
        }
        // The adapter refreshes the full list at once, in the same order as shortcutIds.
        iconAdapter.refreshIcons(itemViews);

    }

    private LinearLayout createRow() {
        LinearLayout row = new LinearLayout(mContext);
        // A weight sum of columnCount lets four weighted icons fill a row's width equally.
        row.setWeightSum(columnCount);
        return row;
    }

    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Back closes the panel. Menu and Search are swallowed, and every other key goes through
        // normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onClose();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            // Consume menu and search key events.
        } else {
            return super.dispatchKeyEventPreIme(event);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press that lands outside the inner panel closes it, so tapping the dimmed area
                // dismisses the panel.
                if (!isTouchInside(quickSwitchView, event)) {
                    onClose();
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                break;
        }
        // Always returns true, so no touch reaches the launcher underneath while the panel is
        // open.
        return true;
    }

    private boolean isTouchInside(View view, MotionEvent event) {
        boolean isInside = true;
        // A null view counts as inside, so the panel then never closes from an outside tap.
        if (view != null) {
            int[] locations = new int[2];
            view.getLocationOnScreen(locations);
            int x = locations[0];
            int y = locations[1];
            // The view's on-screen position is compared with the raw screen coordinates, and the
            // edges count as inside. For a view at (100, 200) that is 300 px wide, raw x 400 is
            // inside and 401 is outside.
            if (event.getRawX() < x ||
                    event.getRawX() > (x + view.getWidth()) ||
                    event.getRawY() < y ||
                    event.getRawY() > (y + view.getHeight())) {
                isInside = false;
            }
        }
        return isInside;
    }

    @Override
    public void onToggleChanged(int id) {
        iconAdapter.refreshIconAt(id, itemViews);
    }

    @Override
    public boolean onLongClick(View v) {
        Integer id = (Integer) v.getTag();
        // A view with no tag is not handled, so the long click returns false and is not consumed.
        return id != null ? detailListener.onToggleLongClick(id) : false;
    }

    @Override
    public void onClick(View v) {
        Integer id = (Integer) v.getTag();
        if (id != null) {
            detailListener.onToggleClick(id);
        }
    }

}
