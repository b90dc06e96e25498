/*
 * Builds a row of equal-width amount buttons from an array. Each button carries its amount as a
 * Long tag and gets a DenominationClickListener bound to this grid, which works with the selection
 * and listener fields held here.
 */
package com.xiaomi.xmsf.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row of preset amounts; a click selects one (DenominationClickListener) and tells the listener.
 */
public class DenominationGrid extends LinearLayout {
    long selectedAmount;
    android.view.View selectedView;
    AmountChangeListener listener;

    public DenominationGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDenominations(long[] denominations) {
        // Old buttons are dropped first, so a second call replaces the row instead of appending to
        // it. An empty array leaves the row empty.
        removeAllViews();
        for (long amount : denominations) {
            Button button = new Button(getContext());
            button.setText(String.valueOf(amount));
            button.setTag(Long.valueOf(amount));
            button.setOnClickListener(new DenominationClickListener(this));
            // Width 0 with weight 1 gives every button an equal share of the row.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setAmountChangeListener(AmountChangeListener listener) {
        this.listener = listener;
    }
}
