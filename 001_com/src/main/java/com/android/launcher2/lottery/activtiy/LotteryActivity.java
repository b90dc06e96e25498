/*
 * Runs a lottery flow by swapping whole content views inside one activity. onCreate builds every
 * screen up front and gives each one a reference back to this activity. It then shows the offline
 * layout, the no-chance screen or the home screen. After that, the screens call showView with an
 * index and a result string to move between steps. The offline layout's two buttons are handled by
 * RetryClickListener and SettingsClickListener, which read homeView and noChanceView directly, so
 * those two fields are package-visible.
 */
package com.android.launcher2.lottery.activtiy;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.launcher2.lottery.LotteryViews.AfterSubmitInfosView;
import com.android.launcher2.lottery.LotteryViews.LotteryFailView;
import com.android.launcher2.lottery.LotteryViews.LotteryFcodeView;
import com.android.launcher2.lottery.LotteryViews.LotteryHomeView;
import com.android.launcher2.lottery.LotteryViews.LotteryMcoinView;
import com.android.launcher2.lottery.LotteryViews.LotteryNoChanceView;
import com.android.launcher2.lottery.LotteryViews.LotteryRedPhoneView;
import com.miui.home.util.DeviceUtils;
import com.miui.home.util.HomeSettings;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.NetworkUtils;

public class LotteryActivity extends Activity {

    /**
     * These offline-layout fields are assigned only when onCreate finds no network, and they stay
     * null otherwise.
     */
    private Button noNetworkRetryButton;

    private Button noNetworkSettingButton;

    private LinearLayout noNetworkLayout;

    /**
     * RetryClickListener reads this field directly, and showView case 4 replaces it with a newly
     * inflated instance.
     */
    LotteryHomeView homeView;

    LotteryNoChanceView noChanceView;

    private LotteryRedPhoneView redPhoneView;

    private LotteryFcodeView fcodeView;

    private LotteryMcoinView mcoinView;

    private LotteryFailView failView;

    private AfterSubmitInfosView afterSubmitInfosView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before the network check so that homeView and noChanceView already exist
        // when the retry button later sets one of them as content.
        initViews();
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            setContentView(R.layout.unconnect_network);
            noNetworkLayout = (LinearLayout) findViewById(R.id.no_network);
            noNetworkSettingButton = (Button) findViewById(R.id.no_network_setting);
            noNetworkSettingButton.setOnClickListener(new SettingsClickListener(this));
            noNetworkRetryButton = (Button) findViewById(R.id.no_network_tryagain);
            noNetworkRetryButton.setOnClickListener(new RetryClickListener(this));
        } else {
            // A lottery state of 0 selects the no-chance screen, and any other value, such as 1 or
            // -1, selects the home screen; RetryClickListener repeats the same rule.
            int state = HomeSettings.getLotteryState(getApplicationContext());
            if (state == 0) {
                setContentView(noChanceView);
            } else {
                setContentView(homeView);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        // Each view is inflated with a null parent, so it is detached and can be passed whole to
        // setContentView. The root of each layout must be the matching custom view class, or the
        // cast throws ClassCastException.
        LayoutInflater inflater = LayoutInflater.from(getBaseContext());
        homeView = (LotteryHomeView) inflater.inflate(R.layout.lottery_home_view, null);
        redPhoneView = (LotteryRedPhoneView) inflater.inflate(R.layout.lottery_redphone_step1,
                null);
        fcodeView = (LotteryFcodeView) inflater.inflate(R.layout.lottery_fcode_view, null);
        mcoinView = (LotteryMcoinView) inflater.inflate(R.layout.lottery_mcoins_view, null);
        failView = (LotteryFailView) inflater.inflate(R.layout.lottery_noprize, null);
        noChanceView = (LotteryNoChanceView) inflater.inflate(R.layout.no_chance_view, null);
        afterSubmitInfosView = (AfterSubmitInfosView) inflater.inflate(
                R.layout.redphone_step2_view, null);
        // Each screen gets this activity so that it can call showView to move to the next step.
        homeView.setActivity(this);
        redPhoneView.setActivity(this);
        fcodeView.setActivity(this);
        mcoinView.setActivity(this);
        failView.setActivity(this);
        afterSubmitInfosView.setActivity(this);
        noChanceView.setActivity(this);
    }

    /**
     * Chooses the screen by index: 0 fail, 1 red phone, 2 fcode, 3 mcoin, 4 a fresh home view, 5
     * after-submit, 6 no chance. Any other index leaves the current screen in place. result is
     * only read for indexes 1 to 3.
     */
    public void showView(int index, String result) {

        switch (index) {
            case 0:
                setContentView(failView);
                // When animations are enabled, the content is hidden first and then animated in;
                // otherwise the view appears as inflated.
                if (DeviceUtils.isAnimationEnabled()) {
                    failView.hideContent();
                    failView.startAnimation();
                }
                break;
            case 1:
                // The result is handed to the view before it becomes the content, so it is in
                // place when the view is shown.
                redPhoneView.setSerial(result);
                setContentView(redPhoneView);
                if (DeviceUtils.isAnimationEnabled()) {
                    redPhoneView.hideContent();
                    redPhoneView.startAnimation();
                }
                break;
            case 2:
                fcodeView.setFcode(result);
                setContentView(fcodeView);
                if (DeviceUtils.isAnimationEnabled()) {
                    fcodeView.hideContent();
                    fcodeView.startAnimation();
                }
                break;
            case 3:
                mcoinView.setMcoin(result);
                setContentView(mcoinView);
                if (DeviceUtils.isAnimationEnabled()) {
                    mcoinView.hideContent();
                    mcoinView.startAnimation();
                }
                break;
            case 4:
                // A new home view is inflated rather than reusing the one from initViews. Because
                // the field is overwritten, the retry listener and later calls use the new
                // instance.
                LayoutInflater inflater = LayoutInflater.from(getBaseContext());
                homeView = (LotteryHomeView) inflater
                        .inflate(R.layout.lottery_home_view, null);

                homeView.setActivity(this);
                setContentView(homeView);
                break;
            case 5:
                // Indexes 5 and 6 show their screens without the hide-and-animate step.
                setContentView(afterSubmitInfosView);
                break;

            case 6:
                setContentView(noChanceView);
                break;
        }
    }

}
