/*
 * Preference category whose title row hides itself when there is no title and whose background
 * drawable depends on whether a title is set. Both choices are made on each bind from getTitle.
 */
package com.android.launcher2;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.miui.mihome2.R;

public class V5PreferenceCategory extends PreferenceCategory {

    public V5PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V5PreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        // The title view is looked up by the platform id, so a layout without it skips the title
        // handling but still gets a background.
        if (titleView != null) {
            CharSequence title = getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so an untitled category takes no space for an empty
                // title.
                titleView.setVisibility(View.GONE);
            }
        }

        if (this instanceof PreferenceCategory) {
            // A separate no-title background is used so an untitled category is not drawn with the
            // titled drawable.
            view.setBackgroundResource(TextUtils.isEmpty(getTitle()) ? R.drawable.v5_preference_category_background_no_title
                    : R.drawable.v5_preference_category_background);
        }
    }
}
