/*
 * Payment dialog content: order details, error and progress panels, password entry, action
 * buttons, balance and a Mili center link. The constructor creates the click listeners, and
 * onFinishInflate finds every child view and attaches them. start records the activity, session,
 * order and calling uid, then queries the order in a task. Fields are package-private so classes
 * such as ResultClickListener can reach session and mActivity.
 */
package com.xiaomi.xmsf.payment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.session.PaymentSession;
import com.xiaomi.xmsf.payment.session.PaymentToken;

public class PaymentView extends LinearLayout {
    Button cancelButton;
    View.OnClickListener cancelListener;
    Button payButton;
    private View.OnClickListener payListener;
    Button rechargeButton;
    private View.OnClickListener rechargeListener;
    Button retryButton;
    private View.OnClickListener retryListener;
    TextView balanceText;
    LinearLayout bottomArea;
    LinearLayout buttonArea;
    LinearLayout errorArea;
    TextView errorSummary;
    TextView errorTitle;
    ImageView errorIcon;
    EditText passwordEdit;
    private TextView passwordHint;
    LinearLayout passwordArea;
    TextView progressText;
    LinearLayout progressArea;
    LinearLayout orderInfoArea;
    TextView orderNameText;
    TextView orderPriceText;
    ImageView icon;

    Activity mActivity;
    PaymentSession session;
    String marketType;
    PaymentToken order;
    private TextView miliCenterText;
    int mCallingUid;
    private View.OnClickListener miliCenterListener;

    /**
     * The task gets this view, the session and the order; the empty Void array passes no execute
     * parameters.
     */
    private void queryOrder() {
        new PaymentOrderTask(this, this.session, this.order).execute(new Void[0]);
    }

    /**
     * Call before any listener fires: ResultClickListener reads session and mActivity, which stay
     * null until this runs.
     */
    public void start(Activity activity, PaymentSession session, PaymentToken order, int mCallingUid) {
        this.mActivity = activity;
        this.session = session;
        this.order = order;
        this.mCallingUid = mCallingUid;
        queryOrder();
    }

    /**
     * Sends a back press through the cancel button's listener so both paths behave alike. Needs an
     * inflated view, since cancelButton is set in onFinishInflate.
     */
    protected void cancel() {
        this.cancelButton.performClick();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.orderInfoArea = (LinearLayout) findViewById(R.id.order_info);
        this.icon = ((ImageView) findViewById(R.id.icon));
        this.orderNameText = ((TextView) findViewById(R.id.text_order_name));
        this.orderPriceText = ((TextView) findViewById(R.id.text_order_price));

        this.errorArea = ((LinearLayout) findViewById(R.id.error_info));
        this.errorIcon = ((ImageView) findViewById(R.id.error_icon));
        this.errorTitle = ((TextView) findViewById(R.id.error_title));
        this.errorSummary = ((TextView) findViewById(R.id.error_summary));

        this.progressArea = ((LinearLayout) findViewById(R.id.progress_info));
        this.progressText = ((TextView) findViewById(R.id.progress_text));

        this.passwordArea = ((LinearLayout) findViewById(R.id.password_area));
        this.passwordHint = ((TextView) findViewById(R.id.password_hint));
        this.passwordEdit = ((EditText) findViewById(R.id.password_edit));

        this.buttonArea = ((LinearLayout) findViewById(R.id.button_area));
        this.cancelButton = ((Button) findViewById(R.id.button_cancel));
        this.cancelButton.setOnClickListener(this.cancelListener);
        this.retryButton = ((Button) findViewById(R.id.button_retry));
        this.retryButton.setOnClickListener(this.retryListener);
        this.payButton = ((Button) findViewById(R.id.button_pay));
        this.payButton.setOnClickListener(this.payListener);
        this.rechargeButton = ((Button) findViewById(R.id.button_recharge));
        this.rechargeButton.setOnClickListener(this.rechargeListener);

        this.bottomArea = ((LinearLayout) findViewById(R.id.bottom_area));
        this.balanceText = ((TextView) findViewById(R.id.text_balance));
        this.miliCenterText = ((TextView) findViewById(R.id.text_mili_center));
        this.miliCenterText.setOnClickListener(this.miliCenterListener);
        // Setting the paint's underline flag makes the text look like a link without spannable
        // text.
        this.miliCenterText.getPaint().setUnderlineText(true);
    }

    /**
     * Called by layout inflation before onFinishInflate, so the listeners created here are never
     * null when attached.
     */
    public PaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cancelListener = new CancelPaymentListener(this);
        this.retryListener = new RetryPaymentListener(this);
        this.payListener = new PaymentConfirmClickListener(this);
        this.rechargeListener = new RechargeRedirectListener(this);
        this.miliCenterListener = new CancelToMiliCenterListener(this);
    }
}
