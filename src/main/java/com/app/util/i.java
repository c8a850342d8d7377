package com.app.util;

import de.greenrobot.event.EventBus;

/**
 * 事件总线
 */
public class i {
	private static final i instance = new i();

	public static i a() {
		return instance;
	}

	/** 注册 */
	public void a(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	/** 注销 */
	public void b(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	/** 发送 */
	public void c(Object event) {
		EventBus.getDefault().post(event);
	}
}
