package app.config.secondary;

/** Stand-in for the card tokenizing service: a nonce, or the error. */
public abstract class TokenizeResult {
    public static final class Nonce {
        private final String value;

        public Nonce(String value) {
            this.value = value;
        }

        public String getString() {
            return value;
        }
    }

    public static final class Success extends TokenizeResult {
        private final Nonce nonce;

        public Success(Nonce nonce) {
            this.nonce = nonce;
        }

        public Nonce getNonce() {
            return nonce;
        }
    }

    public static final class Failure extends TokenizeResult {
        private final Exception error;

        public Failure(Exception error) {
            this.error = error;
        }

        public Exception getError() {
            return error;
        }
    }
}
