/*
 * Full-screen overlay showing recommended apps above the launcher, or a no-network panel when
 * offline. Inflation picks the panel and prepares two animators. open adds the view to the drag
 * layer and runs both animators forward, and close runs them back. The listener classes do the
 * per-frame work and the final removal, reading the package-private fields set here. A tap outside
 * the content closes it, and a tap on an app opens a download dialog.
 */
package com.android.launcher2.mirecommend.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.android.launcher2.LauncherApplication;
import com.android.launcher2.Launcher;
import com.android.launcher2.Utilities;
import com.android.launcher2.gadget.MiRecommendGadget;
import com.android.launcher2.mirecommend.model.RecommendDataManager;
import com.miui.home.util.CrashReporter;
import com.miui.home.config.SdkUtils;
import com.miui.mihome2.R;
import com.xiaomi.common.library.prefs.PreferenceStore;
import com.xiaomi.common.library.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class MiRecommendView extends FrameLayout {
    public ArrayList items = new ArrayList();
    private LinearLayout containerView;
    MiRecommendGridView gridView;
    /**
     * open and close set isOpen and isClosing together; CloseAnimatorListener removes the view
     * only while isClosing is true.
     */
    boolean isOpen;
    boolean isClosing;
    /**
     * The gadget icon's rectangle in drag-layer coordinates, where the panel animation starts and
     * ends.
     */
    Rect originRect = new Rect();
    private Rect mContentRect = new Rect();
    private float[] tmpPoint = new float[2];
    float startScale;
    /**
     * Multiplies every panel scale and divides the startScale ratio; the shown code leaves it at
     * 1.
     */
    float scale = 1;
    LinearLayout noNetworkView;
    /**
     * The panel on show, grid container or no-network panel; it is what open measures and
     * animates.
     */
    LinearLayout activeView;
    private Drawable background;
    private Button settingsButton;
    private Button retryButton;
    private ValueAnimator scaleAnimator;
    private MiRecommendGadget gadget;
    /**
     * One animator serves both open (0 to 1) and close (1 to 0).
     */
    private ValueAnimator openAnimator = new ValueAnimator();
    private AlertDialog dialog = null;
    private float pivotY;
    float pivotX;

    private MiRecommendAdapter adapter;
    Launcher launcher = ((LauncherApplication) this.getContext().getApplicationContext()).getLauncher();

    public MiRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        PreferenceStore.init();

        gridView = (MiRecommendGridView) findViewById(R.id.recommend_content);
        containerView = (LinearLayout) findViewById(R.id.mi_recommend_container);

        // Offline, only the no-network panel and its buttons are set up; RetryClickListener can
        // switch to the grid later.
        if (!CrashReporter.isNetworkAvailable(this.mContext)) {
            containerView.setVisibility(GONE);
            this.noNetworkView = ((LinearLayout) findViewById(R.id.no_network));
            this.noNetworkView.setVisibility(VISIBLE);
            activeView = noNetworkView;

            this.settingsButton = ((Button) findViewById(R.id.no_network_setting));
            settingsButton.setOnClickListener(new SettingsClickListener(this));

            this.retryButton = ((Button) findViewById(R.id.no_network_tryagain));
            retryButton.setOnClickListener(new RetryClickListener(this));
        } else {
            loadCachedItems();
        }

        updateBackground();
        initAnimation();
        super.onFinishInflate();
    }

    /**
     * Shows the grid container, makes it the active panel and fills the grid from the data
     * manager's list. With a null or empty list, or once close has dropped the grid, the container
     * shows with no adapter.
     */
    final void loadCachedItems() {
        this.containerView.setVisibility(VISIBLE);
        activeView = containerView;

        List items = RecommendDataManager.getInstance(launcher).buildShowList();
        if ((items != null) && (items.size() > 0) && (gridView != null)) {
            Log.i("MiHomeLog-MiRecommend-View", "-----------------------------View    show cached data");
            adapter = new MiRecommendAdapter(mContext, items);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new ItemClickListener(this));
        }
    }

    public void setGadget(MiRecommendGadget gadget) {
        this.gadget = gadget;
    }

    public void updateBackground() {
        // A blurred capture of the launcher becomes the background whose alpha
        // BackgroundAlphaListener animates.
        background = new BitmapDrawable(getResources(), launcher.captureBlurredBackground(6, true));
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            if (SdkUtils.isJellyBeanOrLater()) {
                setBackground(background);
            } else {
                setBackgroundDrawable(background);
            }
        } else {
            // Before Honeycomb there is no animator, so a fixed black at alpha 230 of 255 stands
            // in.
            setBackgroundColor(0xff000000);
            getBackground().setAlpha(230);
        }
    }

    public void initAnimation() {
        initScaleAnimator();
        initOpenCloseAnimator();
    }

    public void initOpenCloseAnimator() {
        // Each call adds another pair of listeners, so it runs once, from onFinishInflate.
        openAnimator.setDuration(300);
        openAnimator.addUpdateListener(new ContentScaleUpdateListener(this));
        openAnimator.addListener(new CloseAnimatorListener(this));
    }

    private void initScaleAnimator() {
        // scaleAnimator exists only on Honeycomb and later, so each use below carries the same
        // check.
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            scaleAnimator = new ValueAnimator();
            // Linear timing keeps the phases in proportion: on open about 158 of the 300 ms scale
            // the screen content and the rest fade in the background.
            scaleAnimator.setInterpolator(new LinearInterpolator());
            scaleAnimator.addUpdateListener(new BackgroundAlphaListener(this));
        }
    }

    private void startOpenScale() {
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            scaleAnimator.cancel();

            scaleAnimator.setDuration(300);
            scaleAnimator.setFloatValues(0.0f, 1.9f);
            scaleAnimator.start();
        }
    }

    private boolean startCloseScale() {
        // Before Ice Cream Sandwich the launcher's scale is reset at once instead of animated
        // back; the result is always true.
        if (SdkUtils.isBeforeIcs()) {
            return this.animateScale(false);
        } else {
            return this.animateScale(true);
        }
    }

    private boolean animateScale(boolean showOpacity) {
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            scaleAnimator.cancel();
            if (showOpacity) {
                scaleAnimator.setDuration(150);
                scaleAnimator.setFloatValues(1.9f, 0.0f);
                scaleAnimator.start();
            } else { // 重置ScreenContent的缩放
                launcher.getScreenContent().setScaleX(1);
                launcher.getScreenContent().setScaleY(1);
            }
        }

        return true;
    }

    private void computeViewRect(Rect rect, View view) {
        // The point is reset to (0,0) before the helper fills it with an offset and returns a
        // scale. Left and top are truncated, right and bottom rounded: offset (100,200), size 80
        // by 90 and scale 1.5 give (100,200,220,335).
        tmpPoint[1] = tmpPoint[0] = 0.0f;

        float scale = Utilities.getRelativeScaleAndOffset(view, launcher.getDragLayer(), tmpPoint, true, false);

        int left = (int) tmpPoint[0];
        int top = (int) tmpPoint[1];
        int right = Math.round(tmpPoint[0] + view.getMeasuredWidth() * scale);
        int bottom = Math.round(tmpPoint[1] + view.getMeasuredHeight() * scale);
        rect.set(left, top, right, bottom);
    }

    public void open() {
        if (!isOpen) {
            isOpen = true;
            isClosing = false;
            setFocusableInTouchMode(true);
            requestFocus();

            startOpenScale();

            launcher.getDragLayer().addView(this);

            if (SdkUtils.isHoneycombOrLaterCompat()) {

                // Spec 0 means UNSPECIFIED, so the panel is measured at its natural size;
                // computeViewRect needs measured sizes before any layout.
                activeView.measure(0, 0);

                computeViewRect(originRect, gadget.iconContainer3);
                computeViewRect(mContentRect, activeView);

                // 添加缩放动画
                // 只包括Grid，壁纸的缩放在BackgroundAlphaListener中进行
                this.startScale = originRect.height() / (scale * mContentRect.height());

                // The ratio above starts the panel as tall as the icon: an icon 120 px tall over a
                // 600 px panel gives 0.2.
                this.openAnimator.setFloatValues(0, 1.0f);
                openAnimator.start();

                // 动画中心点是屏幕中心
                this.pivotX = DeviceUtils.getScreenWidth() / 2;
                this.pivotY = DeviceUtils.getScreenHeight() / 2;
                Log.i("CenterValue", pivotX + "$$$$" + pivotY);
                // pivotX also gives ContentScaleUpdateListener the horizontal centre the panel
                // travels to.
                this.setPivotX(pivotX);
                this.setPivotY(pivotY);
            }
        }
    }

    public void close() {
        // The dialog is dismissed even when a close is already under way.
        this.dismissDialog();
        if (!isClosing) {
            isOpen = false;
            isClosing = true;

            startCloseScale();

            // Without animators the view goes at once; otherwise CloseAnimatorListener removes it
            // when the reverse run ends.
            if (SdkUtils.isHoneycombOrLaterCompat()) {
                this.openAnimator.setFloatValues(1.0f, 0);
                openAnimator.start();
            } else {
                launcher.getDragLayer().removeView(this);
            }
            clearFocus();

            // With grid and adapter dropped, a later loadCachedItems skips filling the grid.
            if (gridView != null) {
                gridView.setAdapter(null);
                gridView = null;
            }

            if (adapter != null) {
                adapter.clear();
                adapter = null;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // getAction is compared unmasked, so only the first finger's down can close.
        if ((action == MotionEvent.ACTION_DOWN) && !(isTouchInside(this.containerView, event))) {
            close();
        }
        // Every touch is consumed, so nothing under the overlay receives it.
        return true;
    }

    private boolean isTouchInside(View view, MotionEvent event) {
        // A null view counts as inside, so nothing closes. Edges count too: a view at x 40 and
        // 1000 wide accepts raw x from 40 to 1040.
        boolean isInside = true;

        if (view != null) {
            int[] outLocation = new int[2];
            view.getLocationOnScreen(outLocation);

            int screenX = outLocation[0];
            int screenY = outLocation[1];

            if ((event.getRawX() < screenX) || (event.getRawX() > screenX + view.getWidth())
                    || (event.getRawY() < screenY) || (event.getRawY() > screenY + view.getHeight())) {
                isInside = false;
            }
        }

        return isInside;
    }

    public void showDownloadDialog(Launcher launcher, ListAppItem clickedItem) {
        // Only one dialog is kept; a shown one is dismissed before a new one is built.
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        // Built on the launcher; the stored dialog is what dismissDialog and close act on.
        AlertDialog.Builder builder = new AlertDialog.Builder(launcher);

        builder.setIcon(clickedItem.iconView.getDrawable());
        builder.setTitle(clickedItem.app.displayName);
        builder.setMessage(clickedItem.app.description);

        // 防止默认的onKey listener
        builder.setOnKeyListener(new DialogKeyListener(this));

        builder.setNegativeButton(launcher.getString(R.string.delay_action),
                new CancelClickListener(this));
        builder.setPositiveButton(launcher.getString(R.string.download_action),
                new DownloadClickListener(this, clickedItem));

        this.dialog = builder.create();
        dialog.show();
    }

    public void dismissDialog() {
        // A dialog that exists but is no longer shown stays in the field until the next
        // showDownloadDialog replaces it.
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
