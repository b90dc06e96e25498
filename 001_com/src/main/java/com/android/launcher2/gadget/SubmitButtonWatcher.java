/*
 * Text watcher that swaps the submit button's image between its normal and pressed drawables
 * depending on whether the description or contact field holds any text.
 */
package com.android.launcher2.gadget;

import android.text.Editable;
import android.text.TextWatcher;

import com.miui.mihome2.R;

class SubmitButtonWatcher implements TextWatcher {
    final UserSuggestionDetail detail;

    SubmitButtonWatcher(UserSuggestionDetail detail) {
        this.detail = detail;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are read instead of s, so the outcome is the same whichever field changed;
        // an empty description with contact "a" gives the pressed image.
        if (this.detail.descriptionEdit.getText().length() == 0 && this.detail.contactEdit.getText().length() == 0) {
            this.detail.submitButton.setImageResource(R.drawable.us_btn_submit_normal);
            this.detail.submitButton.invalidate();
            return;
        }
        this.detail.submitButton.setImageResource(R.drawable.us_btn_submit_pressed);
        this.detail.submitButton.invalidate();
    }
}
