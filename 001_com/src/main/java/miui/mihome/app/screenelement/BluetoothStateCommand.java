/*
 * Drives the default Bluetooth adapter from a toggle-or-set config and mirrors its state into a
 * variable. perform asks the adapter to enable or disable and then calls update. update reads
 * isEnabled and publishes 1 when on, 2 while an enable issued here is still pending, and 0
 * otherwise. The inherited broadcast listener reruns update on each adapter state change.
 */
package miui.mihome.app.screenelement;

import android.bluetooth.BluetoothAdapter;

class BluetoothStateCommand extends StateReceiverCommand {
    private BluetoothAdapter adapter;
    // set while an enable request issued by this command is pending
    private boolean enabledByCommand;
    private boolean enabledState;
    private ToggleConfig config;

    public BluetoothStateCommand(ScreenElementRoot screen, String value) {
        super(screen, "bluetooth_state", "android.bluetooth.adapter.action.STATE_CHANGED");
        this.config = new ToggleConfig(value);
    }

    @Override
    protected void perform() {
        if (ensureAdapter()) {
            if (this.config.isToggle) {
                if (this.enabledState) {
                    this.adapter.disable();
                    this.enabledByCommand = false;
                } else {
                    this.adapter.enable();
                    this.enabledByCommand = true;
                }
            } else if (!this.enabledByCommand && this.enabledState != this.config.isOn) {
                if (this.config.isOn) {
                    this.adapter.enable();
                    this.enabledByCommand = true;
                } else {
                    this.adapter.disable();
                    this.enabledByCommand = false;
                }
            }
            update();
        }
    }

    @Override
    protected void update() {
        if (ensureAdapter()) {
            this.enabledState = this.adapter.isEnabled();
            if (this.enabledState) {
                // Clearing the pending flag once on means a later off reading reports 0, not 2.
                this.enabledByCommand = false;
                updateVariable(1);
                return;
            }
            updateVariable(this.enabledByCommand ? 2 : 0);
        }
    }

    private boolean ensureAdapter() {
        if (this.adapter == null) {
            this.adapter = BluetoothAdapter.getDefaultAdapter();
        }
        return this.adapter != null;
    }
}
