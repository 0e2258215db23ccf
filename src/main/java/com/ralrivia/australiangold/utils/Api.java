/*
 * Static gateway between the app's screens and its remote data: each request method fires an
 * asynchronous GET through the shared client and hands the response to the caller's handler, so
 * results arrive through callbacks rather than return values. The beach and store lists are kept
 * in memory and mirrored into preferences, so a list set once can be restored after the in-memory
 * copy is lost. Setters write to preferences before replacing the field, and getters read
 * preferences back only when the field is empty.
 */
package com.ralrivia.australiangold.utils;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.ralrivia.australiangold.elements.Beach;
import com.ralrivia.australiangold.elements.Meteo;
import com.ralrivia.australiangold.elements.Store;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.shawnlin.preferencesmanager.PreferencesManager;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class Api {

	public static LatLng location = null;

	// Meteo
	public static Meteo meteo = new Meteo();
	
	// Stores list
	private static ArrayList<Store> mStores = new ArrayList<Store>();
	
	// Beaches list
	private static ArrayList<Beach> mBeaches = new ArrayList<Beach>();
	
	public static final String URL_GET_STORES = "http://storelocator.vendor.example/api/get_stores";
	
	public static final String URL_GET_BEACHES_XML = "http://beaches.example/BestBeaches/feed.xml";
	public static final String URL_GET_BEACH_SERVICES = "http://www.beaches.example/rest-api/bb/service/";
	public static final String URL_GET_BEACH_DETAILS = "http://www.beaches.example/rest-api/bb/detail/";
	public static final String URL_GET_UV = "http://www.vendor.example/uv_api/get.php";
	public static final String URL_GET_WEATHER = "http://api.openweathermap.org/data/2.5/weather?cnt=1&lang=it&units=metric&APPID=YOUR_OPENWEATHERMAP_APPID";
    
	/**
	 * Shared by every request method and used without a check, so it must be assigned before the
	 * first request is made.
	 */
	public static AsyncHttpClient client;
	
	// Get stores
	public static void get_stores(JsonHttpResponseHandler responseHandler) {
		
		Log.e("HTTP GET", URL_GET_STORES);
		client.get(URL_GET_STORES, responseHandler);
	}
	
	// Get beaches (XML)
	public static void get_beaches_xml(AsyncHttpResponseHandler responseHandler) {
		
		Log.e("HTTP GET", URL_GET_BEACHES_XML);
		client.get(URL_GET_BEACHES_XML, responseHandler);
	}
	
	/**
	 * The id is appended straight onto the detail path, so an id of "42" requests the detail URL
	 * followed by 42.
	 */
	public static void get_beach_details(String beach_id, JsonHttpResponseHandler responseHandler) {
		
		Log.e("HTTP GET", URL_GET_BEACH_DETAILS + beach_id);
		client.get(URL_GET_BEACH_DETAILS + beach_id, responseHandler);
	}
	
	
	/**
	 * A null list is ignored, leaving both the stored copy and the field unchanged; any other
	 * list, empty ones included, overwrites the stored backup.
	 */
	public static void setBeaches(ArrayList<Beach> beaches) {
		
		if(beaches == null) return;
		PreferencesManager.putObject("bkp_beaches", beaches);
		mBeaches = beaches; // Replace mBeaches
	}
	
	/**
	 * A non-empty field is returned as is; otherwise the backup is read as an array and wrapped in
	 * a new list, or an empty list is returned if nothing was stored, so an empty list triggers a
	 * preferences read on every call.
	 */
	public static ArrayList<Beach> getBeaches() {
		
		if(mBeaches.size() > 0) return mBeaches;
		
		mBeaches = new ArrayList<Beach>();
		Beach[] data = PreferencesManager.getObject("bkp_beaches", Beach[].class);
		
		if(data == null) return mBeaches;
		else return mBeaches = new ArrayList<Beach>(Arrays.asList(data));
	}
	
	
	public static void setStores(ArrayList<Store> stores) {
		
		if(stores == null) return;
		PreferencesManager.putObject("bkp_stores", stores);
		mStores = stores; // Replace mStores
	}
	
	/**
	 * Same restore logic as the beach getter, using the separate store backup key.
	 */
	public static ArrayList<Store> getStores() {
		
		if(mStores.size() > 0) return mStores;
		
		mStores = new ArrayList<Store>();
		Store[] data = PreferencesManager.getObject("bkp_stores", Store[].class);
		
		if(data == null) return mStores;
		else return mStores = new ArrayList<Store>(Arrays.asList(data));
	}
	
	// Get beach services
	public static void get_beach_services(String beach_id, JsonHttpResponseHandler responseHandler) {
		
		Log.e("HTTP GET", URL_GET_BEACH_SERVICES + beach_id);
		client.get(URL_GET_BEACH_SERVICES + beach_id, responseHandler);
	}
	
	
	// Get UV level
	public static void get_uv(String latitude, String longitude, final AsyncHttpResponseHandler responseHandler) {
		
		RequestParams params = new RequestParams();
		params.put("lat", latitude);
		params.put("lng", longitude);
		
		Log.e("HTTP GET", URL_GET_UV + "?" + params.toString());
		// The caller's handler is wrapped so the UV response can be logged; the caller is notified
		// first and the logging happens afterwards, with the body decoded as UTF-8.
		client.get(URL_GET_UV, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				responseHandler.onSuccess(statusCode, headers, responseBody);
				
				try {
					Log.e("DEV", "Success: " + new String(responseBody, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				responseHandler.onFailure(statusCode, headers, responseBody, error);
				Log.e("DEV", "Error: " + error.getMessage());
			}
		});
	}
	
	// Get Weather
	public static void get_weather(String latitude, String longitude, JsonHttpResponseHandler responseHandler) {
		
		RequestParams params = new RequestParams();
		params.put("lat", latitude);
		params.put("lon", longitude);
		
		// Log the request without the API key
		Log.e("HTTP GET", URL_GET_WEATHER.substring(0, URL_GET_WEATHER.indexOf("&APPID=")) + "&" + params.toString());
		// The base URL already carries a query string, so the lat and lon pairs are joined with
		// "&" instead of being passed as params; the logged form cuts the string at "&APPID=",
		// dropping that parameter and everything after it.
		client.get(URL_GET_WEATHER + "&" + params.toString(), responseHandler);
	}
}
