package sdk.integration.braintree.wrapper;

import android.app.Activity;

import java.util.UUID;

import app.config.secondary.CardDetails;
import app.config.secondary.CardTokenizer;
import app.config.secondary.TokenizeCallback;
import app.config.secondary.TokenizeResult;

/**
 * Stand-in for the card tokenizing service, without network: a nonce made for the card, or a
 * failure when the key or the card number is empty.
 */
public class BraintreeTokenizer implements CardTokenizer {
    private final String key;

    public BraintreeTokenizer(Activity activity, String key) {
        this.key = key;
    }

    @Override
    public void tokenize(CardDetails card, TokenizeCallback callback) {
        String number = card.getNumber();
        if (key == null || key.isEmpty() || number == null || number.isEmpty()) {
            callback.onResult(new TokenizeResult.Failure(new IllegalArgumentException("missing key or card number")));
            return;
        }
        String last4 = number.substring(Math.max(0, number.length() - 4));
        callback.onResult(new TokenizeResult.Success(new TokenizeResult.Nonce("nonce-" + last4 + "-" + UUID.randomUUID())));
    }
}
