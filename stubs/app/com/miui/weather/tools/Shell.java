package com.miui.weather.tools;

import android.os.SystemProperties;

/**
 * Stand-in for the root shell that the weather runs commands in (README, 'Stand-ins'): no root
 * shell can be had here. It runs the one command the app gives, "setprop NAME VALUE", by setting
 * the system property in this process; any other command is refused.
 */
public class Shell {
    public static boolean exec(String format, Object... args) {
        String[] command = String.format(format, args).trim().split("\\s+");
        if (command.length != 3 || !"setprop".equals(command[0])) {
            return false;
        }
        SystemProperties.set(command[1], command[2]);
        return true;
    }
}
