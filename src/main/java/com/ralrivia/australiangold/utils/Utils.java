package com.ralrivia.australiangold.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.ralrivia.australiangold.R;
import com.ralrivia.australiangold.elements.Beach;
import com.ralrivia.australiangold.elements.Store;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Utils {
	
	// App context
	public static Context context = null;
	
	private static boolean internetDialogOpened = false;
	private static boolean internetSlowDialogOpened = false;
	
	public static void showInternetDialog() {
		if(internetDialogOpened) return;
		
		AlertDialog internetDialog = new AlertDialog.Builder(context)
		.setTitle(context.getResources().getString(R.string.no_internet))
		.setMessage(context.getResources().getString(R.string.app_will_close))
		.setCancelable(false)
		.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
			{
			    public void onClick(DialogInterface dialog, int which)
			    {
			    	System.exit(0);
			    }
			}
		).create();
		
		internetDialog.show();
		internetDialogOpened = true;
	}
	
	// Returns an arraylist of Store elements, from near to far
	public static ArrayList<Store> orderStores(ArrayList<Store> s) {

		ArrayList<Store> stores = new ArrayList<Store>();
		int min = Integer.MAX_VALUE, min_id = -1, last = 0; // min is the distance to print, last is the last element printed

		for(int i=0;i<s.size();i++) {
			min = Integer.MAX_VALUE;  // Reset min to maximum possible value
			for(int j=0;j<s.size();j++) {
				
				// Check that this store is nearer than the one in min AND not nearer than the last element printed AND not printed yet
				Store st = s.get(j);
				if(st.getDistance() < min && st.getDistance() >= last && !stores.contains(st)) {
					min = st.getDistance(); // Reset minimum distance
					min_id = j; // Reset id
				}
			}
			stores.add(s.get(min_id));
			last = min;
		}

		return stores;
	}
	
	// Display weather icon
	public static void setMeteoIcon(String id, ImageView meteo_icon) {
		
		switch(id) {
		case "01d": case "01n": meteo_icon.setImageResource(R.drawable.ic_01d); break;
		case "02d": case "02n": meteo_icon.setImageResource(R.drawable.ic_02d); break;
		case "03d": case "03n": meteo_icon.setImageResource(R.drawable.ic_03d); break;
		case "04d": case "04n": meteo_icon.setImageResource(R.drawable.ic_04d); break;
		case "09d": case "09n": meteo_icon.setImageResource(R.drawable.ic_09d); break;
		case "10d": case "10n": meteo_icon.setImageResource(R.drawable.ic_10d); break;
		case "11d": case "11n": meteo_icon.setImageResource(R.drawable.ic_11d); break;
		case "13d": case "13n": meteo_icon.setImageResource(R.drawable.ic_13d); break;
		case "50d": case "50n": meteo_icon.setImageResource(R.drawable.ic_50d); break;
		default: meteo_icon.setImageResource(R.drawable.ic_other_weather); break;
		}
		Log.e("WEATHER", "Icon: " + id);
	}
	
	// Returns an arraylist of Beach elements, from near to far
	public static ArrayList<Beach> orderBeaches(ArrayList<Beach> b) {

		ArrayList<Beach> beaches = new ArrayList<Beach>();
		int min = Integer.MAX_VALUE, min_id = -1, last = 0; // min is the distance to print, last is the last element printed

		for(int i=0;i<b.size();i++) {
			min = Integer.MAX_VALUE;  // Reset min to maximum possible value
			for(int j=0;j<b.size();j++) {
				
				// Check that this beach is nearer than the one in min AND not nearer than the last element printed AND not printed yet
				Beach be = b.get(j);
				if(be.getDistance() < min && be.getDistance() >= last && !beaches.contains(be)) {
					min = be.getDistance(); // Reset minimum distance
					min_id = j; // Reset id
				}
			}
			beaches.add(b.get(min_id));
			last = min;
		}

		return beaches;
	}
	
	public static void showInternetSlowDialog() {
		if(internetSlowDialogOpened) return;
		
		AlertDialog internetDialog = new AlertDialog.Builder(context)
		.setTitle(context.getResources().getString(R.string.slow_internet))
		.setMessage(context.getResources().getString(R.string.app_will_close))
		.setCancelable(false)
		.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
			{
			    public void onClick(DialogInterface dialog, int which)
			    {
			    	System.exit(0);
			    }
			}
		).create();
		
		internetDialog.show();
		internetSlowDialogOpened = true;
	}
	
	public static boolean hasActiveInternetConnection() {
		
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
	    try {
	        URL url = new URL("http://www.google.com");
	        HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
	        urlc.setRequestProperty("User-Agent", "Test");
	        urlc.setRequestProperty("Connection", "close");
	        urlc.setConnectTimeout(1500);
	        urlc.connect();
	        return (urlc.getResponseCode() == HttpURLConnection.HTTP_OK);
	    } catch (IOException e) {
	        Log.e("app", "Error checking internet connection", e);
	    }
	    
	    return false;
	}
	
   // Haversine distance in meters
   public static int CalculationByDistance(LatLng StartP, LatLng EndP) {
       int Radius=6371000;//radius of earth in meters
       double lat1 = StartP.latitude;
       double lat2 = EndP.latitude;
       double lon1 = StartP.longitude;
       double lon2 = EndP.longitude;
       double dLat = Math.toRadians(lat2-lat1);
       double dLon = Math.toRadians(lon2-lon1);
       double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
               Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
               Math.sin(dLon/2) * Math.sin(dLon/2);
       double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
       return (int) (Radius*c);
   }
}
