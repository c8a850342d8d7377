/*
 * Profile summary filled by Gson from server replies. It is Serializable so it can travel as an
 * Intent extra to MemberSpaceActivity, which is why Image is Serializable too. sayHello is the
 * only field with a setter; it is set after a successful greeting.
 */
package com.app.model;

import java.io.Serializable;
import java.util.List;

public class UserBase implements Serializable {
	private String id;
	private String nickName;
	private int age;
	private Image image;
	private int isHot;
	private int isVideoUser;
	private boolean sayHello;
	private List<String> labelList;

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public int getAge() {
		return age;
	}

	public Image getImage() {
		return image;
	}

	public int getIsHot() {
		return isHot;
	}

	public int getIsVideoUser() {
		return isVideoUser;
	}

	public boolean isSayHello() {
		return sayHello;
	}

	public void setSayHello(boolean sayHello) {
		this.sayHello = sayHello;
	}

	public List<String> getLabelList() {
		return labelList;
	}
}
