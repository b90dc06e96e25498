/*
 * Screen for prepaid recharge. It lists carriers as action bar tabs and collects a number, a
 * password and an amount from DenominationSpinner. Click and tab events go to separate listener
 * objects built with this fragment. Those paths end in startRecharge or showPaymentError, which
 * both put a ChargeFragment on screen through RechargeActivity.showFragment. The tabs are added to
 * the activity's shared action bar in onCreateView and removed in onDestroyView, so these two
 * calls must stay paired.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.miui.mihome2.R;

public class PrepaidFragment extends SherlockFragment {
    private ActionBar actionBar;
    /**
     * Tab labels in tab order; each string id is also stored as its tab's tag, boxed as an
     * Integer.
     */
    private static final int[] carrierNames = {R.string.prepaid_china_mobile, R.string.prepaid_china_unicom, R.string.prepaid_china_telcom};
    String carrier;
    DenominationSpinner denominationSpinner;
    EditText numberEdit;
    static final int[][] numberPrefixes = {new int[]{17, 18}, new int[]{16, 17}, new int[]{16, 21}, new int[]{10, 8}};
    EditText passwordEdit;
    TextView prepaidHint;
    Button rechargeButton;
    private TextView otherLink;
    private View.OnClickListener otherClickListener = new OtherClickListener(this);

    /**
     * At creation the spinner is given denominationsAll, the five-amount list, to match the first
     * tab.
     */
    static final long[] denominationsAll = {10, 20, 30, 50, 100};
    static final long[] denominationsUnicom = {30, 50, 100};
    static final long[] denominationsTelcom = {30, 50, 100};
    static final int[][] telcomPrefixes = {new int[]{15, 19}};
    static final int[][] unicomPrefixes = {new int[]{19, 18}};
    private ActionBar.TabListener tabListener = new PrepaidTabListener(this);

    /**
     * Resolves the string resource and then follows the same path as showPaymentError.
     */
    void showPaymentErrorRes(long denomination, int errorId) {
        showPaymentError(denomination, getString(errorId));
    }

    /**
     * Reuses the ChargeFragment registered under its class's simple name if there is one, or else
     * creates one. It then replaces the fragment's arguments with status 2, the amount, the error
     * text and payment_back_to_init set to false.
     */
    void showPaymentError(long denomination, String error) {
        ChargeFragment fragment = (ChargeFragment) getFragmentManager().findFragmentByTag(ChargeFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new ChargeFragment();
        }
        Bundle arg = new Bundle();
        arg.putInt("payment_status", 2);
        arg.putLong("payment_denomination", denomination);
        arg.putString("payment_error", error);
        arg.putBoolean("payment_back_to_init", false);
        fragment.setArguments(arg);
        ((RechargeActivity) getActivity()).showFragment(fragment, true);
    }

    private View.OnClickListener rechargeClickListener = new PrepaidSubmitListener(this);

    /**
     * Unlike showPaymentError, this sets no payment_status and no error. It passes only the amount
     * and the recharge id to the same ChargeFragment lookup.
     */
    void startRecharge(String chargeId, long denomination) {
        ChargeFragment fragment = (ChargeFragment) getFragmentManager().findFragmentByTag(ChargeFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new ChargeFragment();
        }
        Bundle arg = new Bundle();
        arg.putLong("payment_denomination", denomination);
        arg.putString("payment_recharge_id", chargeId);
        fragment.setArguments(arg);
        ((RechargeActivity) getActivity()).showFragment(fragment, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.prepaid, container, false);
        this.denominationSpinner = (DenominationSpinner) view.findViewById(R.id.denomination);
        this.numberEdit = (EditText) view.findViewById(R.id.number_edit);
        this.passwordEdit = (EditText) view.findViewById(R.id.password_edit);
        this.prepaidHint = (TextView) view.findViewById(R.id.prepaid_hint);
        this.rechargeButton = (Button) view.findViewById(R.id.button_recharge);
        this.rechargeButton.setOnClickListener(this.rechargeClickListener);
        this.otherLink = (TextView) view.findViewById(R.id.recharge_other);
        this.otherLink.getPaint().setUnderlineText(true);
        this.otherLink.setOnClickListener(this.otherClickListener);
        // The tabs live on the activity's action bar rather than in this fragment's view, so they
        // outlive the view unless onDestroyView removes them.
        this.actionBar = getSherlockActivity().getSupportActionBar();
        // Mode 2 is ActionBar tab navigation.
        this.actionBar.setNavigationMode(2);
        // One tab per carrier, tagged with its name resource.
        for (int i = 0; i < carrierNames.length; i++) {
            ActionBar.Tab tab = this.actionBar.newTab();
            tab.setTag(Integer.valueOf(carrierNames[i]));
            tab.setText(carrierNames[i]);
            tab.setTabListener(this.tabListener);
            this.actionBar.addTab(tab);
        }
        // Tab 0, carrier "CMCC" and the full amount list together make up the initial selection.
        this.actionBar.setSelectedNavigationItem(0);
        this.carrier = "CMCC";
        this.denominationSpinner.setDenominations(denominationsAll);
        this.denominationSpinner.setOnSelectListener(new DenominationSelectListener(this));
        this.actionBar.setHomeButtonEnabled(true);
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setTitle(R.string.title_prepaid);
        ((RechargeActivity) getActivity()).setBackEnabled(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the tabs and going back to mode 0, standard navigation, keeps them off the
        // action bar for the next screen.
        this.actionBar.removeAllTabs();
        this.actionBar.setNavigationMode(0);
    }
}
