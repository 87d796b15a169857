/*
 * Reply to a payment request: a code and message, an orderInfo string, a bill number and a pay
 * type. Only getters exist, and code is a String, so compare it with equals.
 */
package com.priroren.stock.data.entity;

public class PayURLData {
    private String code;
    private String message;
    private String orderInfo;
    private String billno;
    private String payType;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getBillno() {
        return billno;
    }

    public String getPayType() {
        return payType;
    }
}
