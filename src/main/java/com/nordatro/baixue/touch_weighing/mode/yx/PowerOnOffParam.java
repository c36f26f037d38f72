/*
 * Carries three int arrays, for power-on times, power-off times and weekdays, and all three start
 * null. Setters keep the caller's own array, and getters return that same array, not a copy.
 */
package com.nordatro.baixue.touch_weighing.mode.yx;

public class PowerOnOffParam {
	//上电时间
	private int[] powerOnTimeArr;
	//断电时间
	private int[] powerOffTimeArr;
	//操作星期
	private int[] weekdayArr;

	public int[] getPowerOnTimeArr() {
		return powerOnTimeArr;
	}

	public void setPowerOnTimeArr(int[] powerOnTimeArr) {
		this.powerOnTimeArr = powerOnTimeArr;
	}

	public int[] getPowerOffTimeArr() {
		return powerOffTimeArr;
	}

	public void setPowerOffTimeArr(int[] powerOffTimeArr) {
		this.powerOffTimeArr = powerOffTimeArr;
	}

	public int[] getWeekdayArr() {
		return weekdayArr;
	}

	public void setWeekdayArr(int[] weekdayArr) {
		this.weekdayArr = weekdayArr;
	}
}
