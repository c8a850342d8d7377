/*
 * Serializable holder for a logged-in member's id and nickname.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 登录的会员
 */
public class User implements Serializable {
	private String id;
	private String nickName;
}
