/*
 * Text block that clips long text to a set number of lines and shows a button to toggle between
 * clipped and full text. setText trims the text, hides the whole view when the text is empty, and
 * flags a remeasure. On the next onMeasure the text is measured at full length. Only when it has
 * more lines than collapsedLines are the toggle button shown and the line limit applied. A click
 * on either the text or the button flips the expanded flag, swaps the button icon and changes the
 * line limit.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.mihome2.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    ImageButton expandButton;
    TextView textView;
    private Drawable collapseIcon;
    private int collapsedLines;
    private Drawable expandIcon;
    // 是否需要重测
    private boolean needsMeasure;
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet);
        this.needsMeasure = false;
        this.expanded = true;
        // This 4 is replaced at once by init, which reads collapsedLines from an integer resource.
        this.collapsedLines = 4;
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.needsMeasure = false;
        this.expanded = true;
        this.collapsedLines = 4;
        init();
    }

    public ExpandableTextView(Context context) {
        super(context);
        this.needsMeasure = false;
        this.expanded = true;
        this.collapsedLines = 4;
        init();
    }

    /**
     * Runs from the first setText rather than from a constructor, so the two child views must
     * exist by the time text is first set.
     */
    private void initViews() {
        this.textView = (TextView) findViewById(R.id.expandable_text);
        this.textView.setOnClickListener(this);
        this.expandButton = (ImageButton) findViewById(R.id.expand_collapse);
        this.expandButton.setOnClickListener(this);
    }

    void init() {
        this.collapsedLines = getResources().getInteger(R.integer.comment_info_desc_line_num);
        this.expandIcon = getResources().getDrawable(R.drawable.ic_expand_small_holo_light);
        this.collapseIcon = getResources().getDrawable(R.drawable.ic_collapse_small_holo_light);
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing while the button is hidden, which is the case when the text fits in
        // collapsedLines.
        if (this.expandButton.getVisibility() == View.VISIBLE) {
            boolean expand;
            if (!this.expanded) {
                expand = true;
            } else {
                expand = false;
            }
            this.expanded = expand;
            this.expandButton.setImageDrawable(this.expanded ? this.expandIcon : this.collapseIcon);
            TextView textView = this.textView;
            if (!this.expanded) {
                textView.setMaxLines(Integer.MAX_VALUE);
            } else {
                textView.setMaxLines(this.collapsedLines);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first measure after setText does the two-pass work. Later passes measure
        // normally until the text changes again.
        if (!this.needsMeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        this.needsMeasure = false;
        // The button is hidden and the line limit lifted so that the first pass counts every line
        // of the text.
        this.expandButton.setVisibility(View.GONE);
        this.textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: with collapsedLines 4 and text that wraps to 6 lines, the button is shown and
        // the view is measured a second time. The limit of 4 is put back only while the expanded
        // flag is true. Text of 4 lines or fewer leaves the button hidden.
        if (this.textView.getLineCount() > this.collapsedLines) {
            if (this.expanded) {
                this.textView.setMaxLines(this.collapsedLines);
            }
            this.expandButton.setVisibility(View.VISIBLE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setText(String text) {
        this.needsMeasure = true;
        if (this.textView == null) {
            initViews();
        }
        // Surrounding whitespace is dropped, so whitespace-only text counts as empty and hides the
        // view.
        String trimmed = text.trim();
        this.textView.setText(trimmed);
        int visibility;
        if (trimmed.length() == 0) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        setVisibility(visibility);
    }
}
