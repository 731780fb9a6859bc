/*
 * Is the only HTTP path the app and tests use. It encodes the pairs as a form, sends them in the
 * body for POST or in the query for any other method, then reads the whole reply as UTF-8 and
 * parses it as one JSON object.
 */
package com.talnodor.beDriver.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the params form-encoded, in the body for POST and in the query otherwise, and parses the
 * answer as one JSON object.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method,
			List<NameValuePair> params) throws IOException, JSONException {

		StringBuilder query = new StringBuilder();
		// Pairs are joined with & in list order; an empty list gives an empty string, so a GET
		// then goes to the URL followed by a bare "?".
		for (NameValuePair pair : params) {
			if (query.length() > 0)
				query.append('&');
			query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}

		HttpURLConnection conn;
		// The comparison is exact and case-sensitive, so "post" or any other value is sent as a
		// GET.
		if (method.equals("POST")) {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(query.toString().getBytes("UTF-8"));
			os.close();
		} else {
			conn = (HttpURLConnection) new URL(url + "?" + query)
					.openConnection();
		}

		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				conn.getInputStream(), "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null)
			sb.append(line).append('\n');
		reader.close();
		conn.disconnect();
		// Throws JSONException when the body is not a single JSON object, for example an array or
		// an HTML page.
		return new JSONObject(sb.toString());
	}
}
