/*
 * Holds one set of device settings as a mutable bean: eight string fields and seven int fields,
 * each with a getter and setter that store and return values with no check or conversion. Public
 * string constants give a name for each of the fifteen fields, and each name is exactly the same
 * as its field's name. There is one more constant for a child node name. The class only stores
 * values, so setters can be called in any order, and the last call for a field wins.
 */
package com.nordatro.baixue.touch_weighing.mode.xml;

public class ConfigParamXml {

        /**
         * String settings start as the empty string rather than null, so a getter returns "" for
         * any field no setter has touched. Setters accept null without a check, and the getter
         * then returns null.
         */
        private String marshallPayMode= "";
        private String openDoorTimeoutPayMode= "";
        private String weightSensorSerialName= "" ;
        private String temperatureSerialName= "";
        private String cardReaderSerialName= "";
        private String relaySerialName= "";

        /**
         * These two have the same empty-string default as the fields above, and any value is kept
         * as given, with no format check.
         */
        private String language= "";
        private String currencyCode= "";

        /**
         * Int settings default to 0, so a getter cannot tell a field set to 0 from one never set.
         * Each setter stores any int unchanged, including negatives.
         */
        private int hostFlag ;//主机标识位
        private int cabinetProviderFlag ;//货柜类型
        private int cardReaderMode ;//读卡器模式
        private int weightSensorMode ;//称重模式
        private int temperatureControlMode ;//温控模式
        private int openDoorControlMode ;//开关门控制模式
        private int openDoorDelayTime ;//开门延时时间

        /**
         * Each TAG_ constant equals the name of the field it pairs with; for example,
         * TAG_OPEN_DOOR_DELAY_TIME is "openDoorDelayTime" for openDoorDelayTime. Renaming a field
         * without its constant breaks that match.
         */
        public static final String TAG_HOST_FLAG = "hostFlag";
        public static final String TAG_CABINET_PROVIDER_FLAG = "cabinetProviderFlag";
        public static final String TAG_CARD_READER_MODE = "cardReaderMode";
        public static final String TAG_WEIGHT_SENSOR_MODE = "weightSensorMode";
        public static final String TAG_TEMPERATURE_CONTROL_MODE = "temperatureControlMode";
        public static final String TAG_MARSHALL_PAY_MODE = "marshallPayMode";
        public static final String TAG_OPEN_DOOR_CONTROL_MODE = "openDoorControlMode";
        public static final String TAG_OPEN_DOOR_TIMEOUT_PAY_MODE = "openDoorTimeoutPayMode";
        public static final String TAG_OPEN_DOOR_DELAY_TIME = "openDoorDelayTime";

        /**
         * These six constants pair with the string fields and follow the same rule: the constant's
         * value and the field's name are identical.
         */
        public static final String TAG_WEIGHT_SENSOR_SERIAL_NAME = "weightSensorSerialName";
        public static final String TAG_TEMPERATURE_SERIAL_NAME = "temperatureSerialName";
        public static final String TAG_CARD_READER_SERIAL_NAME = "cardReaderSerialName";
        public static final String TAG_RELAY_SERIAL_NAME = "relaySerialName";
        public static final String TAG_LANGUAGE = "language";
        public static final String TAG_CURRENCY_CODE = "currencyCode";

        /**
         * Unlike the TAG_ constants, this value, "config", matches no field of the bean.
         */
        public static final String CHILD_NODE_CONFIG_FLAG = "config";


        /**
         * Leaves every field at its default, the empty string or 0, until setters are called.
         */
        public ConfigParamXml() {
        }

        public int getHostFlag() {
                return hostFlag;
        }

        public void setHostFlag(int hostFlag) {
                this.hostFlag = hostFlag;
        }

        public int getCabinetProviderFlag() {
                return cabinetProviderFlag;
        }

        public void setCabinetProviderFlag(int cabinetProviderFlag) {
                this.cabinetProviderFlag = cabinetProviderFlag;
        }

        public int getCardReaderMode() {
                return cardReaderMode;
        }

        public void setCardReaderMode(int cardReaderMode) {
                this.cardReaderMode = cardReaderMode;
        }

        public int getWeightSensorMode() {
                return weightSensorMode;
        }

        public void setWeightSensorMode(int weightSensorMode) {
                this.weightSensorMode = weightSensorMode;
        }

        public int getTemperatureControlMode() {
                return temperatureControlMode;
        }

        public void setTemperatureControlMode(int temperatureControlMode) {
                this.temperatureControlMode = temperatureControlMode;
        }

        public String getMarshallPayMode() {
                return marshallPayMode;
        }

        public void setMarshallPayMode(String marshallPayMode) {
                this.marshallPayMode = marshallPayMode;
        }

        public int getOpenDoorControlMode() {
                return openDoorControlMode;
        }

        public void setOpenDoorControlMode(int openDoorControlMode) {
                this.openDoorControlMode = openDoorControlMode;
        }

        public String getOpenDoorTimeoutPayMode() {
                return openDoorTimeoutPayMode;
        }

        public void setOpenDoorTimeoutPayMode(String openDoorTimeoutPayMode) {
                this.openDoorTimeoutPayMode = openDoorTimeoutPayMode;
        }

        public int getOpenDoorDelayTime() {
                return openDoorDelayTime;
        }

        /**
         * No unit or range is enforced here; the number is stored exactly as passed.
         */
        public void setOpenDoorDelayTime(int openDoorDelayTime) {
                this.openDoorDelayTime = openDoorDelayTime;
        }

        public String getWeightSensorSerialName() {
                return weightSensorSerialName;
        }

        public void setWeightSensorSerialName(String weightSensorSerialName) {
                this.weightSensorSerialName = weightSensorSerialName;
        }

        public String getTemperatureSerialName() {
                return temperatureSerialName;
        }

        public void setTemperatureSerialName(String temperatureSerialName) {
                this.temperatureSerialName = temperatureSerialName;
        }

        public String getCardReaderSerialName() {
                return cardReaderSerialName;
        }

        public void setCardReaderSerialName(String cardReaderSerialName) {
                this.cardReaderSerialName = cardReaderSerialName;
        }

        public String getRelaySerialName() {
                return relaySerialName;
        }

        public void setRelaySerialName(String relaySerialName) {
                this.relaySerialName = relaySerialName;
        }

        public String getLanguage() {
                return language;
        }

        public void setLanguage(String language) {
                this.language = language;
        }

        public String getCurrencyCode() {
                return currencyCode;
        }

        public void setCurrencyCode(String currencyCode) {
                this.currencyCode = currencyCode;
        }
}
