/*
 * Carries mobile configuration as an ApiResponse that is also Serializable. Every setting, from
 * appearance colours to payment-method switches, is a raw String, and the class declares no
 * methods of its own.
 */
package sdk.checkout.mobile.core.data.remote.response;

import network.ApiResponse;

import java.io.Serializable;

public class MobileConfig extends ApiResponse implements Serializable {
    private String mob_Appearance;
    private String mob_Appearance_AlertDialogBackgroundColor;
    private String mob_Appearance_ButtonTextColor;
    private String mob_Appearance_CornerRadius;
    private String mob_Appearance_ErrorColor;
    private String mob_Appearance_PrimaryColor;
    private String mob_Appearance_SecondaryColor;
    private String mob_Appearance_TextColor;
    private String mob_Appearance_TextFieldBackgroundColor;
    private String mob_Channel;
    private String mob_Content_TermsAndConditions;
    private String mob_Credentials_BraintreeTokenizationKey;
    /**
     * Stored as a String, so any reader that needs a number must parse it and handle a null or
     * non-numeric value.
     */
    private String mob_MaxRetryCount;
    private String mob_PaymentMethod_CreditCard;
    private String mob_PaymentMethod_PayPal;
    private String mob_PaymentMethod_eCheck;
}
