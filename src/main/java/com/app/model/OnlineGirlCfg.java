/*
 * Process-wide holder for the OnlineGirlInfo part of the server config. YYApplication sets it when
 * the config reply arrives; until then it is null.
 */
package com.app.model;

/**
 * 服务器配置里的在线女用户设置
 */
public class OnlineGirlCfg {
	private static final OnlineGirlCfg instance = new OnlineGirlCfg();
	private OnlineGirlInfo onlineGirlInfo;

	public static OnlineGirlCfg getInstance() {
		return instance;
	}

	public OnlineGirlInfo getOnlineGirlInfo() {
		return onlineGirlInfo;
	}

	public void setOnlineGirlInfo(OnlineGirlInfo onlineGirlInfo) {
		this.onlineGirlInfo = onlineGirlInfo;
	}
}
