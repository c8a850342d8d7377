package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's location client (a device, not served): takes GPS fixes from the platform's
 * location service, with the address its Geocoder finds, and hands each to the listeners.
 */
public class LocationClient implements LocationListener {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
	}

	public void stop() {
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		String address = null;
		try {
			List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				address = found.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
			// no address for this fix
		}
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(new BDLocation(location, address));
		}
	}
}
