/*
 * Row view for one voucher in the exchange list. initViews binds the child views and must run
 * before bind. bind fills the amount, activity and expiry date, then sets the button from the
 * item's status. It also attaches a click listener that carries the row's position and item. The
 * two animation helpers and shake act on a given view and report completion through the listener
 * objects they create.
 */
package com.xiaomi.xmsf.payment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;

import java.util.Calendar;

public class VoucherListItem extends LinearLayout
{
  RechargeActivity activity;
  ItemListener callback;
  /**
   * Static, so a single flag is shared by every row.
   */
  static boolean animationsEnabled = true;
  private TextView denominationView;
  private TextView unitView;
  private TextView activityView;
  private TextView expiredView;
  private Button rechargeButton;
  
  public VoucherListItem(Context context)
  {
    super(context);
    // The context must be a RechargeActivity; any other context throws ClassCastException here.
    this.activity = ((RechargeActivity)context);
  }

  public VoucherListItem(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.activity = ((RechargeActivity)context);
  }

  public VoucherListItem(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.activity = ((RechargeActivity)context);
  }

  /**
   * Fades the view to transparent while sliding it right by its own width, over 200 ms with
   * acceleration. The starting alpha and translation go to FadeAnimationParams together with the
   * callback.
   */
  void animateOut(View view, Runnable callback)
  {
    float alpha = view.getAlpha();
    float translate = view.getTranslationX();
    int direction = view.getWidth();
    view.animate().alpha(0.0F).translationX(direction).setDuration(200L).setInterpolator(new AccelerateInterpolator()).setListener(new FadeAnimationParams(this, view, alpha, translate, callback));
  }

  // Shrinks the view's height from its current value down to zero.
  final void animateIn(View view, Runnable callback)
  {
    ViewGroup.LayoutParams params = view.getLayoutParams();
    int originalHeight = view.getHeight();
    // This is the layout height from before the animation. It is handed to
    // VoucherCollapseAnimListener with the callback, while the update listener receives the same
    // params and view on each frame.
    int targetHeight = params.height;
    ValueAnimator animator = ValueAnimator.ofInt(new int[] { originalHeight, 0 }).setDuration(200L);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.addListener(new VoucherCollapseAnimListener(this, params, targetHeight, view, callback));
    animator.addUpdateListener(new VoucherHeightUpdateListener(this, params, view));
    animator.start();
  }

  final void updateButton(VoucherItem item)
  {
    // Status 0 enables the exchange button, and 1 keeps that label but disables it. Status 2 shows
    // the exchanged label and 3 the error label, both disabled. Any other value leaves the button
    // unchanged.
    switch (item.mStatus) {
        case 0:
            this.rechargeButton.setText(R.string.voucher_btn_exchange);
            this.rechargeButton.setEnabled(true);
            return;
        case 1:
            this.rechargeButton.setText(R.string.voucher_btn_exchange);
            this.rechargeButton.setEnabled(false);
            return;
        case 2:
            this.rechargeButton.setText(R.string.voucher_btn_has_exchanged);
            this.rechargeButton.setEnabled(false);
            return;
        case 3:
            this.rechargeButton.setText(R.string.voucher_btn_exchange_error);
            this.rechargeButton.setEnabled(false);
            return;
        default:
            return;
    }
  }

  final void shake(View view)
  {
    view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
  }

  public void bind(int position, VoucherItem data)
  {
    // The amount text comes from PaymentUtils.formatFen applied to the raw denomination.
    String text = PaymentUtils.formatFen(data.denomination);
    this.denominationView.setText(text);
    this.activityView.setText(data.activity);
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(data.expiredTime);
    // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, so January
    // comes back as 0 and is shown as 1.
    int year = calendar.get(1);
    int month = calendar.get(2) + 1;
    int day = calendar.get(5);
    this.expiredView.setText(this.mContext.getString(R.string.voucher_expire, year, month, day));
    updateButton(data);
    // A new listener on each bind replaces the old one, so a reused row reports its current
    // position and item.
    this.rechargeButton.setOnClickListener(new VoucherUseClickListener(this, position, data));
  }

  public void initViews(VoucherItem item)
  {
    // These fields are null until this runs, and bind and updateButton dereference them.
    this.denominationView = ((TextView)findViewById(R.id.denomination));
    this.unitView = ((TextView)findViewById(R.id.unit));
    this.activityView = ((TextView)findViewById(R.id.acitivity));
    this.expiredView = ((TextView)findViewById(R.id.expired_time));
    this.rechargeButton = ((Button)findViewById(R.id.recharge_btn));
    this.rechargeButton.setText(R.string.voucher_btn_exchange);
    this.denominationView.getPaint().setFakeBoldText(true);
    this.unitView.getPaint().setFakeBoldText(true);
  }

  public void setCallback(ItemListener callback)
  {
    this.callback = callback;
  }
}
