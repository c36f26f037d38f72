package com.nordatro.baixue.touch_weighing.constant;

/**
 * Each cashless 2 command is its cashless 1 command plus 0x50, e.g. RESET 0x10 becomes 0x60 and
 * EXPANSION 0x17 becomes 0x67.
 */
public class MdbConstant {


    /** ------------------------------------------ CASHLESS_DEVICE ----------------------------------*/
    //命令解析

    //cashless 1正常回应
    public static final int ACK = 0x00;
    //cashless 异常回应
    public static final int RET = 0xAA;
    //Cashless 不正常回应
    public static final int NAK = 0xFF;

    /**
     * CASHLESS FLAG
     */
    //cashless1
    public static final int FLAG_CASHLESS_1 = 3;
    //cashless2
    public static final int FLAG_CASHLESS_2 = 4;

    /**
     * CASHLESS 指令
     */
    //Reset
    public static final int CASHLESS_1_RESET = 0x10;
    //Setup
    public static final int CASHLESS_1_SETUP = 0x11;
    //Poll
    public static final int CASHLESS_1_POLL = 0x12;
    //Vend
    public static final int CASHLESS_1_VEND = 0x13;
    //Reader
    public static final int CASHLESS_1_READER = 0x14;
    // Revalue
    public static final int CASHLESS_1_REVALUE = 0x15;
    //Expansion Code
    public static final int CASHLESS_1_EXPANSION_COMMAND = 0x17;
    //Reset
    public static final int CASHLESS_2_RESET = 0x60;
    //Setup
    public static final int CASHLESS_2_SETUP = 0x61;
    //Poll
    public static final int CASHLESS_2_POLL = 0x62;
    //Vend
    public static final int CASHLESS_2_VEND = 0x63;
    //Reader
    public static final int CASHLESS_2_READER = 0x64;
    // Revalue
    public static final int CASHLESS_2_REVALUE = 0x65;
    //Expansion Code
    public static final int CASHLESS_2_EXPANSION_COMMAND = 0x67;



    /**
     * CASHLESS_RESET
     */
    //Default feature level
    public static final int CASHLESS_DEFAULT_FEATURE_LEVEL = 0x03;
    //Default manufacturer code
    public static final String CASHLESS_DEFAULT_MANUFACTURER_CODE = "VCM";

    /**
     * CASHLESS_SETUP
     */
    //Config Data
    public static final int CASHLESS_SETUP_CODE_CONFIG_DATA = 0x00;
    //Max / Min Price
    public static final int CASHLESS_SETUP_CODE_MAX_MIN_PRICE = 0x01;

    /**
     * CASHLESS_POLL
     */
    //Just Reset
    public static final int CASHLESS_POLL_CODE_JUST_RESET = 0x00;
    //Reader Config Info
    public static final int CASHLESS_POLL_CODE_READER_CONFIG_INFO = 0x01;
    //Display Request
    public static final int CASHLESS_POLL_CODE_DISPLAY_REQUEST = 0x02;
    //Begin Session
    public static final int CASHLESS_POLL_CODE_BEGIN_SESSION = 0x03;
    //Session Cancel Request
    public static final int CASHLESS_POLL_CODE_SESSION_CANCEL_REQUEST = 0x04;
    //Vend Approved
    public static final int CASHLESS_POLL_CODE_VEND_APPROVED = 0x05;
    //Vend Denied
    public static final int CASHLESS_POLL_CODE_VEND_DENIED = 0x06;
    //End Session
    public static final int CASHLESS_POLL_CODE_END_SESSION = 0x07;
    //Cancelled
    public static final int CASHLESS_POLL_CODE_CANCELLED = 0x08;
    //Peripheral ID
    public static final int CASHLESS_POLL_CODE_PERIPHERAL_ID = 0x09;
    //Malfunction Error
    public static final int CASHLESS_POLL_CODE_MALFUNCTION = 0x0a;
    //Command Out of Sequence
    public static final int CASHLESS_POLL_CODE_COMMAND_OUT_OF_SEQUENCE = 0x0b;
    //Revalue Approved
    public static final int CASHLESS_POLL_CODE_REVALUE_APPROVED = 0x0d;
    //Revalue Denied
    public static final int CASHLESS_POLL_CODE_REVALUE_DENIED = 0x0e;
    //Revalue Limit Amount
    public static final int CASHLESS_POLL_CODE_REVALUE_LIMIT_AMOUNT = 0x0f;
    //User File Data
    public static final int CASHLESS_POLL_CODE_USER_FILE_DATA = 0x10;
    //Time Date Request
    public static final int CASHLESS_POLL_CODE_TIME_DATE_REQUEST = 0x11;
    //Data Entry Request
    public static final int CASHLESS_POLL_CODE_DATA_ENTRY_REQUEST_RESPONSE = 0x12;
    //Data Entry Cancel
    public static final int CASHLESS_POLL_CODE_DATA_ENTRY_CANCEL = 0X13;
    //Selection Request
    public static final int CASHLESS_POLL_CODE_SELECTION_REQUEST = 0x14;
    //Coupon Report
    public static final int CASHLESS_POLL_CODE_COUPON_REPORT = 0x15;
    //FTL REQ TO RCV
    public static final int CASHLESS_POLL_CODE_FTL_REQ_TO_RCV = 0x1B;
    //FTL RETRY / DENY
    public static final int CASHLESS_POLL_CODE_FTL_RETRY_DENY = 0x1C;
    //FTL SEND BLOCK
    public static final int CASHLESS_POLL_CODE_FTL_SEND_BLOCK = 0x1D;
    //FTL OK TO SEND
    public static final int CASHLESS_POLL_CODE_FTL_OK_TO_SEND = 0x1E;
    //FTL REQ TO SEND
    public static final int CASHLESS_POLL_CODE_FTL_REQ_TO_SEND = 0x1F;
    //Diagnostics
    public static final int CASHLESS_POLL_CODE_DIAGNOSTICS = 0xFF;

