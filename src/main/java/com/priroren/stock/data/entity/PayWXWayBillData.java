/*
 * Same reply shape as PayURLData except orderInfo, which is a list of PayWXData rather than a
 * single string.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class PayWXWayBillData {
    private String code;
    private String message;
    private String billno;
    private String payType;
    private List<PayWXWayBillData.PayWXData> orderInfo;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getBillno() {
        return billno;
    }

    public String getPayType() {
        return payType;
    }

    public List<PayWXWayBillData.PayWXData> getOrderInfo() {
        return orderInfo;
    }

    /**
     * PayWXData declares no members, so its elements carry no readable data through this class.
     */
    public static class PayWXData {
    }
}
