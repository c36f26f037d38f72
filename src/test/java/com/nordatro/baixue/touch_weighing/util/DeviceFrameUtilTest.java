package com.nordatro.baixue.touch_weighing.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Frame checks against frames built by hand from each protocol, and the order builders against
 * the arithmetic of the services that parse them.
 */
public class DeviceFrameUtilTest {

    // Relay bus, Modbus RTU: the CRC of 01 03 00 00 00 01 is 0x0A84, sent 84 0A.
    @Test
    public void modbusCrc() {
        assertEquals("0A84", Crc16Util.CRC16Calc("010300000001", 6));
        assertTrue(Crc16Util.checkCRC16("010300000001840A"));
        assertFalse(Crc16Util.checkCRC16("010300000001840B"));
        assertFalse(Crc16Util.checkCRC16("0103000000010A84"));
    }

    // Weighing reply 0B 03 status 03, 500 g: 0B+03+03+00+01+F4 = 0x106, check byte 06.
    @Test
    public void weighingSum() {
        assertTrue(WeightingCheckUtil.checkSum("0B03030001F406"));
        assertFalse(WeightingCheckUtil.checkSum("0B03030001F407"));
        assertEquals("0B030E", WeightingOrderUtil.weightingQueryAisleWeightInfo(0x0B));
        assertEquals("0C050112", WeightingOrderUtil.weightingRecordZero(0x0C, 1));
    }

    // Temperature reply of board 3: 25.3, condenser 25.0, evaporator -1.0, set 20.0; CRC-8 0x30.
    @Test
    public void temperatureCrc8() {
        assertEquals(0xF4, TemperatureCrcUtil.calcCrc8Value(StringUtil.ASCIIToHexString("123456789", 16)));
        assertTrue(TemperatureCrcUtil.checkCrc8Value("5A0003FD0000FA00F6FF00000000C8000030"));
        assertFalse(TemperatureCrcUtil.checkCrc8Value("5A0003FD0000FA00F6FF00000000C8000031"));
        assertEquals(-10, TemperatureOrderUtil.parseTemperatureValue("FFF6"));
    }

    // RS485DataService reads the address at chars 4-6 and the value from chars 30-32 + 28-30.
    @Test
    public void temperatureSetOrderLayout() {
        String order = TemperatureOrderUtil.setTemperatureControlValue(5, -50);
        assertEquals(36, order.length());
        assertEquals(5, Integer.parseInt(order.substring(4, 6), 16));
        assertEquals(-50, TemperatureOrderUtil.parseTemperatureValue(order.substring(30, 32) + order.substring(28, 30)));
        assertTrue(TemperatureCrcUtil.checkCrc8Value(order));
    }

    // VTK reply IDL (type 97FB), CRC-16/CCITT-FALSE over 1F..4C is 0xC92F.
    @Test
    public void vtkCrc() {
        assertEquals(0x29B1, VtkCrc16Util.calcOrderCrcValue(StringUtil.ASCIIToHexString("123456789", 16)));
        assertTrue(VtkCrc16Util.checkOrderCrcState("1F000797FB010349444CC92F"));
        assertFalse(VtkCrc16Util.checkOrderCrcState("1F000797FB010349444CC92E"));
    }

    // VtkReaderService: frame length = LEN * 2 + 10 hex chars, message name at chars 14-20.
    @Test
    public void vtkOrderLayout() {
        String order = VtkOrderUtil.createVtkVendFinalizationOrder("300;99", "12;7", 5);
        assertEquals(Integer.parseInt(order.substring(2, 6), 16) * 2 + 10, order.length());
        assertEquals("FIN", StringUtil.convertHexToAsciiString(order.substring(14, 20)));
        assertTrue(order.contains(StringUtil.ASCIIToHexString("399", 16).toUpperCase()));
        assertTrue(VtkCrc16Util.checkOrderCrcState(order));
        assertEquals("399", VtkOrderUtil.dealFinalizationAmountMoney("300;99"));
    }

    // A5 5A reply: RS485DataService frames it as LEN * 2 + 10 hex chars with a Modbus CRC.
    @Test
    public void basicSetResponse() {
        String response = BasicSetOrderResponseUtil.createSetDeviceIdResponse("A55A0906000000010441423132", false);
        assertEquals(Integer.parseInt(response.substring(4, 6), 16) * 2 + 10, response.length());
        assertEquals("0600000001", response.substring(6, 16));
        assertEquals("01", response.substring(16, 18));
        assertTrue(BasicSetCrc16Util.checkCRC16Aisle(response));
    }

    @Test
    public void stringPadding() {
        assertEquals("0a", StringUtil.changeCharLength("ffffff0a", 2));
        assertEquals("000a", StringUtil.changeCharLength("a", 4));
        assertEquals("61620000", StringUtil.ASCIIToHexString(StringUtil.fillUpEmpty("ab", 4), 16));
        assertEquals("abcd", StringUtil.fillUpEmpty("abcdef", 4));
        assertEquals("-1", StringUtil.checkTemperatureCabinetNum("x1"));
    }

    @Test
    public void hexConversion() {
        assertArrayEquals(new byte[]{0x0B, (byte) 0xF4}, StringUtil.hexStringToBytes("0bf4"));
        assertNull(StringUtil.hexStringToBytes("0g"));
        assertEquals("F40B", StringUtil.ByteArrToHex(new byte[]{0x00, (byte) 0xF4, 0x0B}, 1, 2));
    }
}
