/*
 * Nearby-search reply parsed by Gson: the user list plus the invitation and defaultMapFlag values
 * that UpdateMapFragmentEvent also carries.
 */
package com.app.model.response;

import com.app.model.NearbyUser;

import java.util.ArrayList;

public class GetNearbyUserResponse {
	private ArrayList<NearbyUser> listUser;
	private String invitation;
	private int defaultMapFlag;

	public ArrayList<NearbyUser> getListUser() {
		return listUser;
	}

	public String getInvitation() {
		return invitation;
	}

	public int getDefaultMapFlag() {
		return defaultMapFlag;
	}
}
