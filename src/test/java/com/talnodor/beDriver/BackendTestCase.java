/*
 * Serves as the base for Robolectric tests that need the HTTP backend. Before each test it
 * launches the Python backend script as a child process, reads its port, stores that port as the
 * API path in sp, and makes AsyncTask run its background part inline. Because of this, a click
 * followed by idle() has already applied the reply. Helpers read the backend's current state over
 * a direct GET, launch MainActivity, open a request by tapping its row, and set the last known GPS
 * position.
 */
package com.talnodor.beDriver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.talnodor.beDriver.util.JSONParser;
import com.talnodor.beDriver.util.sp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helper: runs the backend's stand-in (stubs/backend.py) on a free port of 127.0.0.1, points
 * the app at it, and runs each AsyncTask's background part on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

	Process backend;
	Context con = RuntimeEnvironment.getApplication();

	@Before
	public void startBackend() throws Exception {
		// The argument "0" asks the script for a free port, and readLine blocks until the script
		// prints the port it chose.
		backend = new ProcessBuilder("python3", "stubs/backend.py", "0").start();
		String port = new BufferedReader(new InputStreamReader(
				backend.getInputStream())).readLine();
		sp.setApiPath(con, "http://127.0.0.1:" + port + "/api/");
		// Only doInBackground runs inline; onPostExecute is still posted to the main looper, which
		// is why callers run idle() afterwards.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Static fields outlive a single test in the same JVM, so this is reset for each one.
		RequestedUserActivity.gps = null;
	}

	@After
	public void stopBackend() throws Exception {
		backend.destroy();
		// Tests also call this mid-test to make the backend unreachable. The second call from
		// @After is harmless because destroy does nothing on a process that has already exited.
		backend.waitFor();
	}

	/** The request as the stand-in holds it now. */
	JSONObject held(String id) throws Exception {
		// Reads the backend directly rather than through the app, so assertions see what was
		// stored and not what the screen shows.
		JSONArray requests = new JSONParser().makeHttpRequest(
				sp.getApiPath(con) + "get-requests.php", "GET",
				new ArrayList<NameValuePair>()).getJSONArray("requests");
		for (int i = 0; i < requests.length(); i++)
			if (requests.getJSONObject(i).getString("id").equals(id))
				return requests.getJSONObject(i);
		// When no request has this id, the null return makes the caller's getString fail with a
		// NullPointerException.
		return null;
	}

	MainActivity startMain() {
		// setup runs create, start and resume, so onCreate has started the load; idle then
		// delivers its result into the list.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** Opens a request as the driver does: the start lists it and a tap on its row opens it. */
	RequestedUserActivity open(String id) {
		return open(startMain(), id);
	}

	RequestedUserActivity open(MainActivity main, String id) {
		// If no row has the id, no activity is started and getNextStartedActivityForResult returns
		// null, so the next line fails.
		for (int pos = 0; pos < main.requestList.size(); pos++) {
			HashMap<String, String> req = main.requestList.get(pos);
			if (req.get("id").equals(id))
				main.getListView().performItemClick(null, pos, pos);
		}
		Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
		// The intent carries no extras, so the request reaches the new screen only through the
		// static fields set in onListItemClick.
		return Robolectric.buildActivity(RequestedUserActivity.class, next).setup().get();
	}

	void setLocation(double lat, double lon) {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(lon);
		// Only the GPS provider is set, and GPSTracker prefers it over the network provider.
		shadowOf((LocationManager) con.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
