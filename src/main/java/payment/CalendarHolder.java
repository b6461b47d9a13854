package payment;

/**
 * Singleton created once in the static initializer.
 */
public final class CalendarHolder implements DateFormats
{
    public final static CalendarHolder instance;

    static {
        instance = new CalendarHolder();
    }
}
