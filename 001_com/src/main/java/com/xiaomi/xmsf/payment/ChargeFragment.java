/*
 * Shows the progress of one recharge order in one of three states held in mStatus, which is chosen
 * from the fragment arguments. onCreateView checks the arguments, binds the views and calls
 * showPending, showSuccess or showError. The other show methods switch the state later and rebind
 * the shared action button to one of the helper click listeners. A pending order starts a Timer
 * countdown that ticks each second through CountdownTask. While this view is shown, the home
 * button and the activity's back handling are turned off.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;

import java.util.Timer;

public class ChargeFragment extends com.actionbarsherlock.app.SherlockFragment {
  long denomination;
  String rechargeId;

  /**
   * Seconds left in the current countdown; startCountdown sets it and puts it into the action
   * button text.
   */
  int countdownSeconds;

  private TextView titleView;
  private TextView summaryView;
  private TextView warningView;
  TextView hintView;
  private TextView errorView;
  private ImageView progressIcon;
  private Button callButton;
  Button actionButton;

  // 0: pending, 1: succeeded, 2: failed
  private int mStatus;

  /**
   * Built with the no-argument constructor, so it posts to the looper of the thread that
   * constructs the fragment.
   */
  Handler handler = new Handler();

  private boolean queryImmediate;

  /**
   * Reset to 0 each time showPending starts a new pending display.
   */
  int retryCount;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated before the arguments are checked; with bad arguments the inflated
    // view is dropped and null is returned, so the fragment has no UI.
    View view = inflater.inflate(R.layout.recharge_progress, container, false);
    if (!readArguments()) {
      return null;
    }
    progressIcon = (ImageView) view.findViewById(R.id.progress_icon);
    titleView = (TextView) view.findViewById(R.id.progress_title);
    summaryView = (TextView) view.findViewById(R.id.progress_summary);
    warningView = (TextView) view.findViewById(R.id.progress_warning);
    errorView = (TextView) view.findViewById(R.id.progress_error);
    hintView = (TextView) view.findViewById(R.id.progress_hint);
    callButton = (Button) view.findViewById(R.id.button_call);
    actionButton = (Button) view.findViewById(R.id.button_progress);
    // Status 2 reads its message and back-to-init flag from the arguments, and the flag defaults
    // to true. Status 1 passes balance -1, so showSuccess leaves the summary text untouched.
    if (mStatus == 2) {
      showError(getArguments().getString("payment_error"),
          getArguments().getBoolean("payment_back_to_init", true));
    } else if (mStatus == 1) {
      showSuccess(denomination, -1);
    } else {
      showPending(queryImmediate);
    }
    // Home and back are disabled in every state, including success and error.
    getSherlockActivity().getSupportActionBar().setHomeButtonEnabled(false);
    getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    ((RechargeActivity) getActivity()).setBackEnabled(false);
    return view;
  }

  private boolean readArguments() {
    Bundle arguments = getArguments();
    // Status defaults to pending (0). A positive denomination is required unless the status is
    // failed, and a recharge id is required only when pending. For example, status 1 with
    // denomination 0 fails the check, while status 2 with denomination 0 passes.
    mStatus = arguments.getInt("payment_status", 0);
    denomination = arguments.getLong("payment_denomination", 0);
    if (mStatus != 2 && denomination <= 0) {
      return false;
    }

    rechargeId = arguments.getString("payment_recharge_id");
    if (mStatus == 0 && TextUtils.isEmpty(rechargeId)) {
      return false;
    }

    queryImmediate = arguments.getBoolean("payment_query_immediate", false);

    return true;
  }

  private void showPending(boolean immediate) {
    retryCount = 0;
    showQueryPending(denomination, null);
    // The countdown starts at 1 second when immediate and at 30 otherwise, always with query set
    // to true.
    startCountdown(true, immediate ? 1 : 30);
  }

  final void startCountdown(final boolean query, int seconds) {
    countdownSeconds = seconds;
    int text = query ? R.string.btn_count_down_auto : R.string.btn_count_down_wait;
    // The text uses the auto-query string when query is true and the wait string otherwise, each
    // filled with the seconds left.
    actionButton.setText(getString(text, countdownSeconds));
    // The hint is shown only while no error message is visible.
    if (errorView.getVisibility() == View.GONE) {
      hintView.setVisibility(View.VISIBLE);
    }
    final Timer timer = new Timer();
    // The first tick comes after 1000 ms and then every 1000 ms; CountdownTask receives this
    // fragment, the query flag and the timer itself.
    timer.schedule(new CountdownTask(this, query, timer), 1000, 1000);
  }

  final void showQueryPending(long denomination, String errorMessage) {
    // Resets the state to pending and leaves the query button disabled; nothing in this class
    // enables it again.
    mStatus = 0;
    progressIcon.setImageResource(R.drawable.ic_warning);
    titleView.setText(R.string.progress_submit_title);
    String fen = PaymentUtils.formatFen(denomination);
    summaryView.setText(getString(R.string.progress_submit_summary, fen));
    setErrorText(errorMessage);
    actionButton.setText(R.string.btn_query);
    actionButton.setOnClickListener(queryClickListener);
    actionButton.setEnabled(false);
  }

  final void showContactError(long denomination, String errorMessage) {
    // Marks the order failed but keeps the pending title and summary. It adds the contact warning
    // and the call button, and turns the action button into the recharge-other action.
    mStatus = 2;
    progressIcon.setImageResource(R.drawable.ic_warning);
    titleView.setText(R.string.progress_submit_title);
    String yuan = PaymentUtils.formatYuan(denomination);
    summaryView.setText(getString(R.string.progress_submit_summary, yuan));
    warningView.setVisibility(View.VISIBLE);
    warningView.setText(getString(R.string.progress_warning_contact_server,
        "400-000-0000", errorMessage));
    setErrorText(null);
    callButton.setVisibility(View.VISIBLE);
    callButton.setOnClickListener(callClickListener);
    actionButton.setText(R.string.btn_recharge_other);
    actionButton.setOnClickListener(rechargeOtherClickListener);
  }

  void showSuccess(long denomination, long balance) {
    // A negative balance, such as the -1 passed from onCreateView, leaves the summary as it was; a
    // balance of 0 or more replaces it.
    mStatus = 1;
    getSherlockActivity().getSupportActionBar().setIcon(null);
    getSherlockActivity().getSupportActionBar().setTitle(R.string.title_recharge);
    progressIcon.setImageResource(R.drawable.ic_success);
    String fen = PaymentUtils.formatFen(denomination);
    titleView.setText(getString(R.string.progress_success_title, fen));
    if (balance >= 0) {
      String balanceFen = PaymentUtils.formatFen(balance);
      summaryView.setText(getString(R.string.progress_success_summary, balanceFen));
    }
    setErrorText(null);
    actionButton.setText(R.string.btn_back);
    actionButton.setOnClickListener(backClickListener);
  }

  final void showError(String errorMessage, boolean backToInit) {
    mStatus = 2;
    getSherlockActivity().getSupportActionBar().setIcon(null);
    getSherlockActivity().getSupportActionBar().setTitle(R.string.title_recharge);
    progressIcon.setImageResource(R.drawable.ic_error);
    titleView.setText(R.string.progress_error_title);
    summaryView.setVisibility(View.GONE);
    setErrorText(errorMessage);
    actionButton.setText(R.string.btn_back);
    // A true backToInit binds rechargeOtherClickListener and a false one binds
    // backToInitClickListener; both keep the same back label.
    if (backToInit) {
      actionButton.setOnClickListener(rechargeOtherClickListener);
    } else {
      actionButton.setOnClickListener(backToInitClickListener);
    }
  }

  private void setErrorText(String errorMessage) {
    // The hint is always hidden. A null or empty message hides the error view, and any other
    // message shows it.
    hintView.setVisibility(View.GONE);
    if (TextUtils.isEmpty(errorMessage)) {
      errorView.setVisibility(View.GONE);
    } else {
      errorView.setVisibility(View.VISIBLE);
      errorView.setText(errorMessage);
    }
  }

  /**
   * Each listener is created when the fragment is constructed and holds this fragment, so all of
   * them exist before onCreateView binds them.
   */
  private View.OnClickListener queryClickListener = new QueryClickListener(this);

  private View.OnClickListener backClickListener = new ActionClickListener(this);

  private View.OnClickListener rechargeOtherClickListener = new SubmitClickListener(this);

  private View.OnClickListener backToInitClickListener = new BackClickListener(this);

  private View.OnClickListener callClickListener = new CallClickListener(this);
}
