/*
 * Publishes the battery level as the "battery_level" variable whenever a battery-changed broadcast
 * arrives, the action registered through the base constructor, then invalidates the root so it
 * redraws.
 */
package miui.mihome.app.screenelement.data;

import android.content.Context;
import android.content.Intent;
import miui.mihome.app.screenelement.util.DoubleProperty;

public class BatteryVariableUpdater extends BroadcastUpdater {
    private DoubleProperty batteryLevel = new DoubleProperty("battery_level", this.getRoot().mVariables);

    public BatteryVariableUpdater(VariableUpdaterManager manager) {
        super(manager, "android.intent.action.BATTERY_CHANGED");
    }

    @Override
    public void onBroadcast(Context context, Intent intent, Object extra) {
        if(intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
            int rawLevel = intent.getIntExtra("level", -1);
            // A missing "level" extra reads as -1 and skips the update, so the variable keeps its
            // last value.
            if(rawLevel != -1) {
                int level;
                // Clamped to 100, e.g. 105 becomes 100.
                if(rawLevel >= 100) {
                    level = 100;
                } else {
                    level = rawLevel;
                }

                this.batteryLevel.setDouble(level);
                this.getRoot().invalidate();
            }
        }

    }
}
