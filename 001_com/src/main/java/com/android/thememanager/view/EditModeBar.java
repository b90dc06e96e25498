/*
 * A horizontal bar that stays hidden until show() is called. The owner sets the total and updates
 * the picked count as items are picked, and each button press reaches the EditModeListener when
 * one is set. The count text is built from the picked count and the stored total, so setTotalCount
 * has to come before setSelectedCount for the text to be right.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.mihome2.R;

/**
 * The bar shown while items of a list are being picked for a batch: how many of all are picked,
 * and buttons to cancel, to pick all (or none) and to delete the picked ones.
 */
public class EditModeBar extends LinearLayout implements View.OnClickListener {
    private final TextView countView;
    private final Button cancelButton;
    private final Button selectAllButton;
    private final Button deleteButton;
    private EditModeListener listener;
    private int totalCount;

    public EditModeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        countView = new TextView(context);
        cancelButton = new Button(context);
        selectAllButton = new Button(context);
        deleteButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        selectAllButton.setText(R.string.select_all);
        deleteButton.setText(R.string.batch_delete);
        addView(cancelButton);
        // Width 0 with weight 1 lets the count text take whatever width the three buttons leave.
        addView(countView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(selectAllButton);
        addView(deleteButton);
        cancelButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setEditModeListener(EditModeListener listener) {
        this.listener = listener;
    }

    public void setTotalCount(int count) {
        totalCount = count;
    }

    public void setSelectedCount(int count) {
        countView.setText(getContext().getString(R.string.batch_selected_count, count, totalCount));
        // For example, a total of 5 with 2 picked fills the string with 2 and 5 and enables
        // delete, while 0 picked disables it.
        deleteButton.setEnabled(count > 0);
    }

    public void setSelectAllText(int resId) {
        selectAllButton.setText(resId);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        if (view == cancelButton) {
            listener.onCancelEdit();
        } else if (view == selectAllButton) {
            listener.onSelectAllEdit();
        } else {
            listener.onDeleteEdit();
        }
    }
}