    /**
     * CASHLESS_VEND
     */
    //Vend Request
    public static final int CASHLESS_VEND_CODE_VEND_REQUEST = 0x00;
    //Vend Cancel
    public static final int CASHLESS_VEND_CODE_VEND_CANCEL = 0x01;
    //Vend Success
    public static final int CASHLESS_VEND_CODE_VEND_SUCCESS = 0x02;
    //Vend Fail
    public static final int CASHLESS_VEND_CODE_VEND_FAIL = 0x03;
    //Session Complete
    public static final int CASHLESS_VEND_CODE_SESSION_COMPLETE = 0x04;
    //Cash Sale
    public static final int CASHLESS_VEND_CODE_CASH_SALE = 0x05;
    //Negative Vend Request
    public static final int CASHLESS_VEND_CODE_NEGATIVE_VEND_REQUEST = 0x06;
    //Select Denied
    public static final int CASHLESS_VEND_CODE_SELECT_DENIED = 0x07;
    //Coupon Reply
    public static final int CASHLESS_VEND_CODE_COUPON_REPLY = 0x08;

    /***
     * CASHLESS_READER
     */
    //Reader Disable
    public static final int CASHLESS_READER_CODE_READER_DISABLE = 0x00;
    //Reader Enable
    public static final int CASHLESS_READER_CODE_READER_ENABLE = 0x01;
    //Reader Cancel
    public static final int CASHLESS_READER_CODE_READER_CANCEL = 0x02;
    //Data Entry Response
    public static final int CASHLESS_READER_CODE_DATA_ENTRY_RESPONSE = 0x03;

    /**
     * CASHLESS_REVALUE
     */
    //Revalue Request
    public static final int CASHLESS_REVALUE_CODE_REVALUE_REQUEST = 0x00;
    //Revalue Limit Request
    public static final int CASHLESS_REVALUE_CODE_REVALUE_LIMIT_REQUEST = 0x01;

    /**
     * CASHLESS_EXPANSION
     */
    //Request ID
    public static final int CASHLESS_EXPANSION_CODE_REQUEST_ID = 0X00;
    //Read User Data File
    public static final int CASHLESS_EXPANSION_CODE_READ_USER_FILE = 0X01;
    //Write User Data File
    public static final int CASHLESS_EXPANSION_CODE_WRITE_USER_FILE = 0X02;
    //Write Time and Data
    public static final int CASHLESS_EXPANSION_CODE_WRITE_TIME_DATA = 0X03;
    //Optional Feature Enabled
    public static final int CASHLESS_EXPANSION_CODE_OPTIONAL_FEATURE_ENABLED = 0X04;
    //FTL Send Block
    public static final int CASHLESS_EXPANSION_CODE_FTL_SEND_BLOCK = 0XFC;
    //FTL REQ TO SEND
    public static final int CASHLESS_EXPANSION_CODE_FTL_REQ_TO_SEND = 0XFE;
    //FTL OK TO SEND
    public static final int CASHLESS_EXPANSION_CODE_FTL_OK_TO_SEND = 0XFD;
    //FTL RETRY DENY
    public static final int CASHLESS_EXPANSION_CODE_FTL_RETRY_DENY = 0XFB;
    // FTL REQ TO RECEIVE
    public static final int CASHLESS_EXPANSION_CODE_FTL_REQ_TO_RCV = 0XFA;
    //Diagnostics
    public static final int CASHLESS_EXPANSION_CODE_DIAGNOSTICS = 0XFF;

}
