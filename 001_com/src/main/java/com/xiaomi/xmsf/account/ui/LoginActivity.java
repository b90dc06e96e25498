/*
 * Swaps fragments in the content area to drive the sign-in: the form passes credentials to
 * onCredentials, which shows the progress screen and starts a LoginTask, and the outcome comes in
 * through onLoginSucceeded or onLoginFailed. Cancel leads back to the form and retry starts a new
 * attempt. A non-null task field marks a login in progress, and only then are the credentials
 * saved across recreation and is there anything to cancel.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.miui.mihome2.R;
import com.xiaomi.xmsf.account.AccountLoginManager;
import com.xiaomi.xmsf.account.info.LoginResult;

/**
 * Signs in with a user id and password for the service in "extra_service_url": the form, then the
 * progress screen, then either RESULT_OK with "key_user_id" or the failure screen with its reason.
 */
public class LoginActivity extends SherlockFragmentActivity
        implements CredentialsCallback, LoginProgressListener, RetryListener {
    /**
     * Read again from the intent on every create rather than saved in the instance state.
     */
    private String serviceUrl;
    private LoginTask task;
    private String userId;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.micloud_account_name);
        this.serviceUrl = getIntent().getStringExtra("extra_service_url");
        // Three cases: a fresh start shows the form; a recreation during a login starts it again
        // with the saved credentials, since onDestroy ended the old task; any other recreation
        // keeps the restored screen but must attach its listener again.
        if (savedInstanceState == null) {
            showForm();
        } else if (savedInstanceState.containsKey("login_user_id")) {
            onCredentials(savedInstanceState.getString("login_user_id"), savedInstanceState.getString("login_password"));
        } else {
            // the restored form or failure screen reports to this activity
            Fragment shown = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (shown instanceof LoginFragment) {
                ((LoginFragment) shown).setCallback(this);
            } else if (shown instanceof LoginFailureFragment) {
                ((LoginFailureFragment) shown).setRetryListener(this);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only while a login runs, so a recreated activity can restart it; a finished or
        // cancelled login leaves nothing in the bundle.
        if (this.task != null) {
            outState.putString("login_user_id", this.userId);
            outState.putString("login_password", this.password);
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the login in progress when the activity goes, and clears the field.
        if (this.task != null) {
            this.task.cancel(true);
            this.task = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void show(Fragment fragment) {
        // commitAllowingStateLoss because a result can arrive after onSaveInstanceState, when a
        // plain commit would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    private void showForm() {
        LoginFragment fragment = new LoginFragment();
        fragment.setCallback(this);
        show(fragment);
    }

    @Override
    public void onCredentials(String userId, String password) {
        LoginProgressFragment fragment = new LoginProgressFragment();
        fragment.setListener(this);
        show(fragment);
        // Kept for onSaveInstanceState while the task runs.
        this.userId = userId;
        this.password = password;
        this.task = new LoginTask(this, userId, password, this.serviceUrl);
        this.task.execute();
    }

    /** Cancel on the progress or the failure screen goes back to the form. */
    @Override
    public void onCancel() {
        if (this.task != null) {
            this.task.cancel(true);
            this.task = null;
        }
        showForm();
    }

    @Override
    public void onRetry(String username, String password) {
        onCredentials(username, password);
    }

    void onLoginSucceeded(LoginResult result) {
        // Cleared first so onSaveInstanceState and onDestroy no longer treat the login as running.
        this.task = null;
        AccountLoginManager.getInstance().saveLoginResult(result);
        Intent data = new Intent();
        data.putExtra("key_user_id", result.accountInfo.getUserId());
        setResult(RESULT_OK, data);
        finish();
    }

    void onLoginFailed(int reason, String username, String password) {
        this.task = null;
        Bundle args = new Bundle();
        // reason is a string resource id, turned into text here; the user name and password go
        // along so the failure screen can hand them back through onRetry.
        args.putString("reason", getString(reason));
        args.putString("username", username);
        args.putString("pwd", password);
        LoginFailureFragment fragment = new LoginFailureFragment();
        fragment.setArguments(args);
        fragment.setRetryListener(this);
        show(fragment);
    }
}
