/*
 * Supplies a stored token as the password by overriding getPwd from PaymentParams.
 */
package payment.config;

import payment.model.PaymentParams;

/**
 * Token-based configuration.
 */
public class TokenCredentials extends PaymentParams {

    private String token;

    @Override
    public String getPwd() {
        return token;
    }

}
