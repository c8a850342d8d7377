/*
 * Latitude and longitude from a location fix, serialized into request JSON.
 */
package com.app.model;

public class LocationInfo {
	private double latitude;
	private double longitude;

	public LocationInfo(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
