/*
 * Checks that sp returns its defaults before anything is written, and that each of its twenty
 * setters reads back through its getter, with all values stored in one preferences file.
 */
package com.talnodor.beDriver;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.talnodor.beDriver.util.sp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpTest {

	Context con = RuntimeEnvironment.getApplication();

	@Test
	public void defaultsHoldUntilWritten() {
		// The default API base path; BackendTestCase overwrites it for every backend test.
		assertEquals("http://backend.example/api/", sp.getApiPath(con));
		assertEquals(false, sp.getAnyRideAccpeted(con));
		assertEquals("0", sp.getAccpetedRideId(con));
		assertEquals("0", sp.getCurrentRunningRideId(con));
		assertEquals("0", sp.getTotalDistanceCovered(con));
		assertEquals("0", sp.getRideStartTime(con));
		// getNotaccreq returns an Integer, so the expected value is boxed to pick
		// assertEquals(Object, Object) and avoid an ambiguous overload.
		assertEquals(Integer.valueOf(0), sp.getNotaccreq(con));
		// String keys without a numeric meaning default to the empty string rather than "0".
		assertEquals("", sp.getLoginemail(con));
		assertEquals("", sp.getPrevLocation(con));
	}

	@Test
	public void everySetterReadsBackInTheOneFile() {
		// Each setter gets a distinct value, so two setters sharing a key would show up as a
		// repeated value in the concatenation.
		sp.setIsApplicationLaunchedFirstTime(con, "a");
		sp.setIsLoggedIn(con, "b");
		sp.setLoginemail(con, "c");
		sp.setLoginpass(con, "d");
		sp.setApiPath(con, "e");
		sp.setNotaccreq(con, 1);
		sp.setNotCancelReq(con, 2);
		sp.setNotCompReq(con, 3);
		sp.setDriverStatus(con, 4);
		sp.setAnyRideAccpeted(con, true);
		sp.setAccpetedRideId(con, "f");
		sp.setCurrentRunningRideId(con, "g");
		sp.setPreviousLatitude(con, "h");
		sp.setPreviousLongitude(con, "i");
		sp.setTotalDistanceCovered(con, "j");
		sp.setTotalTimeTaken(con, "k");
		sp.setRideStartTime(con, "l");
		sp.setRideEndTime(con, "m");
		sp.setGcmRegId(con, "n");
		sp.setPrevLocation(con, "o");

		String got = sp.getIsApplicationLaunchedFirstTime(con) + sp.getIsLoggedIn(con)
				+ sp.getLoginemail(con) + sp.getLoginpass(con) + sp.getApiPath(con)
				+ sp.getNotaccreq(con) + sp.getNotCancelReq(con) + sp.getNotCompReq(con)
				+ sp.getDriverStatus(con) + sp.getAnyRideAccpeted(con)
				+ sp.getAccpetedRideId(con) + sp.getCurrentRunningRideId(con)
				+ sp.getPreviousLatitude(con) + sp.getPreviousLongitude(con)
				+ sp.getTotalDistanceCovered(con) + sp.getTotalTimeTaken(con)
				+ sp.getRideStartTime(con) + sp.getRideEndTime(con) + sp.getGcmRegId(con)
				+ sp.getPrevLocation(con);
		// The four int setters give 1 to 4, the flag gives true, and the remaining setters give a
		// to o in call order.
		assertEquals("abcde1234truefghijklmno", got);
		// Mode 0 is MODE_PRIVATE; exactly twenty entries in "SaveData" means every setter writes
		// its own key in that one file, and Robolectric clears preferences between tests.
		assertEquals(20, con.getSharedPreferences("SaveData", 0).getAll().size());
	}
}
