/*
 * Gson-filled wrapper around the UserBase of one nearby user.
 */
package com.app.model;

public class NearbyUser {
	private UserBase userBase;

	public UserBase getUserBase() {
		return userBase;
	}
}
