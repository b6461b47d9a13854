package sdk.location;

import android.location.Location;
import android.location.LocationListener;

/** Keeps the device's last two location fixes. */
public final class ComponentSetup implements LocationListener {
    private static final ComponentSetup INSTANCE = new ComponentSetup();
    private final Location[] lastTwo = new Location[2];

    public static ComponentSetup getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        lastTwo[0] = lastTwo[1];
        lastTwo[1] = location;
    }

    public synchronized Location getLastLocation() {
        return lastTwo[1];
    }

    /** The older fix first, then the newer one. */
    public synchronized Location[] get2LastKnownLocations() {
        return lastTwo.clone();
    }
}
