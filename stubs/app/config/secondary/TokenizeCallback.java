package app.config.secondary;

/** Stand-in for the card tokenizing service: receives the outcome. */
public interface TokenizeCallback {
    void onResult(TokenizeResult result);
}
