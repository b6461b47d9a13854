/*
 * Validates a card number: it must parse as a number, fit the length range of its card type when
 * one is given, and pass the Luhn checksum.
 */
package payment;

public abstract class CardValidator
{
    public static boolean isValidCardNumber(String number, int cardType)
    {
        if (!number.isEmpty()) {
            try {
                Double.parseDouble(number);
            }
            catch (final NumberFormatException e) {
                return false;
            }
            // Card type 0 skips the length bounds.
            if (cardType != 0) {
                int length = number.length();
                if (length < CardTypes.getMinLength(cardType) || length > CardTypes.getMaxLength(cardType)) {
                    return false;
                }
            }
            // Luhn checksum
            int sum = 0;
            boolean isEven = false;
            for (int i = number.length() - 1; i >= 0; --i) {
                int digit = number.charAt(i) - '0';
                if (isEven) {
                    digit <<= 1; // double every second digit
                }
                // Adds the digits of a doubled value, so 16 counts as 1+6=7. For "18", the 8 stays
                // 8 and the 1 doubles to 2, so the sum is 10, ends in 0, and the number passes.
                sum += digit / 10 + digit % 10;
                isEven = !isEven;
            }
            return sum % 10 == 0;
        }
        return false;
    }
}
