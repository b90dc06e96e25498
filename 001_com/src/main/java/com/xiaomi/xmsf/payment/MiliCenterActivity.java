/*
 * Hosts the payment, market and voucher screens as fragments and picks the first one from the
 * launching intent. onCreate reads the session, entry number, market type and verify string once.
 * Each show method reuses a fragment found by its class-name tag or builds a new one, fills a
 * Bundle with the session and the non-empty strings, and passes it to showFragment. Only the
 * market and voucher screens can join the back stack. onCreate adds a screen only on a fresh
 * start.
 */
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
   * Replaces whatever fills the content area and tags the fragment with its simple class name,
   * which is the tag the show methods look up to reuse an instance. commitAllowingStateLoss
   * commits even after state was saved instead of throwing, so such a change may not survive
   * recreation.
   */
  void showFragment(Fragment fragment, boolean addToBackStack)
  {
      FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
      tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      tx.replace(android.R.id.content, fragment, fragment.getClass().getSimpleName());
      if (addToBackStack)
          tx.addToBackStack(null);
      tx.commitAllowingStateLoss();
  }

  /**
   * firstScreen true keeps the fragment off the back stack, as when it is the first screen. Empty
   * strings are left out, so the fragment sees the key as absent.
   */
  void showVoucherFragment(String marketType, String marketTypeDesc, String marketVerify, boolean firstScreen)
  {
      MarketDescFragment fragment = (MarketDescFragment)getSupportFragmentManager().findFragmentByTag(MarketDescFragment.class.getSimpleName());
      if (fragment == null) {
          fragment = new MarketDescFragment();
      }
      Bundle args = new Bundle();
      args.putParcelable("payment_session", this.paymentSession);
      if (!TextUtils.isEmpty(marketType)) {
          args.putString("payment_market_type", marketType);
      }
      if (!TextUtils.isEmpty(marketTypeDesc)) {
          args.putString("payment_market_type_desc", marketTypeDesc);
      }
      if (!TextUtils.isEmpty(marketVerify)) {
          args.putString("payment_market_verify", marketVerify);
      }
      fragment.setArguments(args);
      showFragment(fragment, !firstScreen);
  }

  void showMarketFragment(String marketType, String marketVerify, boolean firstScreen)
  {
      // Looks up a MarketFragment by the tag showFragment gave it, so a repeat call reuses that
      // instance and only replaces its arguments.
      MarketFragment fragment = (MarketFragment)getSupportFragmentManager().findFragmentByTag(MarketFragment.class.getSimpleName());
      if (fragment == null) {
          fragment = new MarketFragment();
      }
      Bundle args = new Bundle();
      args.putParcelable("payment_session", this.paymentSession);
      if (!TextUtils.isEmpty(marketType)) {
          args.putString("payment_market_type", marketType);
      }
      if (!TextUtils.isEmpty(marketVerify)) {
          args.putString("payment_market_verify", marketVerify);
      }
      fragment.setArguments(args);
      showFragment(fragment, !firstScreen);
  }

  /**
   * Shows the main payment screen; unlike the other two screens, this transaction is never added
   * to the back stack.
   */
  void showPaymentFragment(String marketType, String marketVerify){
      MiliCenterFragment fragment = (MiliCenterFragment)getSupportFragmentManager().findFragmentByTag(MiliCenterFragment.class.getSimpleName());
      if (fragment == null) {
          fragment = new MiliCenterFragment();
      }
      Bundle args = new Bundle();
      args.putParcelable("payment_session", this.paymentSession);
      if (!TextUtils.isEmpty(marketType)) {
          args.putString("payment_market_type", marketType);
      }
      if (!TextUtils.isEmpty(marketVerify)) {
          args.putString("payment_market_verify", marketVerify);
      }
      fragment.setArguments(args);
      showFragment(fragment, false);
  }

  /**
   * The action bar's home button acts like Back and counts as handled; every other item goes to
   * the superclass, and its answer is returned.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
      boolean handled = true;
    switch (item.getItemId())
    {
    case android.R.id.home:
      onBackPressed();
      break;
      default:
          handled = super.onOptionsItemSelected(item);
      return handled;
    }
      return handled;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
      super.onCreate(savedInstanceState);
      getSupportActionBar().setHomeButtonEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      Intent intent = getIntent();
      this.paymentSession = ((PaymentSession)intent.getParcelableExtra("payment_session"));
      // The entry picks the first screen: 0 (also the default when the extra is missing) is the
      // payment screen, 1 is the market screen and 2 is the voucher screen; any other value shows
      // no fragment.
      this.entry = intent.getIntExtra("payment_entry", 0);
      this.marketType = intent.getStringExtra("payment_market_type");
      this.marketVerify = intent.getStringExtra("payment_market_verify");
      // fragments are only added on a fresh start; after recreation they are restored
      if (savedInstanceState == null) {
          switch (this.entry) {
              case 0:
                  showPaymentFragment(this.marketType, this.marketVerify);
                  break;
              case 1:
                  showMarketFragment(this.marketType, this.marketVerify, true);
                  break;
              case 2:
                  // A voucher screen opened directly gets no description, so the description key
                  // is absent from its arguments.
                  showVoucherFragment(this.marketType, null, this.marketVerify, true);
                  break;
              default:
                  break;
          }
      }
  }
}
