/*
 * Checks the card number and password on PrepaidFragment and marks the first empty field with an
 * error. Only when both are filled does it start a PrepaidChargeTask for the fragment's carrier
 * and the spinner's amount.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;

import com.miui.mihome2.R;

/**
 * Recharge on PrepaidFragment: sends the card number and password for the chosen amount through
 * PrepaidChargeTask.
 */
class PrepaidSubmitListener implements View.OnClickListener {
    final PrepaidFragment owner;

    PrepaidSubmitListener(PrepaidFragment prepaidFragment) {
        owner = prepaidFragment;
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String number = owner.numberEdit.getText().toString().trim();
        String password = owner.passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            owner.numberEdit.setError(owner.getString(R.string.prepaid_error_number));
        } else if (TextUtils.isEmpty(password)) {
            owner.passwordEdit.setError(owner.getString(R.string.password_error));
        } else {
            // The spinner's amount is multiplied by 100 before it reaches the task, so 30 becomes
            // 3000.
            new PrepaidChargeTask(owner, owner.carrier, owner.denominationSpinner.getDenomination() * 100,
                    number, password).execute();
        }
    }
}
