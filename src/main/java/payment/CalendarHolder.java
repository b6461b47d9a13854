package payment;

import java.util.Calendar;

/**
 * Singleton created once in the static initializer. The Calendar instance fetched there is
 * discarded.
 */
public final class CalendarHolder implements DateFormats
{
    public final static CalendarHolder instance;

    static {
        Calendar.getInstance();
        instance = new CalendarHolder();
    }
}
