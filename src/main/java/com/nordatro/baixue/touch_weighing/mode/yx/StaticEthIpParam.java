/*
 * Holds a static Ethernet setup: ipAddress, gateWay, mask, dsn1 and dsn2. All are unparsed
 * strings, and nothing checks their format.
 */
package com.nordatro.baixue.touch_weighing.mode.yx;

public class StaticEthIpParam {
	/**
	 * Because addresses are plain strings, a malformed value passes through unchanged.
	 */
	private String ipAddress;
	private String gateWay;
	private String mask;
	private String dsn1;
	private String dsn2;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getGateWay() {
		return gateWay;
	}

	public void setGateWay(String gateWay) {
		this.gateWay = gateWay;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public String getDsn1() {
		return dsn1;
	}

	public void setDsn1(String dsn1) {
		this.dsn1 = dsn1;
	}

	public String getDsn2() {
		return dsn2;
	}

	public void setDsn2(String dsn2) {
		this.dsn2 = dsn2;
	}
}
