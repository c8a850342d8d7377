/*
 * Server config reply parsed by Gson. YYApplication keeps the whole object and copies
 * onlineGirlInfo into OnlineGirlCfg. Sections missing from the JSON stay null.
 */
package com.app.model.response;

import com.app.model.OnlineGirlInfo;
import com.app.model.OtherCfg;
import com.app.model.PayUrlCfg;

public class GetConfigInfoResponse {
	private PayUrlCfg payUrlCfg;
	private OtherCfg otherCfg;
	private OnlineGirlInfo onlineGirlInfo;

	public PayUrlCfg getPayUrlCfg() {
		return payUrlCfg;
	}

	public OtherCfg getOtherCfg() {
		return otherCfg;
	}

	public OnlineGirlInfo getOnlineGirlInfo() {
		return onlineGirlInfo;
	}
}
