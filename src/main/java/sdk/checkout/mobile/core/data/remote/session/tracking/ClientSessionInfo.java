package sdk.checkout.mobile.core.data.remote.session.tracking;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import payment.api.PaymentPrefs;

import lookup.StringDecoder;

/**
 * Snapshot of the device and session taken at construction. Later changes to prefs or the package
 * version are not seen until a new instance is built.
 */
public class ClientSessionInfo {
    private String correlationId;
    private String customerId;
    /**
     * Device model, type and OS release are set by field initializers, so they are filled before
     * the constructor body runs.
     */
    private String deviceModel = Build.MODEL;
    private String deviceType = StringDecoder.decode("bLb");
    private String deviceVersion = Build.VERSION.RELEASE;
    private String environment;
    private String orderId;
    private String sdkVersion;

    public ClientSessionInfo(Context context, String str, String str2, String str3) {
        this.correlationId = str;
        this.orderId = str2;
        this.customerId = str3;
        // environment is read from saved prefs once, through the given Context.
        this.environment = PaymentPrefs.getSavedValue(context);
        try {
            // Reports the versionName of the package that owns this Context, which is the host
            // app's package.
            this.sdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(StringDecoder.decode("bLH"), e.toString());
            this.sdkVersion = null;
        }
    }

    public String getCorrelationId() {
        return this.correlationId;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getDeviceVersion() {
        return this.deviceVersion;
    }

    public String getEnvironment() {
        return this.environment;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public void setCorrelationId(String str) {
        this.correlationId = str;
    }

    public void setCustomerId(String str) {
        this.customerId = str;
    }

    public void setDeviceModel(String str) {
        this.deviceModel = str;
    }

    public void setDeviceType(String str) {
        this.deviceType = str;
    }

    public void setDeviceVersion(String str) {
        this.deviceVersion = str;
    }

    public void setEnvironment(String str) {
        this.environment = str;
    }

    public void setOrderId(String str) {
        this.orderId = str;
    }

    public void setSdkVersion(String str) {
        this.sdkVersion = str;
    }
}
