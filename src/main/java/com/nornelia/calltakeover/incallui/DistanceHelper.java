package com.nornelia.calltakeover.incallui;

import android.location.Address;

/**
 * Base class for calculating the distance to an address. The default
 * implementation is not able to find any distance.
 */
public abstract class DistanceHelper {

    /**
     * Multiply a distance in meters by this, e.g. 1500 m gives 1.5 km.
     */
    public static final float KILOMETERS_PER_METER = 0.001f;

    public static final float MILES_PER_METER = 0.000621371192f;

    /**
     * A return value which tells the calling object that we won't be able to
     * retrieve a valid location.
     */
    public static final float DISTANCE_NOT_FOUND = -1;

    /**
     * Callback interface for when a locator is ready to return its value(s).
     */
    public interface Listener {
        public void onLocationReady();
    }

    /**
     * Calculate how far we are from the given address.
     */
    public float calculateDistance(Address address) {
        // Subclasses override this. The base version always reports that no distance could be
        // found.
        return DISTANCE_NOT_FOUND;
    }

    /**
     * Use to clean up any resources you may be holding on to before your
     * activity or service shuts down.
     */
    public void cleanUp() {
    }
}
