/*
 * Contract for a clock view: it accepts a time and a format, and reports its style and update
 * interval.
 */
package com.android.launcher2.gadget;

import java.util.Calendar;

public interface ClockDisplay {
    void setTime(Calendar time);
    
    void setFormat(String gadgetClockFormat);
    
    int getStyle();

    int getUpdateInterval();
}
