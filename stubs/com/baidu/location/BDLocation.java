package com.baidu.location;

import android.location.Location;

/** Stand-in for Baidu's location SDK (a device, not served): one fix, with its address when one was found. */
public class BDLocation {
	private final Location location;
	private final String address;

	BDLocation(Location location, String address) {
		this.location = location;
		this.address = address;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public float getRadius() {
		return location.getAccuracy();
	}

	public boolean hasAddr() {
		return address != null;
	}
}
