/*
 * Builds hex-string commands for the vending controller and converts prices between decimal and
 * integer protocol units. Each builder appends a fixed header, the machine id as two hex digits,
 * the name and area fields (only the area in the firmware command), and a command-specific body.
 * It then appends the CRC-16 from MarshallCrcUtil over all preceding characters, low byte first.
 * Multi-byte numbers in the bodies are mostly written in the same low-first order, by swapping
 * two-digit slices of a hex string fixed to a width by changeCharLength. The two price helpers are
 * inverses.
 */
package com.nordatro.baixue.touch_weighing.util;

import com.nordatro.baixue.touch_weighing.mode.MarshallOrderItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class MarshallOrderUtil {

    /**
     * 根据商品的价格，小数位数，与实际显示的价格计算返回对应的商品价格值
     * 注意：当商品的价格倍数为0时，返回0
     *
     * @param scaleValue 商品价格的倍数
     * @param scaleCount 商品价格的小数点位数
     * @param productVendPrice 商品价格
     */
    public static long calcPriceScaleValue(int scaleValue, int scaleCount, BigDecimal productVendPrice) {
        // A zero multiplier returns 0 before the division below, which would otherwise throw
        // ArithmeticException for dividing by zero.
        if (scaleValue == 0) {
            return 0;
        }
        if (productVendPrice == null) {
            // A null price is treated as zero, so the result is 0.
            productVendPrice = BigDecimal.valueOf(0f);
        }
        BigDecimal productScaleValue = BigDecimal.valueOf(1);
        // Builds 10^scaleCount as a whole number; a zero or negative count leaves the factor at 1.
        if (scaleCount > 0) {
            for (int i = 0; i < scaleCount; i++) {
                productScaleValue = productScaleValue.multiply(BigDecimal.valueOf(10));
                productScaleValue = productScaleValue.setScale(0, RoundingMode.HALF_UP);
            }
        }
        // The result is price × 10^scaleCount ÷ scaleValue, rounded half-up to a whole number. For
        // example, scaleValue 5, scaleCount 2 and price 3.50 give 350 ÷ 5 = 70.
        return productScaleValue.multiply(productVendPrice)
                .divide(new BigDecimal(scaleValue), 0, RoundingMode.HALF_UP).longValue();
    }

    /**
     * 根据商品的价格，小数位数，与实际显示的价格计算返回对应的商品价格值
     * 注意：当商品的价格倍数为0时，返回0
     *
     * @param productVendPrice 商品价格
     * @param scaleCount       商品价格的位数
     * @param scaleValue       商品价格的倍数
     */
    public static BigDecimal calcActualPriceValue(int scaleValue, int scaleCount, BigDecimal productVendPrice) {
        // A null price returns 0, which has no decimal places, unlike the scaled results below.
        if (productVendPrice == null) {
            return BigDecimal.valueOf(0);
        }
        BigDecimal productScaleValue = BigDecimal.valueOf(1);
        if (scaleCount > 0) {
            for (int i = 0; i < scaleCount; i++) {
                productScaleValue = productScaleValue.multiply(BigDecimal.valueOf(10));
                productScaleValue = productScaleValue.setScale(0, RoundingMode.HALF_UP);
            }
        }
        // Reverses calcPriceScaleValue: price × scaleValue ÷ 10^scaleCount, kept to scaleCount
        // decimals. For example, 70 with scaleValue 5 and scaleCount 2 gives 350 ÷ 100 = 3.50. A
        // scaleValue of 0 gives zero through the multiplication; there is no separate check for
        // it.
        return productVendPrice.multiply(new BigDecimal(scaleValue))
                .divide(productScaleValue, scaleCount, RoundingMode.HALF_UP);
    }


    /**
     * 发送外设固件信息指令
     */
    public static final String createPeripheralFirmwareInfoOrder(int myMarshallID, String myMarshallAreaGuid, int version, int subVersion,
                                                                 String versionName, String device, String author,
                                                                 String addDate, String filePath, String fileMd5) {
        // Unlike the other builders, the area value is appended exactly as given, without passing
        // through fillUpEmpty, so its length goes into the frame unchanged.
        StringBuilder marshallOrderBuilder = new StringBuilder("870000");
        // The machine id becomes two hex digits, so id 26 is written "1a".
        marshallOrderBuilder.append(StringUtil.changeCharLength(Integer.toHexString(myMarshallID), 2));
        marshallOrderBuilder.append(myMarshallAreaGuid);
        // 设备类型为 5，代表售货机
        marshallOrderBuilder.append("000005");
        // The version numbers are appended high byte first, without the swap used for the CRC, so
        // 0x0102 is written "0102".
        marshallOrderBuilder.append(StringUtil.changeCharLength(Integer.toHexString(version), 4));
        // 硬件版本号为 0001
        marshallOrderBuilder.append("0001");
        marshallOrderBuilder.append(StringUtil.changeCharLength(Integer.toHexString(subVersion), 4));
        // 将内容补全为指定长度
        versionName = StringUtil.fillUpEmpty(versionName, 20);
        marshallOrderBuilder.append(StringUtil.ASCIIToHexString(versionName, 16));
        device = StringUtil.fillUpEmpty(device, 20);
        marshallOrderBuilder.append(StringUtil.ASCIIToHexString(device, 16));
        author = StringUtil.fillUpEmpty(author, 20);
        marshallOrderBuilder.append(StringUtil.ASCIIToHexString(author, 16));
        addDate = StringUtil.fillUpEmpty(addDate, 20);
        marshallOrderBuilder.append(StringUtil.ASCIIToHexString(addDate, 16));
        filePath = StringUtil.fillUpEmpty(filePath, 20);
        marshallOrderBuilder.append(StringUtil.ASCIIToHexString(filePath, 16));
        fileMd5 = StringUtil.fillUpEmpty(fileMd5, 20);
        marshallOrderBuilder.append(StringUtil.ASCIIToHexString(fileMd5, 16));

        // The CRC covers every character appended so far, including the header, so it must be
        // computed after the last field. The swap writes the low byte first, so CRC 0x1a2b becomes
        // "2b1a", which is the order MarshallCrcUtil.checkOrderCrcState reads back.
        int orderCrc = MarshallCrcUtil.calcOrderCrcValue(marshallOrderBuilder.toString());
        String orderCrcString = StringUtil.changeCharLength(Integer.toHexString(orderCrc), 4);
        marshallOrderBuilder.append(orderCrcString.substring(2, 4));
        marshallOrderBuilder.append(orderCrcString.substring(0, 2));

        return marshallOrderBuilder.toString();
    }


    /**
     * 创建售货机心跳指令
     *
     * @param myMarshallID        售货机编号
     * @param myMarshallName      售货机名称
     * @param myMarshallAreaGuid  售货机区域编号
     * @return 返回售货机心跳指令
     */
    public static final String createKeepAliveOrder(int myMarshallID, String myMarshallName, String myMarshallAreaGuid) {
        StringBuilder marshallOrderBuilder = new StringBuilder("090001");
        marshallOrderBuilder.append(StringUtil.changeCharLength(Integer.toHexString(myMarshallID), 2));
        // Name and area are each passed through fillUpEmpty with width 4 before being appended.
        myMarshallName = StringUtil.fillUpEmpty(myMarshallName, 4);
        marshallOrderBuilder.append(myMarshallName);
        myMarshallAreaGuid = StringUtil.fillUpEmpty(myMarshallAreaGuid, 4);
        marshallOrderBuilder.append(myMarshallAreaGuid);

        // 售货机状态码，7 代表售货机状态正常
        marshallOrderBuilder.append("07");

        // CRC over the whole frame built so far, appended low byte first as in the firmware
        // command.
        int orderCrc = MarshallCrcUtil.calcOrderCrcValue(marshallOrderBuilder.toString());
        String orderCrcString = StringUtil.changeCharLength(Integer.toHexString(orderCrc), 4);
        marshallOrderBuilder.append(orderCrcString.substring(2, 4));
        marshallOrderBuilder.append(orderCrcString.substring(0, 2));

        return marshallOrderBuilder.toString();
    }

    /**
     * 从软件端返回售货机的指令响应码
     *
     * @param currentMarshallId       售货机编号
     * @param myMarshallName          售货机名称
     * @param currentMarshallAreaGuid 售货机区域
     * @param orderResponseCode       订单响应码
     * @return 返回售货机响应指令
     */
    public static final String createMarshallResponseOrder(int currentMarshallId,
                                                           String myMarshallName, String currentMarshallAreaGuid, boolean orderResponseCode) {
        StringBuilder marshallOrderBuilder = new StringBuilder("0a0000");
        marshallOrderBuilder.append(StringUtil.changeCharLength(Integer.toHexString(currentMarshallId), 2));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(myMarshallName, 4));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(currentMarshallAreaGuid, 4));
        marshallOrderBuilder.append("00");
        // true sends 00 and false sends 0a, which is 10 written in hex.
        marshallOrderBuilder.append(StringUtil.changeCharLength(orderResponseCode ? Integer.toHexString(0) : Integer.toHexString(10), 2));

        int orderCrc = MarshallCrcUtil.calcOrderCrcValue(marshallOrderBuilder.toString());
        String orderCrcString = StringUtil.changeCharLength(Integer.toHexString(orderCrc), 4);
        marshallOrderBuilder.append(orderCrcString.substring(2, 4));
        marshallOrderBuilder.append(orderCrcString.substring(0, 2));

        return marshallOrderBuilder.toString();
    }

    /**
     * 无现金支付设备启用或停用指令
     *
     * @param currentMarshallId       售货机编号
     * @param marshallName            售货机名称
     * @param currentMarshallAreaGuid 售货机区域
     * @param isEnable                是否启用，true：启用（发送：80 14 01）；false：停用（发送：80 14 00）
     * @return 返回售货机无现金支付设备启用订单指令
     */
    public static final String createCashlessEnableStateOrder(int currentMarshallId,
                                                              String marshallName, String currentMarshallAreaGuid, boolean isEnable) {
        StringBuilder marshallOrderBuilder = new StringBuilder();
        // This header is also used by the vend-fail, session-complete and cancel commands; the
        // bytes after the area field tell them apart.
        marshallOrderBuilder.append("0b0001");
        marshallOrderBuilder.append(StringUtil.changeCharLength(Integer.toHexString(currentMarshallId), 2));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(marshallName, 4));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(currentMarshallAreaGuid, 4));
        marshallOrderBuilder.append("80");
        marshallOrderBuilder.append(isEnable ? "1401" : "1400");
        // CRC over the frame including the enable byte, appended low byte first.
        int orderCrc = MarshallCrcUtil.calcOrderCrcValue(marshallOrderBuilder.toString());
        String orderCrcString = StringUtil.changeCharLength(Integer.toHexString(orderCrc), 4);
        marshallOrderBuilder.append(orderCrcString.substring(2, 4));
        marshallOrderBuilder.append(orderCrcString.substring(0, 2));
        return marshallOrderBuilder.toString();
    }


    /**
     * 无现金支付请求购买售货机商品指令
     *
     * @param currentMarshallId       售货机编号
     * @param marshallName            售货机名称
     * @param currentMarshallAreaGuid 售货机区域
     * @param productOrderId          售货机上商品编号
     */
    public static String createCashlessVendRequestOrder(int currentMarshallId,
                                                        String marshallName,
                                                        String currentMarshallAreaGuid,
                                                        long productOrderId) {
        // The product number is fixed to four hex digits and written low byte first further down,
        // so product 0x0105 goes out as "0501".
        String productOrderIdHexString = StringUtil.changeCharLength(Long.toHexString(productOrderId), 4);
        StringBuilder marshallOrderBuilder = new StringBuilder();
        marshallOrderBuilder.append("0f0001");
        marshallOrderBuilder.append(StringUtil.changeCharLength(Integer.toHexString(currentMarshallId), 2));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(marshallName, 4));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(currentMarshallAreaGuid, 4));
        marshallOrderBuilder.append("801300");
        marshallOrderBuilder.append(productOrderIdHexString.substring(2, 4));
        marshallOrderBuilder.append(productOrderIdHexString.substring(0, 2));
        // A fixed ffff closes the body before the CRC.
        marshallOrderBuilder.append("ffff");

        int orderCrc = MarshallCrcUtil.calcOrderCrcValue(marshallOrderBuilder.toString());
        String orderCrcString = StringUtil.changeCharLength(Integer.toHexString(orderCrc), 4);
        marshallOrderBuilder.append(orderCrcString.substring(2, 4));
        marshallOrderBuilder.append(orderCrcString.substring(0, 2));

        return marshallOrderBuilder.toString();
    }

    /**
     * 创建售货机出货成功订单
     *
     * @param currentMarshallId       售货机编号
     * @param marshallName            售货机名称
     * @param currentMarshallAreaGuid 售货机区域
     * @return 返回售货机出货成功订单指令
     */
    public static final String createCashlessVendSuccessOrder(int currentMarshallId, String marshallName,
                                                              String currentMarshallAreaGuid) {
        StringBuilder marshallOrderBuilder = new StringBuilder("0d0001");
        marshallOrderBuilder.append(StringUtil.changeCharLength(Integer.toHexString(currentMarshallId), 2));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(marshallName, 4));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(currentMarshallAreaGuid, 4));
        // The whole body is fixed; no product or price goes into the success command.
        marshallOrderBuilder.append("801302ffff");

        int orderCrc = MarshallCrcUtil.calcOrderCrcValue(marshallOrderBuilder.toString());
        String orderCrcString = StringUtil.changeCharLength(Integer.toHexString(orderCrc), 4);
        marshallOrderBuilder.append(orderCrcString.substring(2, 4));
        marshallOrderBuilder.append(orderCrcString.substring(0, 2));

        return marshallOrderBuilder.toString();
    }

    /**
     * 创建售货机出货失败订单
     *
     * @param currentMarshallId       售货机编号
     * @param marshallName            售货机名称
     * @param currentMarshallAreaGuid 售货机区域
     * @return 返回售货机出货失败订单指令
     */
    public static final String createCashlessVendFailOrder(int currentMarshallId, String marshallName,
                                                           String currentMarshallAreaGuid) {
        StringBuilder marshallOrderBuilder = new StringBuilder("0b0001");
        marshallOrderBuilder.append(StringUtil.changeCharLength(Integer.toHexString(currentMarshallId), 2));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(marshallName, 4));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(currentMarshallAreaGuid, 4));
        // Shares the 0b0001 header and 8013 prefix with the session-complete and cancel commands;
        // only this last byte differs: 03 here, 04 for session complete and 01 for cancel.
        marshallOrderBuilder.append("801303");

        // Same CRC step as the other builders, low byte first.
        int orderCrc = MarshallCrcUtil.calcOrderCrcValue(marshallOrderBuilder.toString());
        String orderCrcString = StringUtil.changeCharLength(Integer.toHexString(orderCrc), 4);
        marshallOrderBuilder.append(orderCrcString.substring(2, 4));
        marshallOrderBuilder.append(orderCrcString.substring(0, 2));

        return marshallOrderBuilder.toString();
    }

    /**
     * 创建售货机支付完成订单
     */
    public static final String createCashlessSessionCompleteOrder(int currentMarshallId, String marshallName,
                                                                  String currentMarshallAreaGuid) {
        StringBuilder marshallOrderBuilder = new StringBuilder("0b0001");
        marshallOrderBuilder.append(StringUtil.changeCharLength(Integer.toHexString(currentMarshallId), 2));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(marshallName, 4));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(currentMarshallAreaGuid, 4));
        // 04 is the byte that marks this command apart from the fail (03) and cancel (01) commands
        // with the same header.
        marshallOrderBuilder.append("801304");

        int orderCrc = MarshallCrcUtil.calcOrderCrcValue(marshallOrderBuilder.toString());
        String orderCrcString = StringUtil.changeCharLength(Integer.toHexString(orderCrc), 4);
        marshallOrderBuilder.append(orderCrcString.substring(2, 4));
        marshallOrderBuilder.append(orderCrcString.substring(0, 2));

        return marshallOrderBuilder.toString();
    }

    /**
     * 撤销出货交易指令
     */
    public static final String createCashlessVendCancelOrder(int currentMarshallId,
                                                             String marshallName,
                                                             String currentMarshallAreaGuid) {
        StringBuilder marshallOrderBuilder = new StringBuilder("0b0001");
        marshallOrderBuilder.append(StringUtil.changeCharLength(Integer.toHexString(currentMarshallId), 2));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(marshallName, 4));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(currentMarshallAreaGuid, 4));
        // 01 is the byte that marks this command apart from the fail (03) and session-complete
        // (04) commands with the same header.
        marshallOrderBuilder.append("801301");

        int orderCrc = MarshallCrcUtil.calcOrderCrcValue(marshallOrderBuilder.toString());
        String orderCrcString = StringUtil.changeCharLength(Integer.toHexString(orderCrc), 4);
        marshallOrderBuilder.append(orderCrcString.substring(2, 4));
        marshallOrderBuilder.append(orderCrcString.substring(0, 2));

        return marshallOrderBuilder.toString();
    }


    /**
     * 创建多货道售货机支付请求订单
     */
    public static final String createMarshallMultiVendRequestOrder(int currentMarshallId,
                                                                   String marshallName,
                                                                   String currentMarshallAreaGuid,
                                                                   List<MarshallOrderItem> productOrderList) {
        // A null list, an empty list or more than 20 items gives an empty string instead of a
        // frame, so callers have to check for "" before sending.
        if (productOrderList == null || productOrderList.size() == 0 || productOrderList.size() > 20) {
            return "";
        }
        // The length field counts 11 fixed bytes plus 9 per item, which matches the 2+2+4+1 bytes
        // each loop pass appends. Two items give 29 = 0x1d, sent low byte first. Even the largest
        // allowed list, 20 items, gives 191, so the value always fits in the two bytes written
        // here.
        String orderLength = Integer.toHexString(11 + (9 * productOrderList.size()));
        orderLength = StringUtil.changeCharLength(orderLength, 4);
        StringBuilder marshallOrderBuilder = new StringBuilder();
        marshallOrderBuilder.append(orderLength.substring(2, 4));
        marshallOrderBuilder.append(orderLength.substring(0, 2));
        // The fixed 01 byte follows the two length bytes, in the same place the literal headers of
        // the other builders have their third byte.
        marshallOrderBuilder.append("01");
        marshallOrderBuilder.append(StringUtil.changeCharLength(Integer.toHexString(currentMarshallId), 2));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(marshallName, 4));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(currentMarshallAreaGuid, 4));
        marshallOrderBuilder.append("801382");

        // Items are written in list order, and each item's code, price and quantity stay together
        // in one block.
        for (int i = 0; i < productOrderList.size(); i++) {
            MarshallOrderItem vendOrderItem = productOrderList.get(i);

            // 商品的订单编号，用于售货机出货来区分该订单对应的商品编号
            String currentProductOrderId = Long.toHexString(vendOrderItem.getProductCode());
            // The product code takes two bytes, low byte first, so product prices and codes above
            // 0xFFFF do not fit this field.
            currentProductOrderId = StringUtil.changeCharLength(currentProductOrderId, 4);
            marshallOrderBuilder.append(currentProductOrderId.substring(2, 4));
            marshallOrderBuilder.append(currentProductOrderId.substring(0, 2));

            // 商品需要购买的支付金额
            String productPrice = Long.toHexString(vendOrderItem.getProductPrice());
            // The price is the integer protocol value, such as one produced by
            // calcPriceScaleValue, written as two bytes low first.
            productPrice = StringUtil.changeCharLength(productPrice, 4);
            marshallOrderBuilder.append(productPrice.substring(2, 4));
            marshallOrderBuilder.append(productPrice.substring(0, 2));

            // 商品需要购买的数量，每个商品需要用到数量后面一般都是跟的 01
            String productVendCount = Long.toHexString(vendOrderItem.getQuantity());
            // The quantity takes four bytes, written in fully reversed byte order, so 0x01020304
            // goes out as "04030201".
            productVendCount = StringUtil.changeCharLength(productVendCount, 8);
            marshallOrderBuilder.append(productVendCount.substring(6, 8));
            marshallOrderBuilder.append(productVendCount.substring(4, 6));
            marshallOrderBuilder.append(productVendCount.substring(2, 4));
            marshallOrderBuilder.append(productVendCount.substring(0, 2));
            // 每个商品后面有跟一个标志位，通常为 01
            marshallOrderBuilder.append("01");
        }

        // The CRC is computed after the last item so that it covers the length field, header and
        // every item block.
        int orderCrc = MarshallCrcUtil.calcOrderCrcValue(marshallOrderBuilder.toString());
        String orderCrcString = StringUtil.changeCharLength(Integer.toHexString(orderCrc), 4);
        marshallOrderBuilder.append(orderCrcString.substring(2, 4));
        marshallOrderBuilder.append(orderCrcString.substring(0, 2));
        return marshallOrderBuilder.toString();
    }

    /**
     * 创建多货道售货机支付完成指令
     */
    public static final String createMarshallMultiVendSuccessOrder(int currentMarshallId,
                                                                   String marshallName, String currentMarshallAreaGuid,
                                                                   List<MarshallOrderItem> productOrderList) {
        // Builds the same frame as createMarshallMultiVendRequestOrder, with the same 1–20 item
        // limit, length rule and item layout; only the command byte after 8013 is 84 here instead
        // of 82.
        if (productOrderList == null || productOrderList.size() == 0 || productOrderList.size() > 20) {
            return "";
        }
        String orderLength = Integer.toHexString(11 + (9 * productOrderList.size()));
        orderLength = StringUtil.changeCharLength(orderLength, 4);
        StringBuilder marshallOrderBuilder = new StringBuilder();
        marshallOrderBuilder.append(orderLength.substring(2, 4));
        marshallOrderBuilder.append(orderLength.substring(0, 2));
        marshallOrderBuilder.append("01");
        marshallOrderBuilder.append(StringUtil.changeCharLength(Integer.toHexString(currentMarshallId), 2));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(marshallName, 4));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(currentMarshallAreaGuid, 4));
        marshallOrderBuilder.append("801384");
        // Each pass appends the same 9-byte block as the request command: code, price, four-byte
        // quantity and the 01 flag.
        for (int i = 0; i < productOrderList.size(); i++) {
            MarshallOrderItem vendOrderItem = productOrderList.get(i);

            // 商品的订单编号，用于售货机出货来区分该订单对应的商品编号
            String currentProductOrderId = Long.toHexString(vendOrderItem.getProductCode());
            currentProductOrderId = StringUtil.changeCharLength(currentProductOrderId, 4);
            marshallOrderBuilder.append(currentProductOrderId.substring(2, 4));
            marshallOrderBuilder.append(currentProductOrderId.substring(0, 2));

            // 商品需要购买的支付金额
            String productPrice = Long.toHexString(vendOrderItem.getProductPrice());
            productPrice = StringUtil.changeCharLength(productPrice, 4);
            marshallOrderBuilder.append(productPrice.substring(2, 4));
            marshallOrderBuilder.append(productPrice.substring(0, 2));

            // 商品需要购买的数量，每个商品需要用到数量后面一般都是跟的 01
            String productVendCount = Long.toHexString(vendOrderItem.getQuantity());
            productVendCount = StringUtil.changeCharLength(productVendCount, 8);
            marshallOrderBuilder.append(productVendCount.substring(6, 8));
            marshallOrderBuilder.append(productVendCount.substring(4, 6));
            marshallOrderBuilder.append(productVendCount.substring(2, 4));
            marshallOrderBuilder.append(productVendCount.substring(0, 2));
            // 每个商品后面有跟一个标志位，通常为 01
            marshallOrderBuilder.append("01");
        }

        // CRC over the full frame, appended low byte first.
        int orderCrc = MarshallCrcUtil.calcOrderCrcValue(marshallOrderBuilder.toString());
        String orderCrcString = StringUtil.changeCharLength(Integer.toHexString(orderCrc), 4);
        marshallOrderBuilder.append(orderCrcString.substring(2, 4));
        marshallOrderBuilder.append(orderCrcString.substring(0, 2));
        return marshallOrderBuilder.toString();
    }

    /**
     * 创建多货道售货机关闭售卖状态订单
     *
     * @param currentMarshallId       售货机ID
     * @param marshallName            售货机内显示名称
     * @param currentMarshallAreaGuid 售货机所在的区域编号
     * @param productOrder            需要关闭出货的商品
     * @return 返回关闭出货订单
     */
    public static final String createMarshallCloseSessionOrder(int currentMarshallId,
                                                               String marshallName, String currentMarshallAreaGuid,
                                                               MarshallOrderItem productOrder) {
        // A null item gives an empty string, not a frame.
        if (productOrder == null) return "";

        StringBuilder marshallOrderBuilder = new StringBuilder("130001");
        marshallOrderBuilder.append(StringUtil.changeCharLength(Integer.toHexString(currentMarshallId), 2));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(marshallName, 4));
        marshallOrderBuilder.append(StringUtil.fillUpEmpty(currentMarshallAreaGuid, 4));
        // The body starts with a fixed prefix that ends in ffff; only price and quantity come from
        // the item, and its product code is not used.
        marshallOrderBuilder.append("80138000ffff");

        // 商品需要购买的支付金额
        String productPrice = Long.toHexString(productOrder.getProductPrice());
        productPrice = StringUtil.changeCharLength(productPrice, 4);
        marshallOrderBuilder.append(productPrice.substring(2, 4));
        marshallOrderBuilder.append(productPrice.substring(0, 2));

        // 商品需要购买的数量，每个商品需要用到数量后面一般都是跟的 01
        String productVendCount = Long.toHexString(productOrder.getQuantity());
        // Unlike the multi-item frames, the quantity here takes only two bytes, low byte first, so
        // the item part is 2+2+1 bytes.
        productVendCount = StringUtil.changeCharLength(productVendCount, 4);
        marshallOrderBuilder.append(productVendCount.substring(2, 4));
        marshallOrderBuilder.append(productVendCount.substring(0, 2));
        // 每个商品后面有跟一个标志位，通常为 01
        marshallOrderBuilder.append("01");

        // CRC over the whole frame including the trailing 01 flag, appended low byte first.
        int orderCrc = MarshallCrcUtil.calcOrderCrcValue(marshallOrderBuilder.toString());
        String orderCrcString = StringUtil.changeCharLength(Integer.toHexString(orderCrc), 4);
        marshallOrderBuilder.append(orderCrcString.substring(2, 4));
        marshallOrderBuilder.append(orderCrcString.substring(0, 2));
        return marshallOrderBuilder.toString();
    }
}
