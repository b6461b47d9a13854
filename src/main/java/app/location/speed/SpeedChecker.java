/*
 * Compares recent locations from ComponentSetup and reports an event through NativeBridge when
 * movement exceeds a fixed speed or distance limit. checkSpeed keeps one location across calls as
 * its baseline. checkDistance uses the pair that ComponentSetup returns and keeps no state. Both
 * paths share the elapsed-time, speed and reporting helpers.
 */
package app.location.speed;

import android.location.Location;

import sdk.core.app.NativeBridge;
import sdk.location.ComponentSetup;
import lookup.StringDecoder;
import app.location.settings.AutoTimeZone;

public class SpeedChecker {
    private static final float DISTANCE_LIMIT = 10000f; // 10 km
    private static final float SPEED_LIMIT = 343f; // speed of sound, m/s
    private static Location previousSpeedCheckKnownLocation = null;
    private static final float EPSILON = 0.1f;
    private static final float SPEED_CHECK_RECURRENCE = 20f; // seconds
    private static final float MILLISECONDS_TO_SECONDS = 0.001f;

    /**
     * Location times are in milliseconds, so e.g. 5000 ms times 0.001 gives 5 s; a negative result
     * means latest is older.
     */
    private static float getElapsedSeconds(Location latest, Location previous) {
        return (latest.getTime() - previous.getTime()) * MILLISECONDS_TO_SECONDS;
    }

    private static float getElapsedSecondsFromPair(Location[] locations) {
        return getElapsedSeconds(locations[1], locations[0]);
    }

    private static void reportSpeedViolation(final String eventId, float distance,
                                              float timeInSeconds, float speed) {
        NativeBridge.reportEvent(eventId,
                StringDecoder.decode("b3Y"), String.valueOf(distance),
                StringDecoder.decode("b38"), String.valueOf(timeInSeconds),
                StringDecoder.decode("b39"), String.valueOf(speed),
                StringDecoder.decode("b3n"), AutoTimeZone.getAutoTimeZoneState());
    }

    /**
     * Distances under 0.1 m count as no movement and give 0; otherwise e.g. 1000 m over 2 s gives
     * 500.
     */
    private static float computeSpeed(float distance, float timeInSeconds) {
        return distance < EPSILON ? 0 : distance / timeInSeconds;
    }

    public static void checkSpeed() {
        Location latest = ComponentSetup.getInstance().getLastLocation();
        if (latest == null) return;

        // The first call that has a location only stores it, so no speed is computed until a
        // second call.
        if (previousSpeedCheckKnownLocation == null) {
            previousSpeedCheckKnownLocation = latest;
            return;
        }

        float timeInSeconds = getElapsedSeconds(latest, previousSpeedCheckKnownLocation);
        float distance = latest.distanceTo(previousSpeedCheckKnownLocation);
        float speed = computeSpeed(distance, timeInSeconds);

        if (speed > SPEED_LIMIT)
            reportSpeedViolation(StringDecoder.decode("b3b"), distance, timeInSeconds, speed);

        // The baseline advances after every comparison, so each check measures movement since the
        // previous call.
        previousSpeedCheckKnownLocation = latest;
    }

    public static void checkDistance() {
        Location[] locations = ComponentSetup.getInstance().get2LastKnownLocations();
        if (locations == null || locations[1] == null ||
                locations[0] == null) return;

        float timeInSeconds = getElapsedSecondsFromPair(locations);

        // only compare locations that were taken close together in time
        if (timeInSeconds + EPSILON > SPEED_CHECK_RECURRENCE) return;

        // Reached only when the pair spans under about 19.9 s, because 0.1 s is added before
        // comparing with 20.
        float distance = locations[1].distanceTo(locations[0]);

        if (distance > DISTANCE_LIMIT)
            reportSpeedViolation(StringDecoder.decode("b3H"),
                    distance, timeInSeconds, computeSpeed(distance, timeInSeconds));
    }
}
