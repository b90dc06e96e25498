/*
 * Click listener that closes the FAQ activity it was built with.
 */
package com.miui.mihome;

import android.view.View;

class FaqCloseListener implements View.OnClickListener {
    final MiHomeFAQActivity faqActivity;

    FaqCloseListener(MiHomeFAQActivity faqActivity) {
        this.faqActivity = faqActivity;
    }

    @Override
    public void onClick(View v) {
        faqActivity.finish();
    }
}
