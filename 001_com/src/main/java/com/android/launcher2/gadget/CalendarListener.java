/*
 * Callback contract for clock faces: calendar updates, a face type query and timezone changes.
 */
package com.android.launcher2.gadget;

import java.util.Calendar;

public interface CalendarListener {
    
    void onCalendarUpdate(Calendar calendar);

    int getFaceType();

    void onTimezoneChanged(String timezone);
}
