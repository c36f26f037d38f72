package com.nordatro.baixue.touch_weighing.constant;

/**
 * Two-byte codes put the command in the high byte and the sub-command in the low byte. For
 * example, 0x1300 is VEND 0x13 with VEND REQUEST 0x00, matching MdbConstant.CASHLESS_1_VEND and
 * CASHLESS_VEND_CODE_VEND_REQUEST.
 */
public class MdbAddressConstant {
    /********************************************* MDB **********************************************/

    /**
     * CASHLESS 指令集
     */
    //Reset
    public static final int CASHLESS_RESET = 0x10;
    //SETUP (SET UP CONFIG)
    public static final int CASHLESS_SET_UP_CONFIG = 0x1100;
    //SETUP (SET UP PRICE)
    public static final int CASHLESS_SET_UP_PRICE = 0x1101;
    //POLL
    public static final int CASHLESS_POLL = 0x12;
    //VEND (VEND REQUEST)
    public static final int CASHLESS_VEND_REQUEST = 0x1300;
    //VEND (VEND CANCEL)
    public static final int CASHLESS_VEND_CANCEL = 0x1301;
    //VEND (VEND SUCCESS)
    public static final int CASHLESS_VEND_SUCCESS = 0x1302;
    //VEND (VEND FAILURE)
    public static final int CASHLESS_VEND_FAILURE = 0x1303;
    //VEND (SESSION COMPLETE)
    public static final int CASHLESS_SESSION_COMPLETE = 0x1304;
    //READER (READER DISABLE)
    public static final int CASHLESS_CARD_READER_DISABLE = 0x1400;
    //READER (READER ENABLE)
    public static final int CASHLESS_CARD_READER_ENABLE = 0x1401;
    //READER (READER CANCEL)
    public static final int CASHLESS_CARD_READER_CANCEL = 0x1402;
    //EXPANSION (REQUEST ID)
    public static final int CASHLESS_EXPANSION_REQUEST_ID = 0x1700;
    //EXPANSION ENABLE OPTIONS (OPTION BIT DEFINITION)
    public static final int CASHLESS_EXPANSION_ENABLE_OPTIONS = 0x1704;



    /**
     * CASHLESS POLL RESPOND 指令集
     */
    //Just Reset
    public static final int CASHLESS_RESPONSE_JUST_RESET = 0x00;
    //Reader Config Info
    public static final int CASHLESS_RESPONSE_READER_CONFIG_INFO = 0x01;
    //Display Request
    public static final int CASHLESS_RESPONSE_DISPLAY_REQUEST = 0x02;
    //Begin Session
    public static final int CASHLESS_RESPONSE_BEGIN_SESSION = 0x03;
    //Session Cancel Request
    public static final int CASHLESS_RESPONSE_CANCEL_REQUEST = 0x04;
    //Vend Approved
    public static final int CASHLESS_RESPONSE_VEND_APPROVED = 0x05;
    //Vend Denied
    public static final int CASHLESS_RESPONSE_VEND_DENIED = 0x06;
    //End Session
    public static final int CASHLESS_RESPONSE_END_SESSION = 0x07;
    //Cancel
    public static final int CASHLESS_RESPONSE_CANCEL = 0x08;
    //Peripheral ID
    public static final int CASHLESS_RESPONSE_PERIPHERAL_ID = 0x09;
    //Malfunction
    public static final int CASHLESS_RESPONSE_MALFUNCTION = 0x0A;
    //Command Out of Sequence
    public static final int CASHLESS_RESPONSE_CMD_OUT_OF_SEQUENCE = 0x0B;
    //Revalue Approved
    public static final int CASHLESS_RESPONSE_REVALUE_APPROVED = 0x0D;
    //Revalue Denied
    public static final int CASHLESS_RESPONSE_REVALUE_DENIED = 0x0E;
    //Revalue Limit Amount
    public static final int CASHLESS_RESPONSE_REVALUE_LIMIT_AMOUNT = 0x0F;
    //User File Data ( READER_FLAG_OPTIONAL_FEATURE_ENABLED ) (LEVEL 3)
    @Deprecated
    public static final int CASHLESS_RESPONSE_USER_FILE_DATA = 0x10;
    //Time Date Request ( READER_FLAG_OPTIONAL_FEATURE_ENABLED ) (LEVEL 3)
    public static final int CASHLESS_RESPONSE_TIME_DATE_REQUEST = 0x11;
    //Data Entry Request ( READER_FLAG_OPTIONAL_FEATURE_ENABLED )
    public static final int CASHLESS_RESPONSE_DATA_ENTRY_REQUEST = 0x12;
    //Data Entry Cancel ( READER_FLAG_OPTIONAL_FEATURE_ENABLED )
    public static final int CASHLESS_RESPONSE_DATA_ENTRY_CANCEL = 0x13;
    //Selection Request ( READER_FLAG_ENHANCED_PAYMENT_ENABLED )
    public static final int CASHLESS_RESPONSE_SELECTION_REQUEST = 0x14;
    //Coupon Report ( READER_FLAG_COUPON_FUNCTION_ENABLED )
    public static final int CASHLESS_RESPONSE_COUPON_REPORT = 0x15;
    //FTL REQ TO RCV ( READER_FLAG_FTL_FEATURE_ENABLED )
    public static final int CASHLESS_RESPONSE_FTL_REQ_TO_RCV = 0x1b;
    //FTL RETRY/DENY ( READER_FLAG_FTL_FEATURE_ENABLED )
    public static final int CASHLESS_RESPONSE_FTL_RETRY_DENY = 0x1c;
    //FTL SEND BLOCK ( READER_FLAG_FTL_FEATURE_ENABLED )
    public static final int CASHLESS_RESPONSE_FTL_SEND_BLOCK = 0x1d;
    //FTL OK TO SEND ( READER_FLAG_FTL_FEATURE_ENABLED )
    public static final int CASHLESS_RESPONSE_FTL_OK_TO_SEND = 0x1e;
    //FTL REQ TO SEND ( READER_FLAG_FTL_FEATURE_ENABLED )
    public static final int CASHLESS_RESPONSE_FTL_REQ_TO_SEND = 0x1f;
    //DIAGNOSTIC ( READER_FLAG_OPTIONAL_FEATURE_ENABLED ) (LEVEL 3)
    public static final int CASHLESS_RESPONSE_DIAGNOSTIC = 0xff;
}
