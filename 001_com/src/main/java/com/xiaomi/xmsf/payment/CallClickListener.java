package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Dials the service number that the contact warning of ChargeFragment names.
 */
class CallClickListener implements View.OnClickListener {
    final ChargeFragment owner;

    CallClickListener(ChargeFragment chargeFragment) {
        owner = chargeFragment;
    }

    @Override
    public void onClick(View view) {
        owner.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000")));
    }
}
