/*
 * Gson-filled config section holding the buyMonthlyUrl string.
 */
package com.app.model;

public class PayUrlCfg {
	private String buyMonthlyUrl;

	public String getBuyMonthlyUrl() {
		return buyMonthlyUrl;
	}
}
