/*
 * An action command that reads and switches mobile data, publishing 1 or 0 to the data_state
 * variable. update reads the enabled flag from ConnectivityManager and caches it. perform combines
 * that cached flag with a ToggleConfig parsed from the value string to pick a target state, either
 * flipping it or forcing it on or off. It calls TelephonyManager only when the target differs.
 */
package miui.mihome.app.screenelement;

import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

class MobileDataCommand extends StateReceiverCommand {
    private boolean mMobileDataEnabled;
    private ConnectivityManager mConnectivityManager;
    private ToggleConfig mToggleSpec;

    public MobileDataCommand(ScreenElementRoot root, String value) {
        super(root, "data_state", BroadcastManager.MOBILE_DATA_CHANGED_ACTION);
        this.mToggleSpec = new ToggleConfig(value);
    }

    private boolean isConnectivityAvailable() {
        // The manager is looked up once and cached. If the lookup returns null, both update and
        // perform do nothing.
        if (this.mConnectivityManager == null) {
            this.mConnectivityManager = (ConnectivityManager) this.screen.getContext().mContext.getSystemService("connectivity");
        }
        return this.mConnectivityManager != null;
    }

    @Override // miui.mihome.app.screenelement.StateReceiverCommand
    protected void update() {
        if (isConnectivityAvailable()) {
            this.mMobileDataEnabled = this.mConnectivityManager.getMobileDataEnabled();
            updateVariable(this.mMobileDataEnabled ? 1 : 0);
        }
    }

    @Override // miui.mihome.app.screenelement.ActionCommand
    protected void perform() {
        boolean oldState = this.mMobileDataEnabled;
        if (isConnectivityAvailable()) {
            boolean newState = oldState;
            if (this.mToggleSpec.isToggle) {
                newState = !this.mMobileDataEnabled;
            } else {
                newState = this.mToggleSpec.isOn;
            }
            // The comparison is against the value cached by the last update, not a fresh read. For
            // example, with the cache false and isOn true, data is enabled.
            if (this.mMobileDataEnabled != newState) {
                ((TelephonyManager) this.screen.getContext().mContext.getSystemService("phone")).setDataEnabled(newState);
            }
        }
    }
}
