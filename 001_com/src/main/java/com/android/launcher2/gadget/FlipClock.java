/*
 * Flip-clock gadget that shows hours and minutes as stacks of flip pages next to a separately
 * ticking screen-element view. When the hour or minute changes, the current pages are recycled
 * through pageCache, a new ordered run of pages from the previous time to the new one is built in
 * viewList, and they are added to the container in that order. loadElement must run before
 * onCreate, which uses the ElementManager's resources. onCreate must run before getUpdateInterval,
 * onPause, onResume and onDestroy, which use clockView.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Calendar;
import java.util.Iterator;

import miui.mihome.app.screenelement.ElementManager;
import miui.mihome.app.screenelement.util.ResourceLoader;

public class FlipClock extends FrameLayout implements GadgetLifecycle, GadgetView {
    /**
     * Scale relative to 240 dpi, e.g. a 480 dpi screen gives 2.0, which turns the 35-unit bottom
     * margin into 70 pixels.
     */
    private static final float density = Resources.getSystem().getDisplayMetrics().densityDpi / 240.0f;
    private FrameLayout container;

    private AwesomeView clockView;

    private ElementManager screenElement;

    /**
     * -1 means no time has been shown yet, which makes the first onTimeChanged render without a
     * flip run.
     */
    private int lastHour = -1;
    private int lastMinute = -1;

    private ViewList viewList = new ViewList(this);
    PageCache pageCache = new PageCache(this);

    public FlipClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Expects non-negative inputs, e.g. wrapAdd(59, 1, 60) = 0.
     */
    public static int wrapAdd(int value, int amount, int range) {
        return (value + amount) % range;
    }

    /**
     * Adds range back only once, so both values must lie in [0, range); e.g. wrapSubtract(0, 59,
     * 60) = 1, the forward distance from 59 to 0.
     */
    public static int wrapSubtract(int value, int amount, int range) {
        return value - amount < 0 ? value - amount + range : value - amount;
    }

    // Queues the pages that flip from the previous time to the new one; long jumps are shortened.
    private void buildPages(int hour, int minute, int lastHour, int lastMinute) {
        int UNIX, RIGHT;
        int anchorHour, anchorMinute;
        int extraHour = 0, extraMinute = 0;
        int range, hourBase, minuteBase;

        // Long jumps are cut to one hour step or two minute steps: hours 9 to 12 anchor at 11,
        // minutes 10 to 15 anchor at 13, while 59 to 0 is one step and keeps the anchor at 59.
        anchorHour = lastHour;
        if (wrapSubtract(hour, lastHour, 24) > 1) {
            anchorHour = wrapSubtract(hour, 1, 24);
        }
        anchorMinute = lastMinute;
        if (wrapSubtract(minute, lastMinute, 60) > 2) {
            anchorMinute = wrapSubtract(minute, 2, 60);
        }

        // A moved anchor adds one upper and one lower page for the old hour with index 0 and
        // shifts every other page's index up by one.
        if (anchorHour != lastHour) {
            extraHour = 1;
        }
        range = wrapSubtract(hour, anchorHour, 24);
        hourBase = range + extraHour;
        UNIX = range;
        // Upper pages are queued from the new value down to the anchor, and lower pages later from
        // the anchor up; an unchanged hour gives range 0 and one page of each.
        while (UNIX >= 0) {
            viewList.add(createPage(0, wrapAdd(anchorHour, UNIX, 24), hourBase, UNIX + extraHour));
            --UNIX;
        }
        if (extraHour != 0) {
            viewList.add(createPage(0, lastHour, hourBase, 0));
            viewList.add(createPage(1, lastHour, hourBase, 0));
        }
        UNIX = 0;
        while (UNIX <= range) {
            viewList.add(createPage(1, wrapAdd(anchorHour, UNIX, 24), hourBase, UNIX + extraHour));
            ++UNIX;
        }

        if (anchorMinute != lastMinute) {
            extraMinute = 1;
        }
        range = wrapSubtract(minute, anchorMinute, 60);
        minuteBase = range + extraMinute;
        // Worked example for minutes 10 to 15: upper 15, 14, 13 with indices 3, 2, 1, then 10 as
        // upper and lower with index 0, then lower 13, 14, 15 with indices 1, 2, 3, all with count
        // 3.
        RIGHT = range;
        while (RIGHT >= 0) {
            viewList.add(createPage(2, wrapAdd(anchorMinute, RIGHT, 60), minuteBase, RIGHT + extraMinute));
            --RIGHT;
        }
        if (extraMinute != 0) {
            viewList.add(createPage(2, lastMinute, minuteBase, 0));
            viewList.add(createPage(3, lastMinute, minuteBase, 0));
        }
        RIGHT = 0;
        while (RIGHT <= range) {
            viewList.add(createPage(3, wrapAdd(anchorMinute, RIGHT, 60), minuteBase, RIGHT + extraMinute));
            ++RIGHT;
        }
    }

    /**
     * Reuses a cached page for the slot when pageCache has one, otherwise inflates the slot's
     * layout and tags it with the slot number; a slot outside 0 to 3 returns null without binding.
     */
    private FlipPage createPage(int which, int num, int count, int base) {
        int structId = -1;
        int flags = 180;

        switch (which) {
            case 0:
                // hours, upper half
                structId = com.miui.mihome2.R.layout.gadget_flipclock_page_lu;
                break;
            case 1:
                // hours, lower half
                structId = com.miui.mihome2.R.layout.gadget_flipclock_page_ld;
                break;
            case 2:
                // minutes, upper half
                flags = 120;
                structId = com.miui.mihome2.R.layout.gadget_flipclock_page_ru;
                break;
            case 3:
                // minutes, lower half
                flags = 120;
                structId = com.miui.mihome2.R.layout.gadget_flipclock_page_rd;
                break;
            default:
                flags = 0;
                structId = -1;
                break;
        }

        FlipPage flipPage = null;

        if (structId != -1) {
            flipPage = (FlipPage) pageCache.get(which);
            if (flipPage == null) {
                flipPage = (FlipPage) LayoutInflater.from(getContext()).inflate(structId, container, false);
                flipPage.setTag(Integer.valueOf(which));
            }
            // Needs screenElement, so loadElement must have run; a reused page is rebound with the
            // new value, count and index.
            flipPage.bind(screenElement.resourceManager, which, num, count, base, flags);
        }

        return flipPage;
    }

    private DisplayMetrics getDisplayMetrics() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Stops running flip animations and detaches the pages without requesting a layout;
     * pageCache.recycle receives viewList, so it must run before the list is cleared.
     */
    private void clearPages() {
        Iterator<View> iter = viewList.iterator();
        while (iter.hasNext()) {
            View view = iter.next();
            view.clearAnimation();
        }
        container.removeAllViewsInLayout();
        pageCache.recycle(viewList);
        viewList.clear();
    }

    /**
     * Reads the gadget id from the GadgetInfo tag: id 4 zeroes this view's margins and centres the
     * container, id 6 does the same plus a bottom container margin of 35 times density, and any
     * other id pins the container to the top centre.
     */
    private void updateLayoutGravity() {
        GadgetInfo gadgetInfo = (GadgetInfo) getTag();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getLayoutParams();
        switch (gadgetInfo.getGadgetId()) {
            case 4:
                layoutParams.setMargins(0, 0, 0, 0);
                setLayoutParams(layoutParams);

                layoutParams = (FrameLayout.LayoutParams)container.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                container.setLayoutParams(layoutParams);
                break;
            case 6:
                layoutParams.setMargins(0, 0, 0, 0);

                setLayoutParams(layoutParams);

                layoutParams = (FrameLayout.LayoutParams)container.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, (int) (35.0f * density));
                layoutParams.gravity = Gravity.CENTER;
                container.setLayoutParams(layoutParams);
                break;
            default:
                layoutParams = (FrameLayout.LayoutParams)container.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                container.setLayoutParams(layoutParams);
                break;
        }
    }

    @Override
    public void onLoadState(Bundle state) {
    }

    @Override
    public void loadElement(String elementKey) {
        screenElement = new ElementManager(mContext, new ResourceLoader(elementKey));
    }

    @Override
    public void onTimeChanged(Calendar calendar) {
        // is24HourFormat always returns true, so HOUR_OF_DAY (0 to 23) is used, matching the
        // 24-step wrap in buildPages.
        int HOUR24 = is24HourFormat() ? Calendar.HOUR_OF_DAY : Calendar.HOUR;
        int hourValue = calendar.get(HOUR24);
        int minuteValue = calendar.get(Calendar.MINUTE);

        if (hourValue != lastHour || minuteValue != lastMinute) {
            // On the first update, or while FlipAnimationState is disabled, the previous value is
            // set to the current one, so each group gets a single page pair and nothing flips;
            // flipping is then enabled for later changes.
            if (lastHour < 0 || !FlipAnimationState.isEnabled()) {
                lastHour = hourValue;
            }
            if (lastMinute < 0 || !FlipAnimationState.isEnabled()) {
                lastMinute = minuteValue;
            }

            FlipAnimationState.setEnabled(true);

            // Old pages are recycled before new ones are built so createPage can take them from
            // pageCache, and lastHour and lastMinute change only after buildPages has used the old
            // values.
            clearPages();
            buildPages(hourValue, minuteValue, lastHour, lastMinute);

            lastHour = hourValue;
            lastMinute = minuteValue;

            // Pages are added in queue order, so later pages stack above earlier ones in the
            // container.
            Iterator<View> iter = viewList.iterator();
            while (iter.hasNext()) {
                View view = iter.next();
                container.addView(view);
            }
        }

        // The clock view ticks on every call, even when hour and minute are unchanged.
        if (screenElement != null && clockView != null) {
            clockView.tick(SystemClock.elapsedRealtime());
            clockView.invalidate();
        }
    }

    @Override
    public int getUpdateInterval() {
        // Falls back to 60000 when the view reports a non-positive interval or one of 60000 or
        // more; e.g. 1000 stays 1000, while 0 or 120000 become 60000.
        int interval = clockView.getUpdateInterval();
        return (interval <= 0 || interval >= 60000) ? 60000 : clockView.getUpdateInterval();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onReset() {
    }

    public boolean is24HourFormat() {
        return true;
    }

    @Override
    public void onCreate() {
        // The clock view is looked up by the bottom_bar id and shares the ElementManager and
        // screen density; the container background also comes from the element's resources, so
        // screenElement must already be loaded.
        clockView = (AwesomeView) findViewById(com.miui.mihome2.R.id.bottom_bar);
        clockView.setVisibility(View.VISIBLE);
        DisplayMetrics displayMetrics = getDisplayMetrics();
        clockView.setTargetDensity(displayMetrics.densityDpi);
        clockView.setElementManager(screenElement);

        container = (FrameLayout) findViewById(com.miui.mihome2.R.id.container);
        container.setBackgroundDrawable(screenElement.resourceManager.getDrawable("flip_bg.9.png"));

        updateLayoutGravity();
    }

    @Override
    public void onDestroy() {
        // Element resources are cleared only when an element was loaded, but clockView must exist.
        clockView.finish();

        if (screenElement != null) {
            screenElement.resourceManager.clear();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (clockView != null) {
            // Places clockView directly below the container, reaching this view's right and bottom
            // edges.
            clockView.layout(container.getLeft(), container.getBottom(), getWidth(), getHeight());
        }
    }

    /**
     * Pause and resume are passed on to the clock view; the other lifecycle callbacks here do
     * nothing.
     */
    @Override
    public void onPause() {
        clockView.pause();
    }

    @Override
    public void onResume() {
        clockView.resume();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
