/*
 * Constants holding the app's custom C2D_MESSAGE and MAPS_RECEIVE permission name strings.
 */
package com.talnodor.beDriver;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.talnodor.beDriver.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.talnodor.beDriver.permission.MAPS_RECEIVE";
    }
}
