/*
 * Gathers the device and session context that goes with tracking events. Device model, OS release
 * and device type are fixed at construction from the platform and a constant. The ids come from
 * the caller, the environment from saved preferences, and the version name from the package
 * manager. Every field can be replaced later through its setter.
 */
package sdk.checkout.mobile.core.data.remote.session.tracking;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import payment.api.PaymentPrefs;

import lookup.StringDecoder;

public class ClientSessionInfo {
    private String correlationId;
    private String customerId;
    /**
     * Taken from the platform build info, so it describes the device the code runs on, not
     * anything the caller passes in.
     */
    private String deviceModel = Build.MODEL;
    private String deviceType = StringDecoder.decode("bLb");
    private String deviceVersion = Build.VERSION.RELEASE;
    private String environment;
    private String orderId;
    private String sdkVersion;

    public ClientSessionInfo(Context context, String correlationId, String orderId, String customerId) {
        this.correlationId = correlationId;
        this.orderId = orderId;
        this.customerId = customerId;
        // Both this lookup and the version lookup below go through the given context, so a null
        // context fails here.
        this.environment = PaymentPrefs.getSavedValue(context);
        try {
            // Uses the context's own package name with no flags, so the value is the version name
            // of the package that the context belongs to. If that package is not found, the error
            // is logged at debug level and the field stays null instead of the constructor
            // failing.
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

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
