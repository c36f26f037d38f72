/*
 * Holds a Wi-Fi ssid and password as plain strings.
 */
package com.nordatro.baixue.touch_weighing.mode.yx;

public class WifiParam {
	private String ssid;
	private String password;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
