/*
 * Holds one request for the control board, with the strings variety, param and detailParam, an int
 * data, a boolean flag and a long time. The class only stores these values.
 */
package com.nordatro.baixue.touch_weighing.mode.yx;

/**
 * A request to the YX control board (event notify_yx_board_control_param).
 */
public class YxRequestParam {
	private String variety;
	private String param;
	private int data;
	private boolean flag;
	private String detailParam;
	/**
	 * time is a bare long; this class sets no unit for it.
	 */
	private long time;

	public String getVariety() {
		return variety;
	}

	public void setVariety(String variety) {
		this.variety = variety;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getDetailParam() {
		return detailParam;
	}

	public void setDetailParam(String detailParam) {
		this.detailParam = detailParam;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
