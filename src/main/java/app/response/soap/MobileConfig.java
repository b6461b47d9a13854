package app.response.soap;

import network.ApiResponse;

import java.io.Serializable;

/**
 * Mobile client settings: an access token, appearance values such as colors and corner radius, a
 * channel, terms text, a tokenization key, a retry limit and three payment-method entries. Every
 * field is a private String, and the class shows no accessors. It also implements Serializable,
 * and since every declared field is a String, each of those fields can be serialized.
 */
public class MobileConfig extends ApiResponse implements Serializable {

    private String mob_AccessToken;
    private String mob_Appearance;

    private String mob_Appearance_AlertDialogBackgroundColor;
    private String mob_Appearance_ButtonTextColor;
    private String mob_Appearance_CornerRadius;
    private String mob_Appearance_PrimaryColor;
    private String mob_Appearance_ErrorColor;
    private String mob_Appearance_SecondaryColor;
    private String mob_Appearance_TextColor;
    private String mob_Appearance_TextFieldBackgroundColor;

    private String mob_Channel;
    private String mob_Content_TermsAndConditions;

    private String mob_Credentials_BraintreeTokenizationKey;

    /**
     * Typed String like every field here, so any numeric use needs parsing by the reader.
     */
    private String mob_MaxRetryCount;

    private String mob_PaymentMethod_CreditCard;
    private String mob_PaymentMethod_eCheck;
    private String mob_PaymentMethod_PayPal;

}
