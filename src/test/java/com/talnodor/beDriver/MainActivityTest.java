/*
 * Covers the request list: loading its rows, opening one with the fare settings passed along,
 * reloading after the opened screen reports an update, and the toast shown when the backend cannot
 * be reached.
 */
package com.talnodor.beDriver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends BackendTestCase {

	@Test
	public void listsTheRequestsOpensOneAndReloadsAfterAnUpdate() throws Exception {
		MainActivity main = startMain();
		ListAdapter rows = main.getListAdapter();
		// The backend script serves five requests; each row is a name and a location joined by a
		// newline.
		assertEquals(5, rows.getCount());
		assertEquals("Amr Hassan\nTahrir Square, Cairo", rows.getItem(0));

		RequestedUserActivity a = open(main, "1");
		assertEquals("Name : Amr Hassan", RequestedUserActivityTest.text(a, R.id.requestDetailsName));
		assertEquals("4", RequestedUserActivity.settings.getTaxi_day_per_km());

		a.findViewById(R.id.requestDetailsCancelBtn).performClick();
		idle();
		// Hands the opened screen's result code back as the framework would, which runs
		// onActivityResult and so a reload.
		shadowOf(main).receiveResult(new Intent(main, RequestedUserActivity.class),
				shadowOf(a).getResultCode(), null);
		idle();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// After the cancel, the reloaded first request holds accept "4", the same state
		// cancelSendsTheReason expects.
		assertEquals("4", main.requestList.get(0).get("accept"));
	}

	@Test
	public void showsServerDownWhenTheBackendIsStopped() throws Exception {
		// The backend is stopped before launch while connectivity is still reported, so the toast
		// appears rather than the dialog.
		stopBackend();
		startMain();
		assertEquals("Server is down, Please try again later", ShadowToast.getTextOfLatestToast());
	}
}
