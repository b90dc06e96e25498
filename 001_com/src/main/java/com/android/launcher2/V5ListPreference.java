/*
 * List preference whose bound row gets a chosen background drawable and, on one device model,
 * extra title and summary padding. onBindView applies the padding first and then the background,
 * and setBackgroundRes stores a new drawable and calls notifyChanged so the row is bound again
 * with it.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.res.Resources;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.miui.mihome2.R;

public class V5ListPreference extends ListPreference {
    /**
     * Defaults to the single-item background and is read through getBackgroundRes on every bind.
     */
    private int backgroundRes = R.drawable.v5_preference_single_item_bg;

    public V5ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        applyTitlePadding(view);
        view.setBackgroundResource(getBackgroundRes());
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
            // With a summary, the top padding goes on the title and the bottom padding on the
            // summary, so the two lines share one padded block; with an empty summary the title
            // takes both, and right padding is always 0.
            if (summary.getText().length() > 0) {
                title.setPadding(sidePadding, topPadding, 0, 0);
                summary.setPadding(sidePadding, 0, 0, bottomPadding);
            } else {
                title.setPadding(sidePadding, topPadding, 0, bottomPadding);
            }
        }
    }
}
