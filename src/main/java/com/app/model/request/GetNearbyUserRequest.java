/*
 * Body for /nearby/getNearbyUser, serialized by Gson with the location and a type string.
 */
package com.app.model.request;

import com.app.model.LocationInfo;

public class GetNearbyUserRequest {
	private LocationInfo locationInfo;
	private String type;

	public GetNearbyUserRequest(LocationInfo locationInfo, String type) {
		this.locationInfo = locationInfo;
		this.type = type;
	}
}
