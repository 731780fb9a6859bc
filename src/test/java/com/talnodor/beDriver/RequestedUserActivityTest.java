/*
 * Opens each of the backend's five requests and checks the detail labels and which action buttons
 * are visible for each request's state. It also checks that the call link dials the phone number
 * and that the home item closes the screen.
 */
package com.talnodor.beDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class RequestedUserActivityTest extends BackendTestCase {

	/**
	 * Reads the text that the screen put into the TextView with this id.
	 */
	static String text(RequestedUserActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Only VISIBLE counts, so INVISIBLE and GONE both read as hidden.
	 */
	static boolean shown(RequestedUserActivity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void showsTheRequestAndTheButtonsOfItsState() {
		RequestedUserActivity a = open("1");
		assertEquals("Name : Amr Hassan", text(a, R.id.requestDetailsName));
		assertEquals("Phone no. : 01001234567", text(a, R.id.requestDetailsPhone));
		assertEquals("Pickup Location : Tahrir Square, Cairo", text(a, R.id.requestDetailsPickup));
		assertEquals("Drop Location : Cairo Airport", text(a, R.id.requestDetailsDrop));
		// Request 1 is not yet accepted: accept and cancel show, while start and the payment mode
		// stay hidden.
		assertTrue(shown(a, R.id.requestDetailsAccBtn) && shown(a, R.id.requestDetailsCancelBtn));
		assertTrue(!shown(a, R.id.requestDetailsStartBtn) && !shown(a, R.id.requestDetailsMode));

		// Request 2 is accepted (state "1" on the backend) and shows start; request 3 shows
		// complete.
		assertTrue(shown(open("2"), R.id.requestDetailsStartBtn));
		assertTrue(shown(open("3"), R.id.requestDetailsCompleteBtn));

		// Request 4 is paid in cash, so the change-payment-mode button stays hidden, while request
		// 5 shows it.
		RequestedUserActivity paid = open("4");
		assertEquals("Mode : Cash", text(paid, R.id.requestDetailsMode));
		assertEquals("Amount : L.E. 42.50", text(paid, R.id.requestDetailsAmount));
		assertEquals("Rating : 4star", text(paid, R.id.requestDetailsRatng));
		// Labels are compared exactly as rendered, including the double space after the review
		// label.
		assertEquals("Review :  Friendly and on time", text(paid, R.id.requestDetailsReview));
		assertTrue(!shown(paid, R.id.requestDetailsChangePaymentModeBtn));

		RequestedUserActivity paypal = open("5");
		assertTrue(shown(paypal, R.id.requestDetailsChangePaymentModeBtn));
		assertEquals("Amount : L.E. 31.20", text(paypal, R.id.requestDetailsAmount));
		// The rating label stays empty when the request has no rating.
		assertEquals("", text(paypal, R.id.requestDetailsRatng));
	}

	@Test
	public void clickToCallDialsThePhone() {
		RequestedUserActivity a = open("2");
		a.findViewById(R.id.clickToCall).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
		// permission.
		assertEquals("tel:01112345678", dial.getDataString());
	}

	@Test
	public void homeClosesTheScreen() {
		RequestedUserActivity a = open("2");
		// clickMenuItem returns true only when the screen handled the item.
		assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));
		assertTrue(a.isFinishing());
	}
}
