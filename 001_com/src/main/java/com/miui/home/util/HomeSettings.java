package com.miui.home.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The lottery's saved state (whether it is open, the chances left and the day they were counted,
 * the numbers drawn, the prizes won) and the settings app that its screens open.
 */
public class HomeSettings {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lottery", Context.MODE_PRIVATE);
    }

    /** 0 when the lottery has closed; it is open until then. */
    public static int getLotteryState(Context context) {
        return prefs(context).getInt("lottery_state", 1);
    }

    /** -1 before the first chances are given. */
    public static int getChances(Context context) {
        return prefs(context).getInt("chances", -1);
    }

    public static void setChances(Context context, int chances) {
        prefs(context).edit().putInt("chances", chances).commit();
    }

    public static Long getLastDate(Context context) {
        return prefs(context).getLong("last_date", 0);
    }

    public static void setLastDate(Context context, long date) {
        prefs(context).edit().putLong("last_date", date).commit();
    }

    public static String getLotteryNumbers(Context context) {
        return prefs(context).getString("lottery_numbers", null);
    }

    public static void setLotteryNumbers(Context context, String numbers) {
        prefs(context).edit().putString("lottery_numbers", numbers).commit();
    }

    /** The prizes won, separated by ';', or null when none is. */
    public static String getPrizeRecords(Context context) {
        return prefs(context).getString("prize_records", null);
    }

    public static String getSettingPackage(Context context, String appType) {
        return AppPreferenceStore.getCommonPackageName(context, appType);
    }

    public static String getSettingClass(Context context, String appType) {
        return AppPreferenceStore.getCommonClassName(context, appType);
    }
}
