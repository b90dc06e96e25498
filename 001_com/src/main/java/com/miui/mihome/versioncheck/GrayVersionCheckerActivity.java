/*
 * Shows the update dialog in one of four states: checking, new version, latest version or error.
 * onCreate reads the from_where and version_update_log extras and sets up the views for that
 * source. It then runs updateRunnable on a background thread, and that runnable posts
 * onCheckFinished or showError back to the UI thread. The click listeners in this package reach
 * back into updateChecker, updateRunnable and these view methods.
 */
package com.miui.mihome.versioncheck;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.mihome2.R;

public class GrayVersionCheckerActivity extends Activity {
    String versionUpdateLog;
    String fromWhere;
    private TextView descText;
    private RelativeLayout sloganLayout;
    private RelativeLayout descLayout;
    private TextView okButton;
    private LinearLayout updateStateLayout;
    private TextView leftText;
    private TextView rightText;
    private TextView updateStateText;
    private ProgressBar progressBar;
    GrayUpdateChecker updateChecker;
    /**
     * Shared by onCreate and RetryClickListener, so every check reuses the same runnable and the
     * same updateChecker.
     */
    Runnable updateRunnable = new UpdateCheckRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_grayversionchecker);

        // Must run before initViews, which reads fromWhere and updateChecker.
        readIntentExtras();
        initViews();

        // start checking for updates.
        new Thread(null, updateRunnable, "ShowUpdateLogThread").start();
    }

    private void readIntentExtras() {
        
        fromWhere = getIntent().getStringExtra("from_where");
        versionUpdateLog = getIntent().getStringExtra("version_update_log");
        updateChecker = new GrayUpdateChecker();
    }

    private void initViews() {
        sloganLayout = (RelativeLayout) findViewById(R.id.lay_slogan);
        descLayout = (RelativeLayout) findViewById(R.id.lay_desc);
        updateStateLayout = (LinearLayout) findViewById(R.id.lay_update_state);
        descText = (TextView) findViewById(R.id.desc_textview);
        okButton = (TextView) findViewById(R.id.btn_ok);
        rightText = (TextView) findViewById(R.id.rightTextView);
        leftText = (TextView) findViewById(R.id.leftTextView);
        updateStateText = (TextView) findViewById(R.id.updateStateTxt);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        
        // When opened from the service, the response is already in the extras, so the new-version
        // layout shows at once. When opened from preferences, a progress view shows while the
        // request runs.
        if (updateChecker.isFromService(fromWhere)) {
            showNewVersion(fromWhere);
        } else if (updateChecker.isFromPreferenceActivity(fromWhere)) {
            showChecking();
        }
        
        leftText.setOnClickListener(new CloseClickListener(this));
        // The state text doubles as a retry button.
        updateStateText.setOnClickListener(new RetryClickListener(this));

    }

    /**
     * Also called by RetryClickListener before a new check starts.
     */
    final void showChecking() {
        updateStateLayout.setVisibility(View.VISIBLE);
        sloganLayout.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        descLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        updateStateText.setText(R.string.checking_update_tips);
    }

    private void showNewVersion(String from) {
        updateStateLayout.setVisibility(View.GONE);
        sloganLayout.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        descLayout.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(new DownloadClickListener(this));

        // Skipping is offered only when the activity was opened from the service's notification.
        if (updateChecker.isFromService(fromWhere)) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setOnClickListener(new SkipVersionClickListener(this));
        }
    }
    
    private void showLatestVersion() {
        updateStateLayout.setVisibility(View.VISIBLE);
        sloganLayout.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        descLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        updateStateText.setText(R.string.latest_version_tips);
    }
    
    final void showError() {
        updateStateLayout.setVisibility(View.VISIBLE);
        sloganLayout.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        descLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        updateStateText.setText(R.string.try_again);
    }

    /**
     * Runs on the UI thread after a response was parsed. For example, installed 120 with offered
     * 125 shows the new-version view and the server's remark, while offered 120 shows the
     * latest-version view.
     */
    final void onCheckFinished() {
        if (updateChecker.hasNewerInstalledVersion(getApplicationContext())) {
            showNewVersion(fromWhere);
            descText.setText(updateChecker.getUpdateInfo().remark);
        } else {
            showLatestVersion();
        }
    }
}
