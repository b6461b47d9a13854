/*
 * Delegates speed and distance checks to SpeedChecker; prepareLocation, releaseLocation and
 * resetLocation have empty bodies and do nothing.
 */
package app.location;

import app.location.speed.SpeedChecker;

public class LocationChecks {
    public static void prepareLocation(){
    }
    public static void checkSpeed() {
        SpeedChecker.checkSpeed();
    }

    public static void releaseLocation(){
    }
    public static void checkDistance() {
        SpeedChecker.checkDistance();
    }
    public static void resetLocation(){
    }
}
