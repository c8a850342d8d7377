/*
 * Gson-filled config section whose only field is an integer flag.
 */
package com.app.model;

public class OnlineGirlInfo {
	private int totalFlag;

	public int getTotalFlag() {
		return totalFlag;
	}
}
