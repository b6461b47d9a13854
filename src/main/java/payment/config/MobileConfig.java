/*
 * Holds remote configuration values as plain strings: an access token, a channel, appearance
 * settings, a retry limit, terms text, a tokenization key and per-method payment entries. It is
 * Serializable, so it can be passed or stored as a whole. Only the access token can be replaced
 * through a setter; every other field is read through its getter alone and stays null unless it is
 * filled outside the setters, for instance by deserialization.
 */
package payment.config;

import java.io.Serializable;

/**
 * Configuration entity.
 */
public class MobileConfig implements Serializable {

    /**
     * This is the one field that can change through this class's API. setMob_AccessToken
     * overwrites it with no check, so null is accepted.
     */
    private String mob_AccessToken;
    private String mob_Channel;
    private String mob_Appearance;
    private String mob_Appearance_AlertDialogBackgroundColor;
    private String mob_Appearance_ButtonTextColor;
    /**
     * Stored as text, like the retry count below, so any numeric parsing and the handling of bad
     * text fall to the reader.
     */
    private String mob_Appearance_CornerRadius;
    private String mob_Appearance_ErrorColor;
    private String mob_Appearance_PrimaryColor;
    private String mob_Appearance_SecondaryColor;
    private String mob_Appearance_TextColor;
    private String mob_Appearance_TextFieldBackgroundColor;
    /**
     * Kept as a string, not a number; a caller that needs a count must parse it and handle null or
     * non-numeric text.
     */
    private String mob_MaxRetryCount;
    private String mob_Content_TermsAndConditions;
    private String mob_Credentials_BraintreeTokenizationKey;
    /**
     * Payment method entries are strings too, so callers must interpret the text themselves.
     */
    private String mob_PaymentMethod_CreditCard;
    private String mob_PaymentMethod_PayPal;
    private String mob_PaymentMethod_eCheck;

    public String getMob_AccessToken() {
        return mob_AccessToken;
    }

    public void setMob_AccessToken(String mob_AccessToken) {
        this.mob_AccessToken = mob_AccessToken;
    }

    public String getMob_Channel() {
        return mob_Channel;
    }

    public String getMob_Appearance() {
        return mob_Appearance;
    }

    public String getMob_Appearance_AlertDialogBackgroundColor() {
        return mob_Appearance_AlertDialogBackgroundColor;
    }

    public String getMob_Appearance_ButtonTextColor() {
        return mob_Appearance_ButtonTextColor;
    }

    public String getMob_Appearance_CornerRadius() {
        return mob_Appearance_CornerRadius;
    }

    public String getMob_Appearance_ErrorColor() {
        return mob_Appearance_ErrorColor;
    }

    public String getMob_Appearance_PrimaryColor() {
        return mob_Appearance_PrimaryColor;
    }

    public String getMob_Appearance_SecondaryColor() {
        return mob_Appearance_SecondaryColor;
    }

    public String getMob_Appearance_TextColor() {
        return mob_Appearance_TextColor;
    }

    public String getMob_Appearance_TextFieldBackgroundColor() {
        return mob_Appearance_TextFieldBackgroundColor;
    }

    public String getMob_MaxRetryCount() {
        return mob_MaxRetryCount;
    }

    public String getMob_Content_TermsAndConditions() {
        return mob_Content_TermsAndConditions;
    }

    public String getMob_Credentials_BraintreeTokenizationKey() {
        return mob_Credentials_BraintreeTokenizationKey;
    }

    public String getMob_PaymentMethod_CreditCard() {
        return mob_PaymentMethod_CreditCard;
    }

    public String getMob_PaymentMethod_PayPal() {
        return mob_PaymentMethod_PayPal;
    }

    public String getMob_PaymentMethod_eCheck() {
        return mob_PaymentMethod_eCheck;
    }
}
