/*
 * Asks the network provider for location fixes and turns each fix into a city name on a background
 * thread. It then posts the result to the handler. getPosition starts the updates and stop ends
 * them. Between those calls, each fix that arrives leads to one message.
 */
package com.renvitia.quickjob.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renvitia.quickjob.model.LBSInfo;

import java.util.List;
import java.util.Locale;

/**
 * Locates the device through the network provider and posts Message{what = 100, obj = LBSInfo}
 * with the city to the handler for each location found, until stop().
 */
public class LBSTool implements LocationListener {

	public static final int MSG_LOCATION = 100;

	private Context context;
	private Handler handler;
	private LocationManager locationManager;

	public LBSTool(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void getPosition() {
		try {
			// Updates come at most every 60000 ms and only after a move of 1000 m.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 1000, this);
		} catch (RuntimeException e) {
			// no network provider, or no location permission: nothing is posted
			MyLog.ee("LBSTool: " + e);
		}
	}

	/**
	 * Updates keep arriving, and keep the context and handler referenced, until this is called.
	 */
	public void stop() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(final Location location) {
		// Geocoding can block on network I/O, so each fix gets its own thread. Threads from close
		// fixes run concurrently, so their messages may arrive in either order.
		new Thread() {
			@Override
			public void run() {
				// The info is posted even when geocoding fails or finds nothing. In that case the
				// city is simply left unset.
				LBSInfo info = new LBSInfo();
				try {
					// Asks for at most one address, in Chinese.
					List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(),
							location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						// The locality itself may be null for some addresses.
						info.setCity(addresses.get(0).getLocality());
					}
				} catch (Exception e) {
					MyLog.ee("LBSTool: " + e);
				}
				Message.obtain(handler, MSG_LOCATION, info).sendToTarget();
			}
		}.start();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
