package payment.api;

import lookup.StringDecoder;

/**
 * SDK modes, indexed from 1.
 */
public abstract class SdkMode {

    /**
     * Accepts 1 or 2; zero throws NullPointerException and other values return null.
     * PaymentPrefs.environment starts at 2.
     */
    public static final String getModeName(int sdkMode) {
        if (sdkMode == 0) {
            throw new NullPointerException();
        }
        String selectedMode;
        switch (sdkMode) {
            case 1: {
                selectedMode = StringDecoder.decode("bqbZ"); break;
            }
            case 2: {
                selectedMode = StringDecoder.decode("bqbC");
                break;
            }
            default:{
                selectedMode = null;
            }
        }
        return selectedMode;
    }

}
