/*
 * Check-box preference with its own row layout and background, which also wires a sliding toggle
 * when the row's checkbox view is a SlidingButton. The constructor reads the summary-on and
 * summary-off texts and the dependents flag from the platform CheckBoxPreference attributes. Each
 * time the row is bound, onBindView syncs the check state, the toggle listener, the summary and
 * the background.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.android.launcher2.gadget.SlidingButton;
import com.miui.mihome2.R;

public class V5CheckBoxPreference extends BaseCheckBoxPreference {
    private int mBackgroundRes;

    public V5CheckBoxPreference(Context context) {
        this(context, null);
    }

    public V5CheckBoxPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkBoxPreferenceStyle);
        // Only the two-argument path sets the information layout; the one-argument constructor
        // reaches it through this one.
        setLayoutResource(R.layout.v5_preference_information);
    }

    public V5CheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mBackgroundRes = R.drawable.v5_preference_single_item_bg;
        // Indices 0, 1 and 2 feed summary on, summary off and the dependents flag, and the array
        // is recycled once they are read.
        TypedArray a = context.obtainStyledAttributes(attrs, com.android.internal.R.styleable.CheckBoxPreference, defStyle, 0);
        setSummaryOn(a.getString(0));
        setSummaryOff(a.getString(1));
        setDisableDependentsState(a.getBoolean(2, false));
        a.recycle();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View checkboxView = view.findViewById(R.id.checkbox);
        if (checkboxView != null && (checkboxView instanceof Checkable)) {
            ((Checkable) checkboxView).setChecked(this.mChecked);
            sendAccessibilityEvent(checkboxView);
        }
        bindSlidingButton(checkboxView);
        syncSummaryView(view);
        // Applied on every bind, so setBackgroundRes takes effect the next time the row is bound.
        view.setBackgroundResource(getBackgroundRes());
    }

    @Override
    public void setLayoutResource(int layoutResId) {
        super.setLayoutResource(layoutResId);
    }

    public void setBackgroundRes(int backgroundRes) {
        this.mBackgroundRes = backgroundRes;
    }

    public int getBackgroundRes() {
        return this.mBackgroundRes;
    }

    private void bindSlidingButton(View view) {
        // A plain checkbox gets no toggle listener; only a SlidingButton is wired to this
        // preference.
        if (view != null && (view instanceof SlidingButton)) {
            SlidingButton slidingBtn = (SlidingButton) view;
            slidingBtn.setOnToggleListener(new SlidingButtonListener(this, slidingBtn));
        }
    }
}
