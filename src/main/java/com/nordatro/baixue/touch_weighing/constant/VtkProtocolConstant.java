/*
 * Holds the settings and names for the serial payment-terminal protocol: the default serial port
 * and baud rate, timing values in milliseconds, numeric parameter identifiers and three-letter
 * message names. It also owns two mutable process-wide counters, the current operation number and
 * event number, which are read and written only through the static accessors at the end. Three of
 * the settings are non-final, so they can be changed at runtime.
 */
package com.nordatro.baixue.touch_weighing.constant;

public class VtkProtocolConstant {
	/**
	 * This field is not final, so the serial device path can be reassigned at runtime, while the
	 * baud rate stays fixed.
	 */
	public static       String VTK_DEFAULT_SERIAL_NAME    = "/dev/ttymxc3";
	public static final int    VTK_DEFAULT_SERIAL_BAUD_RATE    = 115200;

	public static final int VTK_POS_RESPONSE_TAG = 38907 ;

	public static final int START_TAG             = 0x1F;
	public static final int VTK_MAX_KEEP_ALIVE_COUNT = 4;

	/**
	 * The timeout is 60 * 1000 = 60000 ms, which is 60 s. The keep-alive interval below is 10 *
	 * 1000 = 10000 ms. Both are non-final and can be overridden.
	 */
	public static       long VTK_OPERATION_TIMEOUT_VALUE = 60 * 1000;

	public static       long VTK_KEEP_ALIVE_TIME_VALUE   = 10 * 1000;
	/**
	 * Both counters start at -1. The first call to addCurOperationNumber turns the operation
	 * number into 0.
	 */
	private static 		long CUR_OPERATION_NUMBER        = -1;
	private static 		long CUR_EVENT_NUMBER 			 = -1;

	/**
	 * The identifiers are not declared in numeric order (1, 4, 3, 5 …). Values 2 and 11 to 14 are
	 * not defined here.
	 */
	public static final int PARAMETER_IDENTIFIER_MESSAGE_NAME = 1;

	public static final int PARAMETER_IDENTIFIER_AMOUNT_IN_MINOR = 4;

	public static final int PARAMETER_IDENTIFIER_OPERATION_NUMBER = 3;

	public static final int PARAMETER_IDENTIFIER_KEEPALIVE_INTERVAL = 5;

	public static final int PARAMETER_IDENTIFIER_OPERATION_TIMEOUT = 6;

	public static final int PARAMETER_IDENTIFIER_EVENT_NAME = 7;

	public static final int PARAMETER_IDENTIFIER_EVENT_NUMBER = 8;

	public static final int PARAMETER_IDENTIFIER_PRODUCT_ID = 9;

	public static final int PARAMETER_IDENTIFIER_QR_CODE = 10;

	public static final int PARAMETER_IDENTIFIER_PRODUCT_NAME = 15;

	/**
	 * There are 14 message names, each exactly three upper-case letters.
	 */
	public static final String MESSAGE_NAME_ABR = "ABR" ;

	public static final String MESSAGE_NAME_DAT = "DAT" ;

	public static final String MESSAGE_NAME_VRP = "VRP" ;

	public static final String MESSAGE_NAME_STA = "STA" ;

	public static final String MESSAGE_NAME_CDP = "CDP" ;

	public static final String MESSAGE_NAME_FIN = "FIN" ;

	public static final String MESSAGE_NAME_CRD = "CRD" ;

	public static final String MESSAGE_NAME_PRS = "PRS" ;

	public static final String MESSAGE_NAME_MFR = "MFR" ;

	public static final String MESSAGE_NAME_DIS = "DIS" ;

	public static final String MESSAGE_NAME_DSC = "DSC" ;

	public static final String MESSAGE_NAME_CON = "CON" ;

	public static final String MESSAGE_NAME_INF = "INF" ;

	public static final String MESSAGE_NAME_IDL = "IDL" ;

	public static long getCurEventNumber() {
		return CUR_EVENT_NUMBER;
	}

	public static void setCurEventNumber(long curEventNumber) {
		CUR_EVENT_NUMBER = curEventNumber;
	}

	public static long getCurOperationNumber() {
		return CUR_OPERATION_NUMBER;
	}

	/**
	 * The value is stored as given, with no range check. Wrapping happens only when the counter
	 * equals exactly 99999999, so a value set above that keeps growing.
	 */
	public static void setCurOperationNumber(long curOperationNumber) {
		CUR_OPERATION_NUMBER = curOperationNumber;
	}

	/**
	 * Example: starting from -1, the first call gives 0. At 99999998 the next call gives 99999999,
	 * and the call after that resets the counter to 0.
	 */
	public static void addCurOperationNumber() {
		// wraps back to 0 after 99999999
		if (CUR_OPERATION_NUMBER == 99999999){
			CUR_OPERATION_NUMBER = 0;
		}else {
			CUR_OPERATION_NUMBER = CUR_OPERATION_NUMBER + 1;
		}
	}
}
