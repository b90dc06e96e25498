/*
 * Entry screen for account sign-in that hosts a WelcomeFragment and starts the login or register
 * activity the fragment picks, passing the service URL through. Login results come back with
 * request code 1 and register results with code 2. A successful login records the user ID with
 * AccountLoginManager, and either success returns RESULT_OK with the child's data and closes this
 * screen. The isLoginSucceeded flag links onActivityResult to onDestroy, which reports a failed
 * login whenever the activity ends without one.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.miui.mihome2.R;
import com.xiaomi.xmsf.account.AccountLoginManager;

public class WelcomeActivity extends SherlockFragmentActivity implements LoginChoiceListener {
    private String serviceUrl;
    /**
     * Reset to false in onCreate and set only after a successful login result; reportExit reads
     * it.
     */
    private boolean isLoginSucceeded;

    /**
     * Any exit without a successful login, including Back or Up, reports failure code 1; a
     * rotation's recreation is no exit.
     */
    private void reportExit() {
        if (!this.isLoginSucceeded) {
            AccountLoginManager.getInstance().onLoginFailed(1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onLoginSelected(String url) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("extra_service_url", url);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onRegisterSelected(String url) {
        Intent intent = new Intent(this, RegisterAccountActivity.class);
        intent.putExtra("extra_service_url", url);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String userId;
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // A null data intent here would throw, so a RESULT_OK from the login activity must
                // carry its extras.
                userId = data.getStringExtra("key_user_id");
                AccountLoginManager.getInstance().onLoginSuccess(userId);
                // The flag is set before finish, so the onDestroy that follows does not also
                // report a failure.
                this.isLoginSucceeded = true;
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == 2 && resultCode == 10000) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.micloud_account_name);
        this.serviceUrl = getIntent().getStringExtra("extra_service_url");
        // An empty URL is only logged; it is still passed on to the fragment and to the activities
        // started from here.
        if (TextUtils.isEmpty(this.serviceUrl)) {
            Log.i("WelcomeActivity", "empty service id or service url");
        }
        this.isLoginSucceeded = false;
        // After recreation the restored fragment is kept, so no second one is added over it.
        WelcomeFragment fragment = (WelcomeFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            Bundle arguments = new Bundle();
            arguments.putString("extra_service_url", this.serviceUrl);
            fragment = new WelcomeFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
        // Runs on both paths, so a restored fragment also reports its choices to this new activity
        // instance.
        fragment.setListener(this);
    }

    @Override
    protected void onDestroy() {
        if (!isChangingConfigurations()) {
            reportExit();
        }
        super.onDestroy();
    }
}
