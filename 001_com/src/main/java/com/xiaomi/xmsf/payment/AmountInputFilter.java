/*
 * Input filter that refuses any edit that would leave the amount outside the owning page's
 * minDenomination to maxDenomination range.
 */
package com.xiaomi.xmsf.payment;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

class AmountInputFilter implements InputFilter {
    final PaymentPageFragment owner;

    AmountInputFilter(PaymentPageFragment paymentPageFragment) {
        owner = paymentPageFragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend) {
        // Checks the text as it would read after the edit, not just the typed characters.
        String input = new SpannableStringBuilder(dest).replace(dstart, dend, source, start,
                end).toString();
        String errorText = null;
        if (!TextUtils.isEmpty(input)) {
            long amount = owner.parseAmount(input);
            if (amount < owner.minDenomination || amount > owner.maxDenomination) {
                // An empty string drops the edit and null keeps it. Typing 0 after "50" gives
                // 50000 and is kept, while "5000" gives 500000 and is refused.
                errorText = "";
            }
        }
        return errorText;
    }
}
