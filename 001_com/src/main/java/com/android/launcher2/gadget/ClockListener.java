/*
 * Contract for clock gadgets: pushed time updates, theme-based screen loading, and a refresh
 * interval.
 */
package com.android.launcher2.gadget;

import java.util.Calendar;

public interface ClockListener {
    /**
     * 更新时间
     */
    void updateTime(Calendar calendar);

    /**
     * 根据主题的路径转载画面
     */
    void loadScreen(String themePath);

    /**
     * 获取画面更新间隔
     */
    int getUpdateInterval();

}
