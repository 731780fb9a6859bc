package com.talnodor.beDriver.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position at each call, from GPS or else the network; 0, 0 when there
 * is none.
 */
public class GPSTracker {

	LocationManager lm;

	public GPSTracker(Context con) {
		lm = (LocationManager) con.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The network fix is used only when GPS has none, however old the GPS fix is.
	 */
	Location getLocation() {
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return location != null ? location
				: lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Each getter looks the fix up again, so the latitude and longitude can come from two
	 * different fixes.
	 */
	public double getLatitude() {
		Location location = getLocation();
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		Location location = getLocation();
		return location == null ? 0 : location.getLongitude();
	}
}
