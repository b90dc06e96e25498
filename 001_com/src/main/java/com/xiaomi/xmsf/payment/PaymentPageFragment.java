/*
 * Base page for entering a recharge amount, picked from a grid or typed, and starting a recharge.
 * Amounts are kept in hundredths of the entered unit. The grid writes its picks into the edit box,
 * AmountInputFilter keeps typed text within the limits, and RechargeClickListener3 checks the
 * limits again before calling the subclass's createRechargeTask. Subclasses supply the title text
 * and the task; errors go to a ChargeFragment shown by the hosting RechargeActivity.
 */
package com.xiaomi.xmsf.payment;

import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;

public abstract class PaymentPageFragment extends com.actionbarsherlock.app.SherlockFragment {
    protected DenominationGrid denominationGrid;
    protected Button rechargeButton;
    /**
     * Limits in hundredths: 100 to 50000 means 1.00 to 500.00 as typed. Both the filter and the
     * recharge button check against them.
     */
    protected long minDenomination;
    protected long maxDenomination;
    protected String subtitle;
    protected TextView otherRechargeView;
    protected EditText amountEdit;
    protected long[] denominations;
    private InputFilter amountFilter;
    private TextWatcher amountWatcher;
    private View.OnClickListener otherClickListener;
    private View.OnClickListener rechargeClickListener;
    protected ProgressDialog progressDialog;

    /**
     * Grid amounts in whole units; a pick of 50 becomes the text "50", or 5000 hundredths.
     */
    protected static final long[] presetDenominations = new long[] {
        10L, 20L, 50L, 100L, 200L, 500L
    };

    public PaymentPageFragment() {
        amountFilter = new AmountInputFilter(this);
        // Every instance starts with this one shared array.
        denominations = presetDenominations;
        minDenomination = 100L;
        maxDenomination = 50000L;
        rechargeClickListener = new RechargeClickListener3(this);
        amountWatcher = new AmountTextWatcher(this);
        otherClickListener = new RechargeSubmitListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.paytool, container, false);
        subtitle = getSubtitle();
        denominationGrid = (DenominationGrid) v.findViewById(R.id.denomination);
        denominationGrid.setDenominations(denominations);
        denominationGrid.setAmountChangeListener(new DenominationSelectListener2(this));
        amountEdit = (EditText) v.findViewById(R.id.denomination_edit);
        amountEdit.setHint(getString(R.string.paytool_edit_limit,
                PaymentUtils.formatFen(maxDenomination)));
        // setFilters replaces any filters from the layout, so this range filter is the only one.
        amountEdit.setFilters(new InputFilter[] {
                amountFilter
        });
        amountEdit.addTextChangedListener(amountWatcher);
        rechargeButton = (Button) v.findViewById(R.id.button_recharge);
        rechargeButton.setOnClickListener(rechargeClickListener);
        otherRechargeView = (TextView) v.findViewById(R.id.recharge_other);
        Paint paint = otherRechargeView.getPaint();
        paint.setUnderlineText(true);
        otherRechargeView.setOnClickListener(otherClickListener);
        getSherlockActivity().getSupportActionBar().setHomeButtonEnabled(true);
        getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.title_paytool, subtitle));
        ((RechargeActivity) getActivity()).setBackEnabled(true);
        return v;
    }

    // Converts the entered amount to hundredths; -1 when empty or not a number.
    final long parseAmount(String edit) {
        long amount;
        amount = -1L;
        if (!TextUtils.isEmpty(edit))
            try {
                // "12.345" gives 1234.5, rounded to 1235. "abc" throws, so -1 is returned, which
                // is below any limit.
                amount = Math.round(100D * Double.parseDouble(edit));
            } catch (NumberFormatException ignored) {
            }
        return amount;
    }

    final long getAmount() {
        // Reads the live edit box, so the result is -1 until something valid is typed.
        return parseAmount(amountEdit.getText().toString());
    }

    /**
     * Despite its name, subtitle here is a string resource id that is resolved to text.
     */
    protected void showErrorResId(long denomination, int subtitle) {
        showError(denomination, getString(subtitle));
    }

    /**
     * Shows ChargeFragment with status 2 and the error text, reusing the instance getFragmentManager().eW returns
     * for its class name if any.
     */
    protected void showError(long denomination, String subtitle) {
        // An existing ChargeFragment is found by its simple class name as tag, and its arguments
        // are replaced with the error details.
        ChargeFragment chargeFragment = (ChargeFragment) getFragmentManager().findFragmentByTag(
                ChargeFragment.class.getSimpleName());
        if (chargeFragment == null) {
            chargeFragment = new ChargeFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("payment_status", 2);
        bundle.putLong("payment_denomination", denomination);
        bundle.putString("payment_error", subtitle);
        chargeFragment.setArguments(bundle);
        ((RechargeActivity) getActivity()).showFragment(chargeFragment, true);
    }

    protected abstract String getSubtitle();

    protected abstract PaymentUrlTask createRechargeTask(long amount, boolean coupon);
}
