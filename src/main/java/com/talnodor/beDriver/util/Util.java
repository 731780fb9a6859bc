/*
 * Static helpers: a haversine distance in km, plus the connectivity check and no-internet dialog
 * that MainActivity uses to report a failed load.
 */
package com.talnodor.beDriver.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Util {

	/**
	 * Great-circle distance in km between two points given in degrees.
	 */
	public static double get_distance_between_two_locations_using_lat_long(
			double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// 6371 is the Earth's mean radius in km. For example, from 30.0, 31.0 to 30.1, 31.0, dLat
		// is 0.001745 rad, a is about 7.6e-7, and the result is 11.12 km.
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	public static boolean isConnectingToInternet(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		return info != null && info.isConnected();
	}

	public static void showNoInternetDialog(Context con) {
		new AlertDialog.Builder(con).setTitle("No Internet Connection")
				.setMessage("Please check your internet connection and try again.")
				.setPositiveButton("OK", null).show();
	}
}
