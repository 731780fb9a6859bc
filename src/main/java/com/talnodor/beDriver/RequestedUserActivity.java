/*
 * Shows one ride request to the driver and moves it through its lifecycle: accept, cancel, start,
 * complete and payment. The request arrives in the static request map, and its "accept" value
 * decides which action buttons and detail rows appear. Each action launches SendData, which posts
 * the request id and the new accept code to the server. On success, SendData records ride state in
 * shared preferences, such as the accepted id, the running id, the start position and the start
 * time. The complete and change-payment paths read that state back through updateDistance and
 * showBillPopup to build the fare dialog, whose confirm button sends the final payment code.
 */
package com.talnodor.beDriver;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodor.beDriver.util.GPSTracker;
import com.talnodor.beDriver.util.JSONParser;
import com.talnodor.beDriver.util.Util;
import com.talnodor.beDriver.util.sp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RequestedUserActivity extends Activity implements
		OnClickListener {

	/**
	 * Shared with the caller, which must fill it before this activity starts; onCreate and init
	 * read and trim keys such as name, phone, location, droplocation and accept without null
	 * checks.
	 */
	public static HashMap<String, String> request;
	JSONParser jparser = new JSONParser();
	/**
	 * Relative path appended to the preference-stored API base path in SendData.
	 */
	public static final String dataSendUrl = "update-request.php";
	TextView nameTv, numberTv, pickupTv, dropLocTv, modeTv, amountTv, ratingTv,
			reviewTv;
	Button cancelBtn, accBtn, startBtn, completeBtn, changeBtn;
	Context con;
	/**
	 * Static and reassigned by the start and bill paths; SendData's start branch reads its
	 * coordinates after the server confirms, so it must already be set by the start handler.
	 */
	public static GPSTracker gps;
	/**
	 * Fare rates come from here; showBillPopup dereferences it, so it must be set before a ride is
	 * completed or its payment is changed.
	 */
	public static Setting settings;

	/**
	 * ON CREATE METHOD
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.requesteduser_details_layout);

		con = this;
		// init must run before the text setters below, because it assigns every view field they
		// use.
		init();
		nameTv.setText("Name : " + request.get("name"));
		numberTv.setText("Phone no. : " + request.get("phone"));
		pickupTv.setText("Pickup Location : "
				+ request.get("location").trim());
		dropLocTv.setText("Drop Location : "
				+ request.get("droplocation").trim());
		TextView clickToCall = (TextView) findViewById(R.id.clickToCall);

		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Only for accept values 3 and 5 are payment mode, amount and rating rows shown; the
		// rating text is filled only when a review comment exists, but both rating rows are still
		// made visible.
		if (request.get("accept").equals("3")
				|| request.get("accept").equals("5")) {

			modeTv.setText("Mode : " + request.get("mode").trim());
			amountTv.setText("Amount : L.E. " + request.get("amount").trim());

			if (!request.get("rating_comment").trim().equals("")) {
				ratingTv.setText("Rating : " + request.get("rating").trim() + "star");
				reviewTv.setText("Review :  " + request.get("rating_comment").trim());
			}

			pickupTv.setVisibility(View.VISIBLE);
			dropLocTv.setVisibility(View.VISIBLE);
			ratingTv.setVisibility(View.VISIBLE);
			reviewTv.setVisibility(View.VISIBLE);
			modeTv.setVisibility(View.VISIBLE);
			amountTv.setVisibility(View.VISIBLE);
		}
		
		clickToCall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_DIAL);
				// ACTION_DIAL opens the dialer with the number prefilled rather than placing the
				// call, so no call permission is involved.
				intent.setData(Uri.parse("tel:" + request.get("phone")));
				startActivity(intent);

			}
		});
	}

	/**
	 * ON RESUME METHOD
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * INIT METHOD
	 */
	private void init() {
		nameTv = (TextView) findViewById(R.id.requestDetailsName);
		numberTv = (TextView) findViewById(R.id.requestDetailsPhone);
		pickupTv = (TextView) findViewById(R.id.requestDetailsPickup);
		dropLocTv = (TextView) findViewById(R.id.requestDetailsDrop);
		modeTv = (TextView) findViewById(R.id.requestDetailsMode);
		amountTv = (TextView) findViewById(R.id.requestDetailsAmount);
		ratingTv = (TextView) findViewById(R.id.requestDetailsRatng);
		reviewTv = (TextView) findViewById(R.id.requestDetailsReview);
		cancelBtn = (Button) findViewById(R.id.requestDetailsCancelBtn);
		accBtn = (Button) findViewById(R.id.requestDetailsAccBtn);
		startBtn = (Button) findViewById(R.id.requestDetailsStartBtn);
		completeBtn = (Button) findViewById(R.id.requestDetailsCompleteBtn);
		changeBtn = (Button)findViewById(R.id.requestDetailsChangePaymentModeBtn);

		// All five buttons share this activity's onClick, which tells them apart by view id.
		accBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		completeBtn.setOnClickListener(this);
		startBtn.setOnClickListener(this);
		changeBtn.setOnClickListener(this);

		System.out.println("accept = " + request.get("accept"));
		// The accept value selects which action buttons are made visible: 0 shows accept and
		// cancel, 1 start, 2 complete, and 5 change-payment. Any other value shows none of them.
		if (request.get("accept").equals("0")) {
			accBtn.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);

		} else if (request.get("accept").equals("1")) {
			startBtn.setVisibility(View.VISIBLE);
		} else if (request.get("accept").equals("2")) {
			completeBtn.setVisibility(View.VISIBLE);
		} else if (request.get("accept").equals("5")) {
			changeBtn.setVisibility(View.VISIBLE);
			System.out.println("scccss");
		}
	}

	/**
	 * The action-bar home arrow, enabled in onCreate, just closes this screen; other items fall
	 * through to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handle = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			handle = super.onOptionsItemSelected(item);
		}
		return handle;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.requestDetailsAccBtn:
			// A driver may hold only one accepted ride, tracked by a preference flag that SendData
			// sets on a successful accept and clears after payment.
			if (sp.getAnyRideAccpeted(con)) {
				Toast.makeText(
						con,
						"Sorry!! You already accepted an ride."
								, Toast.LENGTH_SHORT)
						.show();
			}else {
				new SendData().execute("1");
			}
			break;

		case R.id.requestDetailsCancelBtn:
			new SendData().execute("4");
			break;

		case R.id.requestDetailsStartBtn:
			// The start is sent only when this request is the one stored as accepted, with or
			// without an address.
			if (!sp.getAccpetedRideId(con).equals(request.get("id"))) {
				Toast.makeText(
						con,
						"Sorry!! Ride details miss-matched. Please try again later"
								, Toast.LENGTH_SHORT)
						.show();
				break;
			}

			// Geocoding runs synchronously on the UI thread, using the current GPS position, to
			// build a multi-line address for the start request.
			Geocoder gcd = new Geocoder(con, Locale.getDefault());

			// Assigning the static tracker here is what lets SendData read the start coordinates
			// later.
			gps = new GPSTracker(con);

			List<Address> addresses;
			try {
				addresses = gcd.getFromLocation(gps.getLatitude(),
						gps.getLongitude(), 1);

				if (addresses.size() > 0) {

					String strCompleteAddress = "";
					if (addresses.size() > 0) {
						for (int i = 0; i <= addresses.get(0)
								.getMaxAddressLineIndex(); i++)
							strCompleteAddress += addresses.get(0)
									.getAddressLine(i) + "\n";
					}
					new SendData().execute("2", strCompleteAddress);

				} else {
					// With no address found the start is sent with a placeholder address.
					new SendData().execute("2", "unable to fetch addresss");
				}
			} catch (IOException e) {
				new SendData().execute("2", "unable to fetchhh addresss");
			}
			break;

		case R.id.requestDetailsCompleteBtn:
			// Completion is allowed only for the ride that a successful start stored as running;
			// any other id gets a toast and nothing is sent.
			if (sp.getCurrentRunningRideId(con).equals(request.get("id"))) {
				updateDistance();
			} else {
				Toast.makeText(
						con,
						"Sorry!! Ride details miss-matched. Please try again later"
								, Toast.LENGTH_SHORT)
						.show();
			}

			break;
			
		case R.id.requestDetailsChangePaymentModeBtn:
			// A non-empty action makes showBillPopup display and send the stored request amount
			// instead of a recomputed fare.
			showBillPopup("redo");
			break;
			
		}
	}

	/**
	 * Scratch values for updateDistance only; they are fields, not locals, but nothing else reads
	 * them.
	 */
	Double previous_latitude;
	Double previous_longitude;
	Double current_latitude;
	Double current_longitude;
	Double distance;

	/**
	 * Adds the distance from the stored previous point to the current GPS fix into the running
	 * total, stores the elapsed seconds since the ride start, then opens the bill. The previous
	 * point and the start time were written by the successful start request, so a missing or zero
	 * value there skews both results.
	 */
	public void updateDistance() {

		if (gps == null)
			gps = new GPSTracker(RequestedUserActivity.this);
		previous_latitude = Double.parseDouble(sp.getPreviousLatitude(con));
		previous_longitude = Double.parseDouble(sp.getPreviousLongitude(con));
		current_latitude = gps.getLatitude();
		current_longitude = gps.getLongitude();

		// The current fix becomes the new previous point before the segment is measured, so a
		// repeated call measures only from this fix onward.
		sp.setPreviousLatitude(con, "" + current_latitude);
		sp.setPreviousLongitude(con, "" + current_longitude);

		distance = Util.get_distance_between_two_locations_using_lat_long(
				current_latitude,
				current_longitude,
				previous_latitude,
				previous_longitude);

		// Each segment is capped at 45 before it is added, so a jump computed as 60 adds 45.
		if (distance > 45) {
			distance = 45.0;
		}
		// The total is kept as a string preference; for example, a stored "2.5" plus a 1.2 segment
		// stores "3.7".
		sp.setTotalDistanceCovered(
				con,
				String.valueOf(distance
						+ Double.parseDouble(sp.getTotalDistanceCovered(con))));

		// Times are whole seconds since the epoch, matching the format the start request stores.
		Long tsLong = System.currentTimeMillis() / 1000;
		String current_timestamp = tsLong.toString();
		Integer ride_start_time = Integer.parseInt(sp.getRideStartTime(con));
		Integer time = Integer.parseInt(current_timestamp) - ride_start_time;
		sp.setTotalTimeTaken(con, String.valueOf(time));
		showBillPopup("");
	}

	/**
	 * Called with "" after completion, when the fare is recomputed from the stored time and
	 * distance, or with "redo" to resend payment for the stored amount. Either way, the dialog's
	 * confirm button is what finally sends the payment code.
	 */
	public void showBillPopup(String action) {

		Integer totalSecs = Integer.parseInt(sp.getTotalTimeTaken(con));
		// formatElapsedTime gives "MM:SS" under an hour and "H:MM:SS" otherwise; for example, 3725
		// seconds gives "1:02:05", which the switch below turns into "1hr : 02min : 05sec".
		String timeString = DateUtils.formatElapsedTime(totalSecs);
		// The fare is computed from this rounded two-decimal distance, so billing matches the
		// distance shown in the dialog.
		String distanceString = String.format(
				"%.2f",
				Double.parseDouble(sp.getTotalDistanceCovered(con)));

		System.out.println("timeString = " + timeString);
		System.out.println("distanceString = " + distanceString);

		String[] split = timeString.split(":");
		StringBuilder sb = new StringBuilder();
		switch (split.length) {
		case 3:
			sb.append(split[0]).append("hr").append(" : ").append(split[1])
					.append("min").append(" : ").append(split[2])
					.append("sec");
			break;
		case 2:
			sb.append(split[0]).append("min").append(" : ").append(split[1])
					.append("sec");

			break;
		}

		Double rate_for_km_travelled = 0.0;
		Double fare = 0.0;
		Calendar cal = Calendar.getInstance();
		// Hours 5 through 17 inclusive, that is 05:00 to 17:59, use day rates; every other hour
		// uses night rates.
		if (cal.get(Calendar.HOUR_OF_DAY) >= 5
				&& cal.get(Calendar.HOUR_OF_DAY) <= 17) {
			// IS DOIN BETWEEN DAY TIMING

			switch (request.get("vehicle_type")) {

			case "Bike":
				// Fare is per-km rate times distance plus the basic charge, raised to the minimum;
				// for example, a rate of 10 over 3.00 plus a basic of 5 gives 35, which a minimum
				// of 40 lifts to 40.
				rate_for_km_travelled = Double.parseDouble(settings
						.getBike_day_per_km())
						* Double.parseDouble(distanceString);
				fare = rate_for_km_travelled
						+ Double.parseDouble(settings.getBike_day_basic());

				if (fare < Double.parseDouble(settings.getBike_day_minimum())) {
					fare = Double.parseDouble(settings.getBike_day_minimum());
				}

				break;
			case "Taxi":
				rate_for_km_travelled = Double.parseDouble(settings
						.getTaxi_day_per_km())
						* Double.parseDouble(distanceString);
				fare = rate_for_km_travelled
						+ Double.parseDouble(settings.getTaxi_day_basic());

				if (fare < Double.parseDouble(settings.getTaxi_day_minimum())) {
					fare = Double.parseDouble(settings.getTaxi_day_minimum());
				}
				break;
			case "Private Vehicle":
				rate_for_km_travelled = Double.parseDouble(settings
						.getPrivate_vehicle_day_per_km())
						* Double.parseDouble(distanceString);
				fare = rate_for_km_travelled
						+ Double.parseDouble(settings.getPrivate_vehicle_day_basic());

				if (fare < Double.parseDouble(settings.getPrivate_vehicle_day_minimum())) {
					fare = Double.parseDouble(settings.getPrivate_vehicle_day_minimum());
				}
				break;
			}

		} else {
			// IS DOIN BETWEEN NIGHT TIMING

			switch (request.get("vehicle_type")) {

			case "Bike":
				// Night branches follow the same per-km, basic and minimum formula with the night
				// settings; a vehicle type not matched by any case leaves the fare at 0.0.
				rate_for_km_travelled = Double.parseDouble(settings
						.getBike_night_per_km())
						* Double.parseDouble(distanceString);
				fare = rate_for_km_travelled
						+ Double.parseDouble(settings.getBike_night_basic());

				if (fare < Double.parseDouble(settings
						.getBike_night_minimum())) {
					fare = Double.parseDouble(settings.getBike_night_minimum());
				}

				break;
			case "Taxi":
				rate_for_km_travelled = Double.parseDouble(settings
						.getTaxi_night_per_km())
						* Double.parseDouble(distanceString);
				fare = rate_for_km_travelled
						+ Double.parseDouble(settings.getTaxi_night_basic());

				if (fare < Double.parseDouble(settings
						.getTaxi_night_minimum())) {
					fare = Double.parseDouble(settings.getTaxi_night_minimum());
				}
				break;
			case "Private Vehicle":
				rate_for_km_travelled = Double.parseDouble(settings
						.getPrivate_vehicle_night_per_km())
						* Double.parseDouble(distanceString);
				fare = rate_for_km_travelled
						+ Double.parseDouble(settings
								.getPrivate_vehicle_night_basic());

				if (fare < Double.parseDouble(settings
						.getPrivate_vehicle_night_minimum())) {
					fare = Double.parseDouble(settings
							.getPrivate_vehicle_night_minimum());
				}
				break;
			}
		}

		// The same two-decimal string is shown and sent, so the server gets exactly the displayed
		// amount; in "redo" mode that is the stored request amount.
		final String final_amount = action.equals("") ? String.format("%.2f", fare)
				: request.get("amount");

		// Bill dialog; the fields it shows are filled below from the request map and the computed
		// strings.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.bill_details_layout);
		dialog.setCancelable(true);
		TextView view = (TextView) dialog.findViewById(R.id.title);
		final TextView user_name = (TextView) dialog
				.findViewById(R.id.clientName);
		final TextView phone = (TextView) dialog.findViewById(R.id.clientPhone);
		final TextView pickup_location = (TextView) dialog
				.findViewById(R.id.clientPickupLocation);
		final TextView drop_location = (TextView) dialog
				.findViewById(R.id.clientDropLocation);
		TextView time_taken = (TextView) dialog
				.findViewById(R.id.totalTimeTaken);
		TextView distance_travelled = (TextView) dialog
				.findViewById(R.id.totalDistanceTravlled);
		TextView bill_due = (TextView) dialog.findViewById(R.id.billAmountDue);

		Button reqBtn = (Button) dialog.findViewById(R.id.processCompleteReqBtn);
		Button cancelBtn = (Button) dialog
				.findViewById(R.id.processCompleteCancelBtn);

		RadioButton select_cash = (RadioButton) dialog
				.findViewById(R.id.selectCash);
		RadioButton select_paypal = (RadioButton) dialog
				.findViewById(R.id.selectPaypal);

		final EditText bill_amt = (EditText) dialog
				.findViewById(R.id.cashRecieved);

		user_name.setText(Html.fromHtml("<b>Name : </b>"
				+ request.get("name")));
		phone.setText(Html.fromHtml("<b>Phone no. : </b>"
				+ request.get("phone")));
		pickup_location.setText(Html.fromHtml("<b>Pickup Location : </b>"
				+ request.get("location").trim()));
		drop_location.setText(Html.fromHtml("<b>Drop Location : </b>"
				+ request.get("droplocation").trim()));
		time_taken.setText(Html.fromHtml("<b>Time taken : </b>" + sb));
		distance_travelled.setText(Html.fromHtml("<b>Distance travelled : </b>"
				+ distanceString + " (Km)"));
		bill_due.setText(Html.fromHtml("<b>Amount Due : LE. </b>"
				+ final_amount));

		// The received-cash field is visible only while Cash is selected; PayPal hides it again.
		select_cash.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bill_amt.setVisibility(View.VISIBLE);
			}
		});

		select_paypal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				bill_amt.setVisibility(View.GONE);

			}
		});
		
		// In "redo" mode the amount shown is the stored request amount, which final_amount sends.
		if (!action.equals("")) {
			bill_due.setText(Html.fromHtml("<b>Amount Due : LE. </b>" + request.get("amount"))
					);
		}
		
		// The drop location label is overwritten with the geocoded current address when one is
		// found. Because the confirm button sends that label's text as droplocation, the billed
		// drop point is where the driver is now. If no address is found, the request's own drop
		// location stays.
		Geocoder gcd = new Geocoder(con, Locale.getDefault());
		try {
			gps = new GPSTracker(con);
			List<Address> addresses = gcd.getFromLocation(gps.getLatitude(),
					gps.getLongitude(), 1);

			if (addresses.size() > 0) {
				String strCompleteAddress = "";
				if (addresses.size() > 0) {
					for (int i = 0; i <= addresses.get(0)
							.getMaxAddressLineIndex(); i++)
						strCompleteAddress += addresses.get(0).getAddressLine(i)
								+ "\n";

					drop_location
							.setText(Html.fromHtml("<b>Drop Location : </b>"
									+ strCompleteAddress.trim()));
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		reqBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// One payment option must be checked; cash sends code 3 and PayPal code 5, each
				// with the mode name, the amount and the drop location text.
				if (select_cash.isChecked() || select_paypal.isChecked()) {

					if (select_cash.isChecked())
						new SendData().execute("3", "Cash", final_amount, drop_location.getText().toString());
					else
						new SendData().execute("5", "Paypal", final_amount, drop_location.getText().toString());

					dialog.cancel();
				} else {
					Toast.makeText(con,
							"Please select mode of payment first",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();

		
	}
	
	/**
	 * CLASS FOR SENDING DATA
	 * 
	 */

	class SendData extends AsyncTask<String, String, String> {

		/**
		 * Result fields are written in doInBackground and read in onPostExecute, which AsyncTask
		 * runs after it, so no extra synchronization is used.
		 */
		ProgressDialog pDialog;
		String message = "";
		int success = -1;
		int error = 0;
		boolean driver = false;

		/**
		 * BEFORE STARTING BACKGROUND THREAD SHOW PROGRESS DIALOG
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(con);
			pDialog.setMessage("Sending data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * SENDING DATA ON ANOTHER THREAD
		 */
		@Override
		protected String doInBackground(String... st) {

			// The first argument is the accept code sent to the server. Codes 3 and 5 also read
			// the mode, the amount and the drop location from arguments 1 to 3, so those calls
			// must pass all four values.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", request.get("id")));
			params.add(new BasicNameValuePair("category", "driver"));

			switch (st[0]) {
			case "1":
				break;
			case "2": // Start ride
				break;
			case "3": // Cash payment
				params.add(new BasicNameValuePair("mode_of_payment", st[1]));
				params.add(new BasicNameValuePair("amount", st[2]));
				params.add(new BasicNameValuePair("droplocation", st[3]));
				break;
			case "5": // Paypal payment
				params.add(new BasicNameValuePair("mode_of_payment", st[1]));
				params.add(new BasicNameValuePair("amount", st[2]));
				params.add(new BasicNameValuePair("droplocation", st[3]));
				break;
			case "4": // Cancel ride
				params.add(new BasicNameValuePair("reason", "unable to reach to the arival point."));
				break;
			}
			// The accept code is added last, after the case-specific fields.
			params.add(new BasicNameValuePair("accept", st[0]));

			System.out.println("params = " + params);
			System.out.println("st = " + st);
			try {
				// Making a request to url and getting response
				JSONObject jobj = jparser.makeHttpRequest(
						sp.getApiPath(con) + dataSendUrl, "POST",
						params);

				// A null response or a missing key throws here and is caught below as error 1,
				// leaving success at -1.
				success = jobj.getInt("success");
				message = jobj.getString("message");

				// Preferences change only when the server reports success, so a failed request
				// leaves the local ride state as it was.
				if (success == 1) {
					// SHARED PREFERENCE UPDATION
					switch (st[0]) {
					case "1":
						sp.setAnyRideAccpeted(con, true);
						sp.setAccpetedRideId(con, request.get("id"));
						break;
					case "2":
						// These start-of-ride values are what updateDistance later reads for the
						// distance segment and the elapsed time.
						sp.setCurrentRunningRideId(con, request.get("id"));
						sp.setPreviousLatitude(con,""+ gps.getLatitude());
						sp.setPreviousLongitude(con, "" + gps.getLongitude());

						Long tsLong = System.currentTimeMillis() / 1000;
						String current_timestamp = tsLong.toString();
						sp.setRideStartTime(con, current_timestamp);
						break;
					case "3":
						// After payment, every ride-state preference is reset to "0" or false,
						// which frees the driver to accept another ride; the stored total time is
						// not among them.
						sp.setAnyRideAccpeted(con, false);
						sp.setAccpetedRideId(con, "0");
						sp.setCurrentRunningRideId(con, "0");
						sp.setPreviousLatitude(con, "0");
						sp.setPreviousLongitude(con, "0");
						sp.setTotalDistanceCovered(con, "0");
						sp.setRideStartTime(con, "0");
						sp.setRideEndTime(con, "0");
						break;
					case "5":
						sp.setAnyRideAccpeted(con, false);
						sp.setAccpetedRideId(con, "0");
						sp.setCurrentRunningRideId(con, "0");
						sp.setPreviousLatitude(con, "0");
						sp.setPreviousLongitude(con, "0");
						sp.setTotalDistanceCovered(con, "0");
						sp.setRideStartTime(con, "0");
						sp.setRideEndTime(con, "0");
						break;
					}
				}
			} catch (Exception e) {
				error = 1;
			}
			return null;
		}

		/**
		 * AFTER COMPLETING BACKGROUND TASK DISMISS THE PROGRESS DIALOG AND
		 * SHOWING ALERT TOAST
		 * */

		@Override
		protected void onPostExecute(String result) {
			// dismiss the dialog after getting all data
			super.onPostExecute(result);
			pDialog.dismiss();
			// On an error, a connectivity check decides between a server-down toast and the
			// no-internet dialog.
			if (error == 1) {
				if (Util.isConnectingToInternet(con))
					Toast.makeText(con,
							"Server is down, Please try again later",
							Toast.LENGTH_SHORT).show();
				else
					Util.showNoInternetDialog(con);
			} else {

				Toast.makeText(con, message, Toast.LENGTH_LONG).show();

				// Only a success closes the screen, with RESULT_OK for the caller; otherwise the
				// server message is shown and the driver stays on the request.
				if (success == 1) {
					// Its good, closing with result
					setResult(Activity.RESULT_OK);
					finish();
				}

			}
		}

	}

}
