/*
 * Holds a board answer as a variety string paired with a value string. The value is not parsed
 * here.
 */
package com.nordatro.baixue.touch_weighing.mode.yx;

/**
 * A YX control board answer (event notify_response_yx_board_param).
 */
public class YxResponseParam {
	private String variety;
	private String value;

	public String getVariety() {
		return variety;
	}

	public void setVariety(String variety) {
		this.variety = variety;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
