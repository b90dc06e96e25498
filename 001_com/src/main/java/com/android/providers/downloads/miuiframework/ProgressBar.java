package com.android.providers.downloads.miuiframework;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The progress bar of a download row: the platform's horizontal bar.
 */
public class ProgressBar extends android.widget.ProgressBar {
    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
