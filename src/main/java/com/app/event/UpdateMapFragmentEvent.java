/*
 * Mutable event telling the nearby screen to show search results. NearbyActivity acts on it only
 * when from equals its simple class name. A defaultMapFlag of 1 selects the map fragment; any
 * other value decodes each string in jsons as a NearbyUser.
 */
package com.app.event;

import java.util.ArrayList;

/**
 * 雷达搜索完成，附近页换成地图或头像分布
 */
public class UpdateMapFragmentEvent {
	private ArrayList<String> jsons;
	private int defaultMapFlag;
	private String invitation;
	private String from;

	public ArrayList<String> getJsons() {
		return jsons;
	}

	public void setJsons(ArrayList<String> jsons) {
		this.jsons = jsons;
	}

	public int getDefaultMapFlag() {
		return defaultMapFlag;
	}

	public void setDefaultMapFlag(int defaultMapFlag) {
		this.defaultMapFlag = defaultMapFlag;
	}

	public String getInvitation() {
		return invitation;
	}

	public void setInvitation(String invitation) {
		this.invitation = invitation;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}
}
