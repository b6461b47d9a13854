package com.riskcheck.analytics;

import android.content.Context;
import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

import app.sdk.analytics.device.events.DeviceEventData;

/**
 * Stand-in for the device-data collection service. It collects what the device itself tells
 * (model, OS, locale, time zone) and reports completed for the session, or failed without a
 * merchant id.
 */
public class DataCollector {
    public interface DataCollectionListener {
        void completed(String sessionID);

        void failed(String sessionID, DataCollectionError error);
    }

    public static class DataCollectionError extends Exception {
        public DataCollectionError(String message) {
            super(message);
        }
    }

    private final Context context;
    private final String merchantId;
    private final boolean collectDeviceData;
    private DeviceEventData deviceData;

    public DataCollector(Context context, String merchantId, boolean collectDeviceData) {
        this.context = context;
        this.merchantId = merchantId;
        this.collectDeviceData = collectDeviceData;
    }

    public DeviceEventData getDeviceData() {
        return deviceData;
    }

    public void collectForSession(String sessionID, DataCollectionListener listener) {
        if (merchantId == null || merchantId.isEmpty()) {
            listener.failed(sessionID, new DataCollectionError("no merchant id"));
            return;
        }
        if (collectDeviceData) {
            DeviceEventData data = new DeviceEventData();
            data.setModel(Build.MODEL);
            data.setOs_version(Build.VERSION.RELEASE);
            data.setLanguage(Locale.getDefault().toLanguageTag());
            data.setTimezone_now(TimeZone.getDefault().getID());
            data.setSdk_type(context.getPackageName());
            deviceData = data;
        }
        listener.completed(sessionID);
    }
}
