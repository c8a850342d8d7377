/*
 * Immutable event saying whether the user with this id has been greeted; it is posted after a
 * successful greeting.
 */
package com.app.event;

/**
 * 用户打过招呼
 */
public class SayHelloEvent {
	private final String userId;
	private final boolean sayHello;

	public SayHelloEvent(String userId, boolean sayHello) {
		this.userId = userId;
		this.sayHello = sayHello;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isSayHello() {
		return sayHello;
	}
}
