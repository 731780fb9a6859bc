/*
 * Drives the request screen's ride actions against the backend: accept, cancel, start, complete
 * with the bill popup, payment by cash or PayPal, and failed updates. Each test checks both the
 * request as the backend stores it and the ride values kept in sp. The hour of day is steered by
 * moving the default time zone, and the position by the shadow location manager. Tests that opt in
 * through @Config get a fixed address from AddressGeocoder. Every click is followed by idle, so
 * each update's reply has been applied before the asserts run.
 */
package com.talnodor.beDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.talnodor.beDriver.util.sp;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RideActionsTest extends BackendTestCase {

	/** A geocoder that finds one address wherever it is asked. */
	@Implements(Geocoder.class)
	public static class AddressGeocoder {
		/**
		 * The arguments are ignored, so every lookup returns the same single address.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			Address address = new Address(Locale.US);
			address.setAddressLine(0, "Corniche, Cairo");
			return Collections.singletonList(address);
		}
	}

	/** Moves the default time zone so that the local hour now is the one given. */
	static void setHour(int hour) {
		// The current hour in UTC, from which the needed offset is derived.
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The double modulo keeps the offset in 0..23 even when the wanted hour is below the UTC
		// hour; for example, hour 10 at 22 UTC gives (−12 % 24 + 24) % 24 = 12.
		int offset = ((hour - utc) % 24 + 24) % 24;
		// Offsets above 14 are shifted down by 24, keeping the zone between −9 and +14; for
		// example, hour 23 at 3 UTC gives 20, which is used as GMT−4.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 14 ? offset - 24 : offset)));
	}

	@After
	public void resetTimeZone() {
		// Passing null restores the JVM's own default, so later tests do not inherit a shifted
		// zone.
		TimeZone.setDefault(null);
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * Idles after the click so any update task it started has delivered its result.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		idle();
	}

	/** The ride state that SendData keeps after a start: running since 3725 s ago at 30, 31. */
	void running(String id) {
		// Writes the same sp values that a start would, so completion can be tested without a
		// start click.
		sp.setAccpetedRideId(con, id);
		sp.setAnyRideAccpeted(con, true);
		sp.setCurrentRunningRideId(con, id);
		sp.setPreviousLatitude(con, "30.0");
		sp.setPreviousLongitude(con, "31.0");
		// The start time is stored in whole seconds since the epoch, 3725 s being 1 h 2 min 5 s
		// earlier.
		sp.setRideStartTime(con, "" + (System.currentTimeMillis() / 1000 - 3725));
	}

	@Test
	public void acceptStoresTheRideAndRefusesASecond() throws Exception {
		// Both screens are opened before either acts, so the refusal of the second can only come
		// from the ride state kept after the first accept.
		RequestedUserActivity first = open("1");
		RequestedUserActivity second = open("1");
		click(first, R.id.requestDetailsAccBtn);
		assertEquals("1", held("1").getString("accept"));
		assertEquals("1", sp.getAccpetedRideId(con));
		assertTrue(first.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
		assertEquals("Request 1 updated to 1", ShadowToast.getTextOfLatestToast());

		click(second, R.id.requestDetailsAccBtn);
		assertEquals("Sorry!! You already accepted an ride.", ShadowToast.getTextOfLatestToast());
		// A refused accept sends nothing and leaves the screen open.
		assertFalse(second.isFinishing());
	}

	@Test
	public void cancelSendsTheReason() throws Exception {
		click(open("1"), R.id.requestDetailsCancelBtn);
		JSONObject req = held("1");
		// A cancel stores state "4" together with a fixed reason text.
		assertEquals("4", req.getString("accept"));
		assertEquals("unable to reach to the arival point.", req.getString("reason"));
	}

	@Test
	@Config(shadows = AddressGeocoder.class)
	public void startOnlyTheAcceptedRide() throws Exception {
		setLocation(30.05, 31.25);
		// The stored accepted id "9" differs from the ride being started, so the start is refused
		// and the backend keeps state "1".
		sp.setAccpetedRideId(con, "9");
		RequestedUserActivity a = open("2");
		click(a, R.id.requestDetailsStartBtn);
		assertEquals("Sorry!! Ride details miss-matched. Please try again later",
				ShadowToast.getTextOfLatestToast());
		assertEquals("1", held("2").getString("accept"));

		sp.setAccpetedRideId(con, "2");
		click(a, R.id.requestDetailsStartBtn);
		// Once the ids match, the state becomes "2" and the start position and time are saved in
		// sp.
		assertEquals("2", held("2").getString("accept"));
		assertEquals("2", sp.getCurrentRunningRideId(con));
		assertEquals("30.05", sp.getPreviousLatitude(con));
		assertEquals("31.25", sp.getPreviousLongitude(con));
		long started = Long.parseLong(sp.getRideStartTime(con));
		// One second of slack covers a seconds boundary passing between the click and this read.
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - started) <= 1);
	}

	@Test
	public void completeBillsTheDistanceTimeAndDayFare() {
		setHour(10);
		running("3");
		// The running ride is 3, so completing ride 2 is refused.
		click(open("2"), R.id.requestDetailsCompleteBtn);
		assertEquals("Sorry!! Ride details miss-matched. Please try again later",
				ShadowToast.getTextOfLatestToast());

		RequestedUserActivity a = open("3");
		// 0.1° north of the stored start at 30.0, 31.0, which is 11.12 km.
		setLocation(30.1, 31.0);
		click(a, R.id.requestDetailsCompleteBtn);
		Dialog bill = ShadowDialog.getLatestDialog();
		assertEquals("Distance travelled : 11.12 (Km)", text(bill, R.id.totalDistanceTravlled));
		// 67.60 is the day fare expected for ride 3 at 11.12 km and about 3725 s.
		assertEquals("Amount Due : LE. 67.60", text(bill, R.id.billAmountDue));
		int secs = Integer.parseInt(sp.getTotalTimeTaken(con));
		// Elapsed time is counted from the stored start time, with up to a minute allowed for the
		// test's own run time.
		assertTrue(secs >= 3725 && secs < 3785);

		// A jump of about 1100 km adds only 45.
		setLocation(40.0, 31.0);
		// Each complete click adds its new leg to the distance already stored, 11.12 + 45 = 56.12,
		// and bills that total.
		click(a, R.id.requestDetailsCompleteBtn);
		bill = ShadowDialog.getLatestDialog();
		assertEquals("Distance travelled : 56.12 (Km)", text(bill, R.id.totalDistanceTravlled));
		assertEquals("Amount Due : LE. 292.60", text(bill, R.id.billAmountDue));
	}

	@Test
	public void fareFollowsVehicleTypeDayOrNightAndMinimum() {
		// Only vehicle_type, the hour and the stored distance change between cases; the time stays
		// at 3725 s.
		RequestedUserActivity a = open("1");
		sp.setTotalTimeTaken(con, "3725");
		// Hours 5 and 17 bill as day and 4 and 18 as night, pinning both edges; the 1 km rows
		// expect a flat amount for each vehicle and period.
		String[][] cases = {
				// vehicle, hour, km, fare
				{ "Bike", "5", "11.12", "27.24" }, { "Bike", "4", "11.12", "40.36" },
				{ "Taxi", "17", "11.12", "54.48" }, { "Taxi", "18", "11.12", "81.72" },
				{ "Private Vehicle", "23", "11.12", "95.84" },
				{ "Bike", "12", "1", "15.00" }, { "Bike", "0", "1", "20.00" },
				{ "Taxi", "12", "1", "30.00" }, { "Taxi", "22", "1", "40.00" },
				{ "Private Vehicle", "12", "1", "35.00" }, { "Private Vehicle", "2", "1", "45.00" } };
		for (String[] c : cases) {
			// This changes the map the open screen was given, since the request is shared through
			// a static field.
			RequestedUserActivity.request.put("vehicle_type", c[0]);
			setHour(Integer.parseInt(c[1]));
			sp.setTotalDistanceCovered(con, c[2]);
			// Opens the bill popup directly, without a complete click.
			a.showBillPopup("");
			Dialog bill = ShadowDialog.getLatestDialog();
			assertEquals(c[0] + " " + c[1] + "h", "Amount Due : LE. " + c[3], text(bill, R.id.billAmountDue));
			// 3725 s is 1 h, 2 min and 5 s, with minutes and seconds padded to two digits.
			assertEquals("Time taken : 1hr : 02min : 05sec", text(bill, R.id.totalTimeTaken));
		}
	}

	@Test
	public void payByCashResetsTheRideState() throws Exception {
		setHour(10);
		running("3");
		// The position equals the stored start, so no distance is added and the bill comes to
		// 35.00 at hour 10.
		setLocation(30.0, 31.0);
		RequestedUserActivity a = open("3");
		click(a, R.id.requestDetailsCompleteBtn);
		Dialog bill = ShadowDialog.getLatestDialog();
		// Cancel closes the popup without sending anything.
		click(bill, R.id.processCompleteCancelBtn);
		assertFalse(bill.isShowing());

		click(a, R.id.requestDetailsCompleteBtn);
		bill = ShadowDialog.getLatestDialog();
		click(bill, R.id.processCompleteReqBtn);
		// Confirming before a payment mode is chosen keeps the popup open.
		assertEquals("Please select mode of payment first", ShadowToast.getTextOfLatestToast());
		assertTrue(bill.isShowing());

		click(bill, R.id.selectPaypal);
		// Choosing PayPal hides the cash-received view and choosing cash shows it again.
		assertEquals(View.GONE, bill.findViewById(R.id.cashRecieved).getVisibility());
		click(bill, R.id.selectCash);
		assertEquals(View.VISIBLE, bill.findViewById(R.id.cashRecieved).getVisibility());
		click(bill, R.id.processCompleteReqBtn);

		JSONObject req = held("3");
		assertEquals("3", req.getString("accept"));
		assertEquals("Cash", req.getString("mode"));
		assertEquals("35.00", req.getString("amount"));
		// The drop location is sent with its on-screen label prefix.
		assertEquals("Drop Location : Giza Pyramids", req.getString("droplocation"));
		assertFalse(sp.getAnyRideAccpeted(con));
		// The three ids and the start time all return to "0" and the accepted flag to false, so a
		// new ride can be accepted.
		assertEquals("0 0 0 0", sp.getAccpetedRideId(con) + " " + sp.getCurrentRunningRideId(con) + " "
				+ sp.getTotalDistanceCovered(con) + " " + sp.getRideStartTime(con));
		assertTrue(a.isFinishing());
	}

	@Test
	public void changePaymentModeShowsAndSendsTheStoredAmount() throws Exception {
		RequestedUserActivity a = open("5");
		// For a request that already has an amount, the popup shows the stored amount rather than
		// computing a new fare.
		click(a, R.id.requestDetailsChangePaymentModeBtn);
		Dialog bill = ShadowDialog.getLatestDialog();
		assertEquals("Amount Due : LE. 31.20", text(bill, R.id.billAmountDue));
		click(bill, R.id.selectPaypal);
		click(bill, R.id.processCompleteReqBtn);
		JSONObject req = held("5");
		assertEquals("5", req.getString("accept"));
		assertEquals("Paypal", req.getString("mode"));
		assertEquals("31.20", req.getString("amount"));
	}

	@Test
	public void failedUpdateTellsServerDownOrNoInternet() throws Exception {
		RequestedUserActivity a = open("1");
		stopBackend();
		click(a, R.id.requestDetailsCancelBtn);
		// A failed update shows the server-down toast and leaves the screen open for a retry.
		assertEquals("Server is down, Please try again later", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		shadowOf((ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		click(a, R.id.requestDetailsCancelBtn);
		AlertDialog noInternet = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(noInternet.isShowing());
		assertEquals("No Internet Connection", shadowOf(noInternet).getTitle().toString());
	}
}
