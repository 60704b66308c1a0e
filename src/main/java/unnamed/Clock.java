/*
 * Holds a static 12-hour wall-clock reading that callers refresh by feeding elapsed milliseconds
 * into addElapsed.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class Clock {

    public static int hour;
    public static int minute;
    public static boolean isAm = true;
    public static int elapsedMillis = 0;

    /**
     * Returns true once the accumulated time reaches a minute, after re-reading the clock; any
     * remainder past 60000 is dropped rather than carried over.
     */
    public static boolean addElapsed(int delta) {
        elapsedMillis += delta;
        if (elapsedMillis >= 60000) {
            refreshTime();
            elapsedMillis = 0;
            return true;
        }
        return false;
    }

    public static void refreshTime() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        hour = calendar.get(Calendar.HOUR);
        // Calendar.HOUR runs from 0 to 11, so both midnight and noon show as 12.
        if (hour == 0) {
            hour = 12;
        }
        minute = calendar.get(Calendar.MINUTE);
        isAm = calendar.get(Calendar.AM_PM) == Calendar.AM;
    }
}
