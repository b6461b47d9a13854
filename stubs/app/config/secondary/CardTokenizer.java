package app.config.secondary;

/** Stand-in for the card tokenizing service: turns a card into a nonce. */
public interface CardTokenizer {
    void tokenize(CardDetails card, TokenizeCallback callback);
}
