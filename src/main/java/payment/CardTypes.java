package payment;

/** Card types: 1 Visa, 2 Mastercard, 3 American Express, 4 Discover; 0 is unknown. */
public abstract class CardTypes {
    public static int getMinLength(int cardType) {
        return cardType == 1 ? 13 : cardType == 3 ? 15 : 16;
    }

    public static int getMaxLength(int cardType) {
        return cardType == 1 || cardType == 4 ? 19 : cardType == 3 ? 15 : 16;
    }

    /** The type that a card number's leading digits name. */
    public static int fromNumber(String digits) {
        if (digits.startsWith("4")) return 1;
        if (digits.matches("^(5[1-5]|2[2-7]).*")) return 2;
        if (digits.matches("^3[47].*")) return 3;
        if (digits.matches("^(6011|65|64[4-9]).*")) return 4;
        return 0;
    }
}
