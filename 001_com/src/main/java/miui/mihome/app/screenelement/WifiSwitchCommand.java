/*
 * Keeps a WifiStateTracker fed with the WIFI_STATE_CHANGED broadcasts the superclass is set up
 * for. It writes the tracker's current state to wifi_state and asks the tracker to enable or
 * disable Wi-Fi.
 */
package miui.mihome.app.screenelement;

import android.content.Context;
import android.content.Intent;

/**
 * Switches Wi-Fi on, off or over, and mirrors its state (see NetworkStateTracker) in "wifi_state".
 */
class WifiSwitchCommand extends StateReceiverCommand {
    private final WifiStateTracker mTracker = new WifiStateTracker();
    private final ToggleConfig mConfig;

    public WifiSwitchCommand(ScreenElementRoot screen, String value) {
        super(screen, "wifi_state", "android.net.wifi.WIFI_STATE_CHANGED");
        mConfig = new ToggleConfig(value);
    }

    @Override
    public void onNotify(Context context, Intent intent, Object extra) {
        // The tracker handles the intent before the superclass handles the same broadcast.
        mTracker.handleIntent(context, intent);
        super.onNotify(context, intent, extra);
    }

    @Override
    protected void update() {
        updateVariable(mTracker.getCurrentState(screen.getContext().mContext));
    }

    @Override
    protected void perform() {
        Context context = screen.getContext().mContext;
        // In toggle mode Wi-Fi is enabled unless the tracker reports state 1, and disabled when it
        // does.
        mTracker.setEnabled(context, mConfig.isToggle ? mTracker.getCurrentState(context) != 1 : mConfig.isOn);
    }
}
