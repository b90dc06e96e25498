/*
 * Plain preference drawn with its own layout, a chosen background drawable, extra title and
 * summary padding on one device model, and an arrow whose visibility a helper sets. Each bind
 * applies, in this order, padding, background and then the arrow. setBackgroundRes stores a new
 * drawable and calls notifyChanged so a shown row is rebound with it.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.miui.mihome2.R;

public class V5Preference extends Preference {
    private int backgroundRes = R.drawable.v5_preference_single_item_bg;

    public V5Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor switches to the v5 layout; the three-argument one keeps whatever
        // layout the base class and its style pick.
        setLayoutResource(R.layout.v5_preference);
    }

    public V5Preference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        applyTitlePadding(view);
        view.setBackgroundResource(getBackgroundRes());
        // The arrow is handled last, after the padding and background are in place.
        PreferenceArrowHelper.updateArrowVisibility(this, view);
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        // Without notifyChanged, a row already on screen keeps its old background until it is next
        // rebound.
        notifyChanged();
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    private void applyTitlePadding(View view) {
        if (DeviceUtils.isMeizuM03x()) {
            TextView title = (TextView) view.findViewById(android.R.id.title);
            TextView summary = (TextView) view.findViewById(android.R.id.summary);
            Resources resources = getContext().getResources();
            int sidePadding = resources.getDimensionPixelSize(R.dimen.v5_preference_item_padding_side);
            int topPadding = resources.getDimensionPixelSize(R.dimen.v5_preference_item_padding_top);
            int bottomPadding = resources.getDimensionPixelSize(R.dimen.v5_preference_item_padding_bottom);
            // With a summary, the title takes the top padding and the summary the bottom; with an
            // empty summary the title takes both, and right padding is always 0.
            if (summary.getText().length() > 0) {
                title.setPadding(sidePadding, topPadding, 0, 0);
                summary.setPadding(sidePadding, 0, 0, bottomPadding);
            } else {
                title.setPadding(sidePadding, topPadding, 0, bottomPadding);
            }
        }
    }
}
