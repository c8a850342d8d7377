/*
 * Gson-filled config section holding one string flag, lbsFlag.
 */
package com.app.model;

public class OtherCfg {
	private String lbsFlag;

	public String getLbsFlag() {
		return lbsFlag;
	}
}
