package lookup;

/**
 * Stand-in for the hidden-string lookup. It decodes nothing: each key comes back inside single
 * quotes, so every hidden string stays a distinct opaque value (and a quoted literal where it is
 * read as a date pattern).
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String key) {
        return "'" + key + "'";
    }
}
