package sdk.payments.mobile.core.api;

/** Maps the SDK environment (1 or 2) to its code (0 or 1); any other environment gives -1. */
public abstract class EnvironmentCodes {
    public static int getEnvironmentCode(int environment) {
        return environment == 1 || environment == 2 ? environment - 1 : -1;
    }
}
