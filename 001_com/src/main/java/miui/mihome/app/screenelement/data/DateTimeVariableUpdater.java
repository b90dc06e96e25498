/*
 * Writes the time variables from a millisecond time, using one Calendar in the default time zone
 * and locale. The manager passes the frame time to update, and init fills the variables once so
 * they exist before the first frame.
 */
package miui.mihome.app.screenelement.data;

import java.util.Calendar;

/**
 * Sets the time variables each frame: hour24, hour12, minute, second, year, month (0-11), date,
 * day_of_week (1 is Sunday) and time (ms).
 */
public class DateTimeVariableUpdater extends Updater {
    private final Calendar mCalendar = Calendar.getInstance();

    /**
     * The param is accepted and not used.
     */
    public DateTimeVariableUpdater(VariableUpdaterManager manager, String param) {
        super(manager);
    }

    @Override
    public void init() {
        update(System.currentTimeMillis());
    }

    @Override
    public void update(long time) {
        Variables v = getRoot().mVariables;
        mCalendar.setTimeInMillis(time);
        v.putNum("hour24", mCalendar.get(Calendar.HOUR_OF_DAY));
        // Calendar.HOUR runs from 0 to 11, so 0 is shown as 12; both 00:30 and 12:30 give hour12
        // 12.
        v.putNum("hour12", mCalendar.get(Calendar.HOUR) == 0 ? 12 : mCalendar.get(Calendar.HOUR));
        v.putNum("minute", mCalendar.get(Calendar.MINUTE));
        v.putNum("second", mCalendar.get(Calendar.SECOND));
        v.putNum("year", mCalendar.get(Calendar.YEAR));
        v.putNum("month", mCalendar.get(Calendar.MONTH));
        v.putNum("date", mCalendar.get(Calendar.DAY_OF_MONTH));
        v.putNum("day_of_week", mCalendar.get(Calendar.DAY_OF_WEEK));
        // The raw milliseconds are stored as a double.
        v.putNum("time", time);
    }
}
