/*
 * Gson fills the private fields straight from the host's JSON by their names, so a key missing
 * from the JSON leaves its field null, or 0.0 for amount. The configuration kvm arrives separately
 * as JSON text through setKvm. Serializable lets the whole object travel as an Intent extra.
 */
package payment.model;

import com.google.gson.Gson;

import java.io.Serializable;

import payment.config.MobileConfig;

/** The session parameters of one payment, read from the host's JSON, and its configuration. */
public class PaymentParams implements Serializable {
    private String clientId;
    private String pwd;
    private String env;
    private String correlationId;
    private double amount;
    private String deviceData;
    private String orderId;
    private String customerId;
    private MobileConfig kvm;

    public String getClientId() {
        return clientId;
    }

    public String getPwd() {
        return pwd;
    }

    public String getEnv() {
        return env;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public double getAmount() {
        return amount;
    }

    public String getDeviceData() {
        return deviceData;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public MobileConfig getKvm() {
        return kvm;
    }

    /**
     * Each call replaces kvm with a freshly parsed MobileConfig.
     */
    public void setKvm(String json) {
        kvm = new Gson().fromJson(json, MobileConfig.class);
    }
}
