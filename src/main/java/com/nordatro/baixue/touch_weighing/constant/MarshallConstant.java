package com.nordatro.baixue.touch_weighing.constant;

/**
 * PERIPHERAL_ID, the destination and source values, the serial name, the keep-alive interval and
 * MARSHALL_DECIMAL_PLACE are not final and can be reassigned at runtime.
 */
public class MarshallConstant {

    /**
     * Marshall
     */
    //静态设备号
    public static int PERIPHERAL_ID = -1;
    //设置 Marshall 设置目标值
    public static String MARSHALL_DESTINATION_VALUE = "0000";
    //设置 Marshall 来源值
    public static String MARSHALL_SOURCE_VALUE = "0031";
    //设置 Marshall 设备号
    public static String MARSHALL_DEVICE_SERIAL_NO = "";
    //默认串口名称
    public static String MARSHALL_DEFAULT_SERIAL_NAME = "/dev/ttymxc3";
    //KEEP ALIVE MSG 间隔
    public static long MARSHALL_KEEP_ALIVE_INTERVAL = 1000;
    //小数点有效长度
    public static int MARSHALL_DECIMAL_PLACE;
    //Bluesky 制商代码
    public static final String BLUESKY_MANUFACTURER_CODE = "VCM";

    /**
     * MARSHALL FUNCTION
     */
    //Response
    public static final int MARSHALL_FUNCTION_RESPONSE = 0;
    //Reset
    public static final int MARSHALL_FUNCTION_RESET = 1;
    //Firmware Info
    public static final int MARSHALL_FUNCTION_FIRMWARE_INFO = 5;
    //Config Info
    public static final int MARSHALL_FUNCTION_CONFIG_INFO = 6;
    //Keep Alive
    public static final int MARSHALL_FUNCTION_KEEP_ALIVE = 7;
    //Transfer Data
    public static final int MARSHALL_FUNCTION_TRANSFER_DATA = 10;
    //MDB COMMAND
    public static final int MARSHALL_FUNCTION_MDB_COMMAND = 128;
    //Status
    public static final int MARSHALL_FUNCTION_STATUS = 11;

    /**
     * PROTOCOL VERSION
     */
    public static final int MARSHALL_PROTOCOL_VERSION = 0x2203;

    /**
     * PERIPHERAL CAPABILITIES BITMAP - BYTE 0
     */
    //peripheral supports partial configuration message.
    public static final int MARSHALL_PERIPHERAL_CAPABILITIES_BIT = 0;

    /**
     * TRANSFER DATA
     */
    // TLV TAG
    // Transfer a transaction ID
    public static final int MARSHALL_TRANSFER_DATA_TAG_TRANS_ID = 1;
    // Transfer a timeout for the transaction specified in TAG 1
    public static final int MARSHALL_TRANSFER_DATA_TAG_TIMEOUT = 2;
    // Card type used for the transaction
    public static final int MARSHALL_TRANSFER_DATA_TAG_CARD_TYPE = 3;
    // Card entry mode
    public static final int MARSHALL_TRANSFER_DATA_TAG_CARD_ENTRY_MODE = 4;
    // Bank Identification Number (BIN) of the card number
    public static final int MARSHALL_TRANSFER_DATA_TAG_CARD_BIN = 5;
    // MD5 hash of the Primary Account Number (PAN )
    public static final int MARSHALL_TRANSFER_DATA_TAG_CARD_PAN_HASH = 6;
    // Proprietary card fast UID
    public static final int MARSHALL_TRANSFER_DATA_TAG_PROPRIETARY_CARD_UID = 7;
    // VMC Authorization status
    public static final int MARSHALL_TRANSFER_DATA_TAG_VMC_AUTHORIZATION_STATUS = 8;
    // Communication status
    public static final int MARSHALL_TRANSFER_DATA_TAG_COM_STATUS = 9;
    // FTLV
    public static final int MARSHALL_TRANSFER_DATA_TAG_FTL_DATA = 10;
    // Create Layout File
    public static final int MARSHALL_TRANSFER_DATA_TAG_CREATE_LAYOUT = 11;
    // Update Layout File
    public static final int MARSHALL_TRANSFER_DATA_TAG_UPDATE_LAYOUT = 12;
    // Credit card four last digits
    public static final int MARSHALL_TRANSFER_DATA_TAG_CREDIT_CARD_FOUR_LAST_DIGITS = 13;
    // Product code (Plu code / Goods code)
    public static final int MARSHALL_TRANSFER_DATA_TAG_PRODUCT_CODE = 14;
    // Product price
    public static final int MARSHALL_TRANSFER_DATA_TAG_PRODUCT_PRICE = 15;
    // customized data through this tag
    public static final int MARSHALL_TRANSFER_DATA_TAG_CUSTOMIZED_DATA = 16;
    // Id of logged in employee/user
    public static final int MARSHALL_TRANSFER_DATA_TAG_CONSUMER_ID = 17;
    // Main Software Version
    public static final int MARSHALL_TRANSFER_DATA_TAG_MAIN_SOFTWARE_VERSION = 18;
    // POS Software Version
    public static final int MARSHALL_TRANSFER_DATA_TAG_POS_SOFTWARE_VERSION = 19;
    // Default Credit
    public static final int MARSHALL_TRANSFER_DATA_TAG_DEFAULT_CREDIT = 20;
    // Monyx Id for vtk
    public static final int MARSHALL_TRANSFER_DATA_TAG_MONYX_ID = 21;

    /**
     * SERIAL BAUDRATE
     */
    public static final int MARSHALL_DEFAULT_SERIAL_BAUDRATE = 115_200;

    /**
     * STATUS
     */
    public static final int MARSHALL_STATUS_TIMEOUT = 1;
}
