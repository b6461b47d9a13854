/*
 * Supplies a stored secret as the password by overriding getPwd from PaymentParams.
 */
package payment.config;

import payment.model.PaymentParams;

/**
 * Secret-based configuration.
 */
public class SecretCredentials extends PaymentParams {

    private String secret;

    @Override
    public String getPwd() {
        return secret;
    }

}
