/*
 * Hosts a PaymentView in a title-less window whose attributes ask for full width and content
 * height. The session, order and calling uid come from the intent and are handed to
 * PaymentView.start, which begins the payment.
 */
package com.xiaomi.xmsf.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.session.PaymentSession;
import com.xiaomi.xmsf.payment.session.PaymentToken;

public class PaymentActivity extends Activity {
    private int mCallingUid;
    private PaymentToken order;
    private PaymentSession session;
    private PaymentView paymentView;

    @Override
    public void onBackPressed() {
        // super finishes the activity first. cancel then drives the view's cancel button so its
        // listener runs as on a tap.
        super.onBackPressed();
        if (this.paymentView != null) {
            this.paymentView.cancel();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.session = intent.getParcelableExtra("payment_session");
        this.order = intent.getParcelableExtra("payment_order");
        // Without a payment_uid extra the uid is -1.
        this.mCallingUid = intent.getIntExtra("payment_uid", -1);
        // It must be requested before setContentView or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.payment);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.paymentView = ((PaymentView) findViewById(R.id.payment));
        this.paymentView.start(this, this.session, this.order, this.mCallingUid);
    }
}
