package app.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;

import sdk.core.app.AppContextHolder;
import sdk.core.app.NativeBridge;
import lookup.StringDecoder;

/**
 * Monitors the device's default proxy and forwards proxy addresses to
 * {@link NativeBridge}.
 * <p>
 * On initialization, the current default proxy is immediately detected and
 * applied. A {@link BroadcastReceiver} is then registered that re-checks the
 * proxy whenever its broadcast arrives.
 */
public class ProxyMonitor {
    /** The last proxy address that was applied, or {@code null} if none. */
    private static String mLastProxy = null;

    /**
     * Reads the current default proxy from the {@link ConnectivityManager} and
     * joins its host and port into one string.
     *
     * @return The proxy address, or {@code null} if no proxy is configured or
     * the connectivity manager is unavailable
     */
    private static String getDefaultProxyAddress() {
        // The cast relies on the decoded name resolving to the connectivity service. A context
        // without that service yields null, which is handled below.
        ConnectivityManager cm = (ConnectivityManager) AppContextHolder.get().getSystemService(StringDecoder.decode("bRb"));
        if (cm == null) return null;
        ProxyInfo proxy = cm.getDefaultProxy();
        // No configured default proxy comes back as null, and this method passes that null on to
        // its caller.
        if (proxy == null) return null;
        String host = proxy.getHost();
        int port = proxy.getPort();
        // Host and port are joined with a decoded separator, for example host, then the separator,
        // then 8080. Neither part is checked before joining.
        return host + StringDecoder.decode("bRH") + port;
    }

    /**
     * Registers a {@link BroadcastReceiver} that calls {@link #updateProxy()}
     * on every matching broadcast.
     */
    private static void registerProxyReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ProxyMonitor.updateProxy();
            }
        };
        // Each call registers another receiver on the application context and never unregisters
        // it. Calling init twice would make every broadcast run updateProxy twice.
        AppContextHolder.get().registerReceiver(receiver, new IntentFilter(StringDecoder.decode("bRY")));
    }

    /**
     * Entry point for proxy monitoring. Detects the initial proxy state
     * and registers the broadcast receiver.
     */
    public static void init() {
        // The current state is applied before registering, so a proxy is sent even if no broadcast
        // ever arrives.
        updateProxy();
        registerProxyReceiver();
    }

    /**
     * Re-detects the current default proxy. If a proxy is configured, applies
     * it via {@link NativeBridge#applyProxy(String)}; if a previously applied
     * proxy was removed, clears it via {@link NativeBridge#clearProxy()}.
     */
    public static void updateProxy() {
        String proxyAddress = getDefaultProxyAddress();

        if (proxyAddress != null) {
            // A proxy is re-applied on every call even when it is unchanged. mLastProxy only
            // decides whether clearProxy is needed later.
            mLastProxy = proxyAddress;
            NativeBridge.applyProxy(proxyAddress);
        } else if (mLastProxy != null) {
            // clearProxy runs only on the change from a proxy to none, not on repeated checks that
            // find no proxy.
            mLastProxy = null;
            NativeBridge.clearProxy();
        }
    }
}
