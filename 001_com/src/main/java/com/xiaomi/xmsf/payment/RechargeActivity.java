/*
 * Hosts the recharge flow as a fragment stack under android.R.id.content, starting with a
 * RechargeFragment. Session, market type and verify value come from the intent and are exposed
 * through getters. Back presses pop fragments until one remains. The next back press finishes the
 * activity and may first start a return intent from the caller.
 */
package com.xiaomi.xmsf.payment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.xiaomi.xmsf.payment.session.PaymentSession;

public class RechargeActivity extends SherlockFragmentActivity {
    private String marketType;
    private String marketVerify;
    private PaymentSession session;
    /**
     * Return target started on finish, only when it names a component in this package.
     */
    private Intent resultIntent;
    /**
     * Commit id of the first transaction, the point popToFirst returns to.
     */
    private int transactionId;
    /**
     * While false, both hardware back and the home button are ignored.
     */
    private boolean backEnabled = true;

    private boolean loadArguments() {
        Intent intent = getIntent();
        this.session = ((PaymentSession) intent.getParcelableExtra("payment_session"));
        this.resultIntent = ((Intent) intent.getParcelableExtra("intent"));
        this.marketType = intent.getStringExtra("payment_market_type");
        if (TextUtils.isEmpty(this.marketType))
        {
            // An empty or absent market type falls back to this fixed default.
            this.marketType = "105";
        }
        this.marketVerify = intent.getStringExtra("payment_market_verify");
        return true;
    }

    void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The simple class name tag matches the lookup in onCreate. commitAllowingStateLoss avoids
        // the exception a plain commit throws after state is saved.
        transaction.replace(android.R.id.content, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                return handled;
            default:
                handled = super.onOptionsItemSelected(item);
                return handled;
        }
    }

    void setBackEnabled(boolean enabled) {
        this.backEnabled = enabled;
    }

    void back() {
        // With only the first RechargeFragment the count is 1, so the activity finishes. With a
        // second fragment pushed the count is 2 and super pops it.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) finishWithResult();
        else super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (this.backEnabled) back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(5);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (!loadArguments()) {
            finish();
        } else if (savedInstanceState == null) {
            RechargeFragment localRechargeFragment = (RechargeFragment) getSupportFragmentManager().findFragmentByTag(RechargeFragment.class.getSimpleName());
            if (localRechargeFragment == null) localRechargeFragment = new RechargeFragment();
            if (getIntent().hasExtra("payment_entry")) {
                int entry = getIntent().getIntExtra("payment_entry", -1);
                int tab = getIntent().getIntExtra("tab", 0);
                // A negative entry leaves the fragment without arguments; entry 0 forwards both
                // entry and tab.
                if (entry >= 0) {
                    Bundle entryBundle = new Bundle();
                    entryBundle.putInt("payment_entry", entry);
                    entryBundle.putInt("tab", tab);
                    localRechargeFragment.setArguments(entryBundle);
                }
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, localRechargeFragment, localRechargeFragment.getClass().getSimpleName());
            // Putting the first fragment on the back stack is why back() compares against 1, not
            // 0.
            transaction.addToBackStack(null);
            transactionId = transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setProgressBarIndeterminateVisibility(false);
    }

    void finishWithResult() {
        // An intent with no explicit component, or one in another package, is dropped.
        if (this.resultIntent != null && isOwnComponent(this.resultIntent)) startActivity(this.resultIntent);
        finish();
    }

    private boolean isOwnComponent(Intent intent) {
        ComponentName component = intent.getComponent();
        return component != null && getPackageName().equals(component.getPackageName());
    }

    void popToFirst() {
        // Flag 0 keeps the first transaction and pops every entry above it.
        getSupportFragmentManager().popBackStack(this.transactionId, 0);
    }

    public String getMarketType() {
        return this.marketType;
    }

    public String getMarketVerify() {
        return this.marketVerify;
    }

    public PaymentSession getSession() {
        return this.session;
    }
}
