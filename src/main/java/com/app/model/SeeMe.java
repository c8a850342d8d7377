/*
 * Visitor entry filled by Gson. isSayHello is an int, and VisitorMeAdapter treats 1 as already
 * greeted.
 */
package com.app.model;

/**
 * 一个访客
 */
public class SeeMe {
	private UserBase userBase;
	private int isSayHello;

	public UserBase getUserBase() {
		return userBase;
	}

	public int getIsSayHello() {
		return isSayHello;
	}

	public void setIsSayHello(int isSayHello) {
		this.isSayHello = isSayHello;
	}
}
