/*
 * Loads the driver's ride requests in the background, copies each request object into a map of
 * strings, and shows one row per request with its name and location. The same reply also yields
 * the fare Setting. A tap passes the chosen map and the settings to RequestedUserActivity through
 * its static fields and starts it for a result. An OK result triggers a fresh load. requestList
 * changes only after a successful load, so a tapped position always indexes the rows on screen.
 */
package com.talnodor.beDriver;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.talnodor.beDriver.util.JSONParser;
import com.talnodor.beDriver.util.Util;
import com.talnodor.beDriver.util.sp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The start: lists the driver's ride requests from the backend and opens the one tapped.
 */
public class MainActivity extends ListActivity {

	/**
	 * Relative to the API base path kept in sp, which is joined in front of it at request time.
	 */
	public static final String dataGetUrl = "get-requests.php";
	JSONParser jparser = new JSONParser();
	Context con;
	/**
	 * The adapter rows are built from this list in the same order, so a list position indexes it
	 * directly.
	 */
	ArrayList<HashMap<String, String>> requestList = new ArrayList<HashMap<String, String>>();
	/**
	 * Stays null until a load gets as far as parsing the "settings" object.
	 */
	Setting settings;

	/**
	 * ON CREATE METHOD
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		con = this;
		new GetRequests().execute();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Passed by static reference rather than as intent extras, so the opened screen works on
		// this very map; settings may still be null if no load has succeeded.
		RequestedUserActivity.request = requestList.get(position);
		RequestedUserActivity.settings = settings;
		// Request code 1 is not checked in onActivityResult, which reloads on any OK result.
		startActivityForResult(new Intent(con, RequestedUserActivity.class), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request screen closes with RESULT_OK after each update, so reload the new states.
		if (resultCode == Activity.RESULT_OK)
			new GetRequests().execute();
	}

	/**
	 * CLASS FOR GETTING THE REQUESTS
	 */
	class GetRequests extends AsyncTask<String, String, String> {

		/**
		 * Created and shown on the UI thread before the request, and dismissed in onPostExecute
		 * whether the load failed or not.
		 */
		ProgressDialog pDialog;
		/**
		 * Filled on the background thread and published only in onPostExecute, so a failed load
		 * leaves the previous rows and requestList untouched.
		 */
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		/**
		 * Set to 1 on any exception: network error, error status, a non-JSON reply, or a missing
		 * "requests" or "settings" key.
		 */
		int error = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(con);
			pDialog.setMessage("Loading requests. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... st) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The only form field sent with the POST.
			params.add(new BasicNameValuePair("category", "driver"));
			try {
				JSONObject jobj = jparser.makeHttpRequest(
						sp.getApiPath(con) + dataGetUrl, "POST", params);

				// The reply is expected as one object holding a "requests" array and a "settings"
				// object.
				JSONArray requests = jobj.getJSONArray("requests");
				for (int i = 0; i < requests.length(); i++) {
					JSONObject req = requests.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					Iterator<String> keys = req.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						// getString stores every value as text, so a numeric state such as accept
						// 1 reaches the map as "1".
						map.put(key, req.getString(key));
					}
					list.add(map);
				}
				// Parsed after the list, so missing settings keys fail the whole load even though
				// list is already full.
				settings = new Setting(jobj.getJSONObject("settings"));
			} catch (Exception e) {
				error = 1;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// Checks connectivity to choose between a server-down toast and the no-internet
			// dialog.
			if (error == 1) {
				if (Util.isConnectingToInternet(con))
					Toast.makeText(con,
							"Server is down, Please try again later",
							Toast.LENGTH_SHORT).show();
				else
					Util.showNoInternetDialog(con);
			} else {
				requestList = list;
				ArrayList<String> rows = new ArrayList<String>();
				for (HashMap<String, String> req : list)
					rows.add(req.get("name") + "\n" + req.get("location"));
				setListAdapter(new ArrayAdapter<String>(con,
						android.R.layout.simple_list_item_1, rows));
			}
		}
	}
}
