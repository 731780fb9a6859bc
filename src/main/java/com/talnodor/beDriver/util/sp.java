/*
 * Keeps the driver app's login details, counters, driver status and the state of a ride in
 * progress in one private SharedPreferences file, with a static getter and setter for each key.
 * Every accessor reaches the file through getPrefs, so values written from any Context in the app
 * are seen by all the others. Setters end with apply(), which updates the in-memory copy at once
 * and writes to disk later, so a getter called right after a setter already returns the new value.
 * Each getter returns its own default while its key has never been written.
 */
package com.talnodor.beDriver.util;

import android.content.Context;
import android.content.SharedPreferences;

public class sp {
    private SharedPreferences sharedPreferences;
    /**
     * Each call looks up the same file by name, so values written through any accessor are
     * visible to all the others.
     */
    private static SharedPreferences getPrefs(Context ctx){
        // The file name is fixed. Changing it would leave every value already saved under the old
        // name unreadable by these accessors.
        String PREF_NAME = "SaveData";
        // MODE_PRIVATE keeps the file readable only by this app.
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getIsApplicationLaunchedFirstTime(Context ctx) {
        SharedPreferences prefs = getPrefs(ctx);
        // Returns "" until setIsApplicationLaunchedFirstTime has stored something, so callers can
        // treat the empty string as "never set".
        return prefs.getString("OPENONLYONCE", "");
    }

    public static void setIsApplicationLaunchedFirstTime(Context ctx,String isfirst) {
        SharedPreferences.Editor prefsPrivateEditor = getPrefs(ctx).edit();
        prefsPrivateEditor.putString("OPENONLYONCE", isfirst);
        // apply() returns without waiting for the disk write and reports no failure. Any setter
        // that needs to know the write succeeded would have to use commit() instead.
        prefsPrivateEditor.apply();
    }


    public static String getIsLoggedIn(Context mainContext) {
        SharedPreferences prefs = getPrefs(mainContext);
        // The flag is stored as text rather than a boolean. Callers must compare against the exact
        // string they passed to setIsLoggedIn. A missing key reads as "".
        return prefs.getString("IsFacebookLoggedIn", "");
    }

    public static void setIsLoggedIn(Context mainContext, String islogin) {
        SharedPreferences.Editor edt = getPrefs(mainContext).edit();
        edt.putString("IsFacebookLoggedIn", islogin);
        edt.apply();
    }



    public static String getLoginemail(Context mainContext) {
        SharedPreferences prefs = getPrefs(mainContext);
        // Defaults to "" when no email has been saved. setLoginemail and setLoginpass write
        // separate keys, so one can be present without the other.
        return prefs.getString("drloginemail", "");
    }

    public static void setLoginemail(Context mainContext, String email) {
        SharedPreferences.Editor edt = getPrefs(mainContext).edit();
        edt.putString("drloginemail", email);
        edt.apply();
    }

    public static String getLoginpass(Context mainContext) {
        SharedPreferences prefs = getPrefs(mainContext);
        return prefs.getString("drloginpass", "");
    }

    public static void setLoginpass(Context mainContext, String pass) {
        SharedPreferences.Editor edt = getPrefs(mainContext).edit();
        edt.putString("drloginpass", pass);
        edt.apply();
    }

    public static void setApiPath(Context mainContext, String apiPath) {
        SharedPreferences.Editor edt = getPrefs(mainContext).edit();
        edt.putString("ApiPath", apiPath);
        edt.apply();
    }

    public static String getApiPath(Context mainContext) {
        SharedPreferences prefs = getPrefs(mainContext);
        // Falls back to a built-in base address until setApiPath stores one, so the first requests
        // still have an endpoint. A stored value replaces the default completely.
        return prefs.getString("ApiPath", "http://backend.example/api/");
    }


    public static void setNotaccreq(Context mainContext, Integer notaccreq) {
        SharedPreferences.Editor edt = getPrefs(mainContext).edit();
        // The Integer argument is unboxed for putInt, so passing null throws NullPointerException
        // before the edit is applied. The same holds for every Integer and Boolean setter below.
        edt.putInt("notaccreq", notaccreq);
        edt.apply();
    }

    public static Integer getNotaccreq(Context mainContext) {
        SharedPreferences prefs = getPrefs(mainContext);
        // Returns 0 while unset, which is indistinguishable from a stored 0.
        return prefs.getInt("notaccreq", 0);
    }

    public static void setNotCancelReq(Context mainContext, Integer notcancelreq) {
        SharedPreferences.Editor edt = getPrefs(mainContext).edit();
        edt.putInt("notcancelreq", notcancelreq);
        edt.apply();
    }

    public static Integer getNotCancelReq(Context mainContext) {
        SharedPreferences prefs = getPrefs(mainContext);
        return prefs.getInt("notcancelreq", 0);
    }


    public static void setNotCompReq(Context mainContext, Integer notcompreq) {
        SharedPreferences.Editor edt = getPrefs(mainContext).edit();
        edt.putInt("notcompreq", notcompreq);
        edt.apply();
    }

    public static Integer getNotCompReq(Context mainContext) {
        SharedPreferences prefs = getPrefs(mainContext);
        return prefs.getInt("notcompreq", 0);
    }

    public static void setDriverStatus(Context mainContext, Integer status) {
        SharedPreferences.Editor edt = getPrefs(mainContext).edit();
        edt.putInt("status", status);
        edt.apply();
    }

    public static Integer getDriverStatus(Context mainContext) {
        SharedPreferences prefs = getPrefs(mainContext);
        // The status is a bare int read back as 0 when unset. Its meaning lies entirely with the
        // callers.
        return prefs.getInt("status", 0);
    }

    public static void setAnyRideAccpeted(Context mainContext, Boolean accepted) {
        SharedPreferences.Editor edt = getPrefs(mainContext).edit();
        edt.putBoolean("any_ride_accepted", accepted);
        edt.apply();
    }
    public static Boolean getAnyRideAccpeted(Context mainContext) {
        SharedPreferences prefs = getPrefs(mainContext);
        // Reads false until setAnyRideAccpeted has stored true.
        return prefs.getBoolean("any_ride_accepted", false);
    }

    public static void setAccpetedRideId(Context mainContext, String id) {
        SharedPreferences.Editor edt = getPrefs(mainContext).edit();
        edt.putString("accepted_ride_id", id);
        edt.apply();
    }

    public static String getAccpetedRideId(Context mainContext) {
        SharedPreferences prefs = getPrefs(mainContext);
        // The ride-id getters default to "0" rather than "". A stored "0" and a missing key look
        // the same to callers.
        return prefs.getString("accepted_ride_id", "0");
    }

    public static void setCurrentRunningRideId(Context mainContext, String id) {
        SharedPreferences.Editor edt = getPrefs(mainContext).edit();
        edt.putString("current_running_ride_id", id);
        edt.apply();
    }

    public static String getCurrentRunningRideId(Context mainContext) {
        SharedPreferences prefs = getPrefs(mainContext);
        return prefs.getString("current_running_ride_id", "0");
    }

    public static void setPreviousLatitude(Context mainContext, String lati) {
        SharedPreferences.Editor edt = getPrefs(mainContext).edit();
        edt.putString("previous_latitude", lati);
        edt.apply();
    }
    public static String getPreviousLatitude(Context mainContext) {
        SharedPreferences prefs = getPrefs(mainContext);
        // Coordinates are kept as strings and parsed by callers. The "0" default parses to 0.0, so
        // an unset position reads as latitude or longitude zero.
        return prefs.getString("previous_latitude", "0");
    }

    public static void setPreviousLongitude(Context mainContext, String longi) {
        SharedPreferences.Editor edt = getPrefs(mainContext).edit();
        edt.putString("previous_longitude", longi);
        edt.apply();
    }
    public static String getPreviousLongitude(Context mainContext) {
        SharedPreferences prefs = getPrefs(mainContext);
        return prefs.getString("previous_longitude", "0");
    }

    public static void setTotalDistanceCovered(Context mainContext, String distance) {
        SharedPreferences.Editor edt = getPrefs(mainContext).edit();
        // The key text must stay exactly as written. Otherwise distances saved earlier would no
        // longer be found, and the getter would fall back to "0".
        edt.putString("total_distace_covered", distance);
        edt.apply();
    }
    public static String getTotalDistanceCovered(Context mainContext) {
        SharedPreferences prefs = getPrefs(mainContext);
        return prefs.getString("total_distace_covered", "0");
    }

    public static void setTotalTimeTaken(Context mainContext, String time) {
        SharedPreferences.Editor edt = getPrefs(mainContext).edit();
        edt.putString("total_time_taken", time);
        edt.apply();
    }
    public static String getTotalTimeTaken(Context mainContext) {
        SharedPreferences prefs = getPrefs(mainContext);
        // Like the distance, the elapsed time is stored as text and read back as "0" while unset.
        return prefs.getString("total_time_taken", "0");
    }


    public static void setRideStartTime(Context mainContext, String time) {
        SharedPreferences.Editor edt = getPrefs(mainContext).edit();
        edt.putString("ride_start_time", time);
        edt.apply();
    }
    public static String getRideStartTime(Context mainContext) {
        SharedPreferences prefs = getPrefs(mainContext);
        // Start and end times use separate keys. A ride that was started but not ended still reads
        // its end time as "0".
        return prefs.getString("ride_start_time", "0");
    }


    public static void setRideEndTime(Context mainContext, String time) {
        SharedPreferences.Editor edt = getPrefs(mainContext).edit();
        edt.putString("ride_end_time", time);
        edt.apply();
    }
    public static String getRideEndTime(Context mainContext) {
        SharedPreferences prefs = getPrefs(mainContext);
        return prefs.getString("ride_end_time", "0");
    }





    public static String getGcmRegId(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // Returns "" until a registration id has been saved with setGcmRegId.
        return prefs.getString("GCM_REGISTERED_ID", "");
    }

    public static void setGcmRegId(Context context, String regid) {
        SharedPreferences.Editor edt = getPrefs(context).edit();
        edt.putString("GCM_REGISTERED_ID", regid);
        edt.apply();
    }

    public static String getPrevLocation(Context mainContext) {
        SharedPreferences prefs = getPrefs(mainContext);
        return prefs.getString("PrevLocation", "");
    }

    public static void setPrevLocation(Context mainContext, String JsonResponse) {
        SharedPreferences.Editor edt = getPrefs(mainContext).edit();
        // Stores the given text unchanged, for example a JSON string. getPrevLocation returns it
        // unparsed, or "" when absent.
        edt.putString("PrevLocation", JsonResponse);
        edt.apply();
    }

}
