/*
 * Shows the chosen card amount as a button label and lets the user pick another amount from a
 * dialog list. setSelection is the one place the amount changes: it updates the label and tells
 * the listener, whether the change comes from a new list or from the dialog.
 */
package com.xiaomi.xmsf.payment;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.miui.mihome2.R;

import com.xiaomi.xmsf.payment.data.PaymentUtils;

/**
 * Shows the chosen card amount; a click opens the list of amounts, and SpinnerClickListener sets
 * the one picked.
 */
public class DenominationSpinner extends Button implements View.OnClickListener {
    /**
     * Starts empty, so a click before setDenominations opens a dialog with no items instead of
     * failing.
     */
    private long[] denominations = new long[0];
    private long denomination;
    private AmountChangeListener listener;

    public DenominationSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setDenominations(long[] denominations) {
        this.denominations = denominations;
        // The first amount becomes the selection at once, so the array must hold at least one
        // entry. A listener that is already set hears of the change immediately.
        setSelection(0);
    }

    public void setOnSelectListener(AmountChangeListener listener) {
        this.listener = listener;
    }

    /** The chosen amount, in Mibi. */
    public long getDenomination() {
        return denomination;
    }

    public void setSelection(int position) {
        denomination = denominations[position];
        // Amounts are whole Mibi, and multiplying by 100 gives the fen value that formatFen
        // expects; for example, 50 is passed as 5000.
        setText(getContext().getString(R.string.fee, PaymentUtils.formatFen(denomination * 100)));
        if (listener != null) {
            listener.onAmountSelected(denomination);
        }
    }

    @Override
    public void onClick(View v) {
        String[] items = new String[denominations.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = getContext().getString(R.string.fee, PaymentUtils.formatFen(denominations[i] * 100));
        }
        new AlertDialog.Builder(getContext()).setItems(items, new SpinnerClickListener(this)).show();
    }
}
