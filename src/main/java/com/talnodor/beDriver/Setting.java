/*
 * Holds eighteen fare values, one for each vehicle type (bike, taxi and private vehicle), each
 * period (day and night) and each component (per km, basic and minimum). Values are kept exactly
 * as the strings the backend sent; nothing here parses them as numbers, so callers convert them.
 * The constructor fills every field and no setters exist, so an instance never changes after it is
 * built.
 */
package com.talnodor.beDriver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fare rates sent by the backend, per vehicle type and day or night: a rate per km, a basic
 * charge and a minimum fare. The JSON keys are the field names.
 */
public class Setting {

	/**
	 * Each field is read once in the constructor and then only returned by its getter.
	 */
	private String bike_day_per_km;
	private String bike_day_basic;
	private String bike_day_minimum;
	private String bike_night_per_km;
	private String bike_night_basic;
	private String bike_night_minimum;
	private String taxi_day_per_km;
	private String taxi_day_basic;
	private String taxi_day_minimum;
	private String taxi_night_per_km;
	private String taxi_night_basic;
	private String taxi_night_minimum;
	private String private_vehicle_day_per_km;
	private String private_vehicle_day_basic;
	private String private_vehicle_day_minimum;
	private String private_vehicle_night_per_km;
	private String private_vehicle_night_basic;
	private String private_vehicle_night_minimum;

	/**
	 * Every key is required: getString throws JSONException for any missing one, and MainActivity
	 * then counts the whole load as failed. Numbers are coerced to text, so a JSON 4 for the taxi
	 * day rate is read back as "4".
	 */
	public Setting(JSONObject jobj) throws JSONException {
		bike_day_per_km = jobj.getString("bike_day_per_km");
		bike_day_basic = jobj.getString("bike_day_basic");
		bike_day_minimum = jobj.getString("bike_day_minimum");
		bike_night_per_km = jobj.getString("bike_night_per_km");
		bike_night_basic = jobj.getString("bike_night_basic");
		bike_night_minimum = jobj.getString("bike_night_minimum");
		taxi_day_per_km = jobj.getString("taxi_day_per_km");
		taxi_day_basic = jobj.getString("taxi_day_basic");
		taxi_day_minimum = jobj.getString("taxi_day_minimum");
		taxi_night_per_km = jobj.getString("taxi_night_per_km");
		taxi_night_basic = jobj.getString("taxi_night_basic");
		taxi_night_minimum = jobj.getString("taxi_night_minimum");
		private_vehicle_day_per_km = jobj.getString("private_vehicle_day_per_km");
		private_vehicle_day_basic = jobj.getString("private_vehicle_day_basic");
		private_vehicle_day_minimum = jobj.getString("private_vehicle_day_minimum");
		private_vehicle_night_per_km = jobj.getString("private_vehicle_night_per_km");
		private_vehicle_night_basic = jobj.getString("private_vehicle_night_basic");
		private_vehicle_night_minimum = jobj.getString("private_vehicle_night_minimum");
	}

	/**
	 * Getters return the raw string without parsing, trimming or defaults.
	 */
	public String getBike_day_per_km() {
		return bike_day_per_km;
	}

	public String getBike_day_basic() {
		return bike_day_basic;
	}

	public String getBike_day_minimum() {
		return bike_day_minimum;
	}

	public String getBike_night_per_km() {
		return bike_night_per_km;
	}

	public String getBike_night_basic() {
		return bike_night_basic;
	}

	public String getBike_night_minimum() {
		return bike_night_minimum;
	}

	public String getTaxi_day_per_km() {
		return taxi_day_per_km;
	}

	public String getTaxi_day_basic() {
		return taxi_day_basic;
	}

	public String getTaxi_day_minimum() {
		return taxi_day_minimum;
	}

	public String getTaxi_night_per_km() {
		return taxi_night_per_km;
	}

	public String getTaxi_night_basic() {
		return taxi_night_basic;
	}

	public String getTaxi_night_minimum() {
		return taxi_night_minimum;
	}

	public String getPrivate_vehicle_day_per_km() {
		return private_vehicle_day_per_km;
	}

	public String getPrivate_vehicle_day_basic() {
		return private_vehicle_day_basic;
	}

	public String getPrivate_vehicle_day_minimum() {
		return private_vehicle_day_minimum;
	}

	public String getPrivate_vehicle_night_per_km() {
		return private_vehicle_night_per_km;
	}

	public String getPrivate_vehicle_night_basic() {
		return private_vehicle_night_basic;
	}

	public String getPrivate_vehicle_night_minimum() {
		return private_vehicle_night_minimum;
	}
}
