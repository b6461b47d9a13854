/*
 * Checks a five-character month and year expiry. The first two characters must be a month from 1
 * to 12, the whole string must parse with the shared expiryDateFormat, and the month and two-digit
 * year must not be earlier than the current ones.
 */
package payment;

import java.text.ParseException;
import java.util.Calendar;

import lookup.StringDecoder;

public final class ExpiryValidator implements DateFormats
{
    public final static ExpiryValidator instance;

    static {
        instance = new ExpiryValidator();
    }

    public static boolean isValidExpiry(String expiryDate) {
        if (!expiryDate.isEmpty() && expiryDate.length() == 5) {
            int leadingMonth;
            try {
                leadingMonth = Integer.parseInt(expiryDate.substring(0, 2));
            } catch (NumberFormatException e) {
                return false;
            }
            if (leadingMonth >= 1 && leadingMonth <= 12) {
                // check the format by parsing it
                try {
                    expiryDateFormat.parse(expiryDate);
                } catch (ParseException e) {
                    return false;
                }
                // compare with the current month and year
                Calendar now = Calendar.getInstance();
                // Calendar.MONTH counts from 0, so 1 is added to match the 1 to 12 months parsed
                // from the string.
                int currentMonth = now.get(Calendar.MONTH) + 1;
                int currentYear = now.get(Calendar.YEAR) % 100;

                String [] date = expiryDate.split(StringDecoder.decode("Hbg8"));

                int month;
                int year;
                try {
                    month = Integer.parseInt(date[0]);
                    year = Integer.parseInt(date[1]);
                } catch (NumberFormatException e) {
                    return false;
                }
                // A later year passes, and the same year passes when the month is the current one
                // or later, so a card expiring this month still counts as valid.
                return year > currentYear
                        || year == currentYear && month >= currentMonth;
            }
        }
        return false;
    }
}
