/*
 * Immutable battery reading; the constructor takes status, level, plugType, scale, which is not
 * the field order.
 */
package com.miui.home.lockscreen;

class BatteryStatus {
    public final int level;
    public final int plugType;
    public final int scale;
    public final int status;

    public BatteryStatus(int status, int level, int plugType, int scale) {
        this.status = status;
        this.level = level;
        this.plugType = plugType;
        this.scale = scale;
    }
}
