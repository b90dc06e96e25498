package com.android.launcher2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.preference.CheckBoxPreference;
import android.widget.TextView;

/**
 * A check box preference whose subclasses bind their own check view: it keeps the checked state
 * in mChecked and shows the summary that goes with it.
 */
public class BaseCheckBoxPreference extends CheckBoxPreference {
    protected boolean mChecked;

    public BaseCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        super.setChecked(checked);
    }

    /** Declared again here so that the check views' listeners in this package can click it. */
    @Override
    protected void onClick() {
        super.onClick();
    }

    /** Announces a click on the check view to accessibility services. */
    void sendAccessibilityEvent(View view) {
        AccessibilityManager manager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager != null && manager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
            view.onInitializeAccessibilityEvent(event);
            view.dispatchPopulateAccessibilityEvent(event);
            manager.sendAccessibilityEvent(event);
        }
    }

    /** Shows the summary for the checked state, or the plain summary when it has none. */
    void syncSummaryView(View view) {
        TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        if (summaryView != null) {
            CharSequence summary = mChecked ? getSummaryOn() : getSummaryOff();
            if (TextUtils.isEmpty(summary)) {
                summary = getSummary();
            }
            summaryView.setText(summary);
            summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        }
    }
}
