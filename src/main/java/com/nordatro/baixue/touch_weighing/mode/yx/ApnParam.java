/*
 * Holds one APN entry: name, APN, mcc and mnc. All four are strings, so leading zeros in the
 * country and network codes are kept.
 */
package com.nordatro.baixue.touch_weighing.mode.yx;

public class ApnParam {
	private String name;
	private String apn;
	private String mcc;
	private String mnc;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApn() {
		return apn;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public String getMcc() {
		return mcc;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public String getMnc() {
		return mnc;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}
}
