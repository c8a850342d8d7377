/*
 * Body for /msg/sayHello, naming the id of the user to greet.
 */
package com.app.model.request;

public class SayHelloRequest {
	private String userId;

	public SayHelloRequest(String userId) {
		this.userId = userId;
	}
}
