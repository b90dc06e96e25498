/*
 * Shows the time as centered 40sp text filling the frame, fed by a Clock of its own. onCreate
 * picks "kk:mm" or "h:mm" from the system's 24-hour setting and registers the view as the clock's
 * listener. Start, stop, pause and resume are passed straight to the clock, and destroy only
 * pauses it. On resume, a pending update reported by Clock first reruns onCreate, so the format is
 * read again before ticking restarts. A tap posts TrendOpenRunnable.
 */
package com.android.launcher2.gadget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The clock gadgets (ids 4, 5 and 6): the time, ticked by a Clock, in the user's 12/24 hour
 * format. A tap opens the weather overlay over the clock (TrendOpenRunnable).
 */
public class ClockGadgetView extends FrameLayout implements Gadget, ClockDisplay, View.OnClickListener {
    final Context mContext;
    private final Clock clock;
    private final TextView timeView;
    /**
     * Null until onCreate sets it, so onCreate must run before the clock calls setTime.
     */
    private String format;

    public ClockGadgetView(Activity context, int requestCode) {
        super(context);
        mContext = context;
        timeView = new TextView(context);
        timeView.setGravity(Gravity.CENTER);
        timeView.setTextSize(40);
        // -1 by -1 is MATCH_PARENT both ways, so the text covers the whole frame whose click
        // listener opens the overlay.
        addView(timeView, new FrameLayout.LayoutParams(-1, -1));
        setOnClickListener(this);
        clock = new Clock(context);
        clock.init();
    }

    /** Called once when the launcher starts: a clock made after a format change starts fresh. */
    public static void init(Context context) {
        Clock.setPendingUpdate(false);
    }

    public CharSequence getTimeText() {
        return timeView.getText();
    }

    @Override
    public void setTime(Calendar time) {
        // At 21:05, "kk:mm" gives "21:05" and "h:mm" gives "9:05".
        timeView.setText(DateFormat.format(format, time));
    }

    @Override
    public void setFormat(String gadgetClockFormat) {
        format = gadgetClockFormat;
    }

    @Override
    public int getStyle() {
        // A view tagged with a GadgetInfo reports that info's app widget id; an untagged view
        // reports 4.
        return getTag() instanceof GadgetInfo ? ((GadgetInfo) getTag()).getAppWidgetId() : 4;
    }

    @Override
    public int getUpdateInterval() {
        return 1000;
    }

    @Override
    public void onClick(View v) {
        post(new TrendOpenRunnable(this));
    }

    @Override
    public void onCreate() {
        setFormat(DateFormat.is24HourFormat(mContext) ? "kk:mm" : "h:mm");
        clock.setListener(this);
    }

    @Override
    public void onDestroy() {
        clock.pause();
    }

    @Override
    public void onStart() {
        clock.onStart();
    }

    @Override
    public void onStop() {
        clock.onStop();
    }

    @Override
    public void onPause() {
        clock.pause();
    }

    @Override
    public void onResume() {
        // The same check that init clears at launcher start; when set, the format is re-read
        // before the clock resumes.
        if (Clock.isPendingUpdate()) {
            onCreate();
        }
        clock.resume();
    }

    @Override
    public void onResult(Bundle data) {
    }

    @Override
    public void attach() {
    }

    @Override
    public void detach() {
    }

    @Override
    public void onEditMode() {
    }

    @Override
    public void onNormalMode() {
    }

    @Override
    public void onBackPressed() {
    }
}
