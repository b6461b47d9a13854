/*
 * Shared formatting constants; as interface fields they are static and final, so every
 * implementing class reads the same instances unqualified, and calendar holds the time at which
 * the interface was initialized.
 */
package payment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import lookup.StringDecoder;

// shared date formats and calendar
public interface DateFormats
{
    final SimpleDateFormat shortDateFormat  = new SimpleDateFormat(StringDecoder.decode("Hbgb"));
    final SimpleDateFormat expiryDateFormat = new SimpleDateFormat(StringDecoder.decode("HbgH"));
    final SimpleDateFormat longDateFormat   = new SimpleDateFormat(StringDecoder.decode("HbgY"));
    final Calendar calendar = Calendar.getInstance();
}
