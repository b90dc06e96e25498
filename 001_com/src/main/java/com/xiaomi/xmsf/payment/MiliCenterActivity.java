package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.xiaomi.xmsf.payment.session.PaymentSession;

public class MiliCenterActivity extends SherlockFragmentActivity
{
  private int entry;
  private String marketType;
  private String marketVerify;
  private PaymentSession paymentSession;

  /**
   * The tag is the fragment's simple class name, which the show methods look up to reuse an
   * existing instance. commitAllowingStateLoss lets this commit even after the state is saved, at
   * the risk of losing the change if the activity is recreated.
   */
  void showFragment(Fragment paramFragment, boolean paramAddToBackStack)
  {
      FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
      tx.setTransition(4099);
      tx.replace(android.R.id.content, paramFragment, paramFragment.getClass().getSimpleName());
      if (paramAddToBackStack)
          tx.addToBackStack(null);
      tx.commitAllowingStateLoss();
  }

  /**
   * paramBoolean true keeps the fragment off the back stack, as when it is the first screen. Empty
   * strings are left out, so the fragment sees the key as absent.
   */
  void showVoucherFragment(String paramMarketType, String paramMarketTypeDesc, String paramMarketVerify, boolean paramBoolean)
  {
      MarketDescFragment localMarketDescFragment = (MarketDescFragment)getSupportFragmentManager().findFragmentByTag(MarketDescFragment.class.getSimpleName());
      if (localMarketDescFragment == null) {
          localMarketDescFragment = new MarketDescFragment();
      }
      Bundle localBundle = new Bundle();
      localBundle.putParcelable("payment_session", this.paymentSession);
      if (!TextUtils.isEmpty(paramMarketType)) {
          localBundle.putString("payment_market_type", paramMarketType);
      }
      if (!TextUtils.isEmpty(paramMarketTypeDesc)) {
          localBundle.putString("payment_market_type_desc", paramMarketTypeDesc);
      }
      if (!TextUtils.isEmpty(paramMarketVerify)) {
          localBundle.putString("payment_market_verify", paramMarketVerify);
      }
      localMarketDescFragment.setArguments(localBundle);
      showFragment(localMarketDescFragment, !paramBoolean);
  }

  /**
   * Same back-stack and argument rules as showVoucherFragment.
   */
  void showMarketFragment(String paramMarketType, String paramMarketVerify, boolean paramBoolean)
  {
      MarketFragment localMarketFragment = (MarketFragment)getSupportFragmentManager().findFragmentByTag(MarketFragment.class.getSimpleName());
      if (localMarketFragment == null) {
          localMarketFragment = new MarketFragment();
      }
      Bundle localBundle = new Bundle();
      localBundle.putParcelable("payment_session", this.paymentSession);
      if (!TextUtils.isEmpty(paramMarketType)) {
          localBundle.putString("payment_market_type", paramMarketType);
      }
      if (!TextUtils.isEmpty(paramMarketVerify)) {
          localBundle.putString("payment_market_verify", paramMarketVerify);
      }
      localMarketFragment.setArguments(localBundle);
      showFragment(localMarketFragment, !paramBoolean);
  }

  /**
   * Never added to the back stack.
   */
  void showPaymentFragment(String paramMarketType, String paramMarketVerify){
      MiliCenterFragment localMiliCenterFragment = (MiliCenterFragment)getSupportFragmentManager().findFragmentByTag(MiliCenterFragment.class.getSimpleName());
      if (localMiliCenterFragment == null) {
          localMiliCenterFragment = new MiliCenterFragment();
      }
      Bundle localBundle = new Bundle();
      localBundle.putParcelable("payment_session", this.paymentSession);
      if (!TextUtils.isEmpty(paramMarketType)) {
          localBundle.putString("payment_market_type", paramMarketType);
      }
      if (!TextUtils.isEmpty(paramMarketVerify)) {
          localBundle.putString("payment_market_verify", paramMarketVerify);
      }
      localMiliCenterFragment.setArguments(localBundle);
      showFragment(localMiliCenterFragment, false);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
      boolean bool = true;
    switch (paramMenuItem.getItemId())
    {
    // Home acts like the back key.
    case android.R.id.home:
      onBackPressed();
      break;
      default:
          bool = super.onOptionsItemSelected(paramMenuItem);
      return bool;
    }
      return bool;
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
      super.onCreate(paramBundle);
      getSupportActionBar().setHomeButtonEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      Intent intent = getIntent();
      this.paymentSession = ((PaymentSession)intent.getParcelableExtra("payment_session"));
      // Entry defaults to 0, the payment screen, when the extra is missing. Any value other than
      // 0, 1 or 2 adds no fragment.
      this.entry = intent.getIntExtra("payment_entry", 0);
      this.marketType = intent.getStringExtra("payment_market_type");
      this.marketVerify = intent.getStringExtra("payment_market_verify");
      // fragments are only added on a fresh start; after recreation they are restored
      if (paramBundle == null) {
          switch (this.entry) {
              case 0:
                  showPaymentFragment(this.marketType, this.marketVerify);
                  break;
              case 1:
                  showMarketFragment(this.marketType, this.marketVerify, true);
                  break;
              case 2:
                  // This entry passes no market type description.
                  showVoucherFragment(this.marketType, null, this.marketVerify, true);
                  break;
              default:
                  break;
          }
      }
  }
}
