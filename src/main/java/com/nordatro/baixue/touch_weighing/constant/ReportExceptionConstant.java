/*
 * Holds string constants for fault reporting. There are two category tags, hardware and action,
 * and a set of English fault messages for the weighing pans, cabinet temperature, door lock,
 * cashless device and aisle goods. Five short titles name those fault groups. Nothing here links a
 * message to its tag or title.
 */
package com.nordatro.baixue.touch_weighing.constant;

public class ReportExceptionConstant {
    /**
     * The tags are single upper-case words, kept apart from the lower-case sentence-style messages
     * below.
     */
    public static final String HARDWARE_EXCEPTION=  "HARDWARE";
    public static final String ACTION_EXCEPTION =  "ACTION";

    public static final String WEIGHING_PAN_OVER_WEIGHT= "weighing pan is over weight";
    public static final String WEIGHING_PAN_LOST= "weighing pan lost communication";
    /**
     * Ends in a trailing space, so any text appended to it follows directly without a separator.
     */
    public static final String WEIGHING_PAN_BREAKDOWN= "weighing pan is ";
    public static final String CABINET_TEMPERATURE_SENSOR_ERROR= "cabinet temperature sensor is error";
    public static final String CABINET_TEMPERATURE_OVER_TEMPER= "cabinet temperature is over temperature";
    public static final String CABINET_DOOR_LOCK_LOST= "cabinet door lock lost communication";
    public static final String CASHLESS_DEVICE_ERROR= "cashless device is error";
    public static final String CABINET_CONDENSER_OVER_TEMPER= "cabinet condenser temperature is over temperature";
    public static final String CABINET_EVAPORATION_SENSOR_ERROR= "cabinet evaporation sensor is error";
    public static final String CABINET_EVAPORATION_OVER_TEMPER= "cabinet evaporation temperature is over temperature";
    public static final String CABINET_TEMPERATURE_LOST= "cabinet temperature lost communication";

 /**
  * These two aisle messages end with a period, unlike the hardware messages above.
  */
 public static final String AISLE_HAVE_OTHER_GOODS= "aisle have other goods.";
   public static final String USER_TAKE_OUT_OTHER_GOODS= "aisle that user take out other goods.";



   public static final String TITLE_ABNORMAL_DOOR_LOCK= "Abnormal door lock";
   public static final String TITLE_ABNORMAL_TEMPERATURE= "Abnormal temperature";
   public static final String TITLE_ABNORMAL_WEIGHING_PAN= "Abnormal weighing pan";
   public static final String TITLE_ABNORMAL_CASHLESS_DEVICE= "Abnormal cashless device";
   public static final String TITLE_ABNORMAL_GOODS= "Abnormal goods";



}
