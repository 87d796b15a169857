/*
 * Holds a bank card's code, name, logo address, card id and number, phone number and limits as
 * plain strings, and each value passes through its setter and getter unchanged. The card type and
 * attribute have setters only.
 */
package com.priroren.stock.data.entity;

import java.io.Serializable;

/**
 * A bank card bound to a financing account; handed between screens in a Bundle.
 */
public class TradePzBankData implements Serializable {

    /**
     * Fixed version id: a serialized copy reads back only into a class with the same value, so
     * keep 1L unless older serialized copies should be refused with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is a String, which is Serializable; any field added here must also be
     * Serializable, or serializing the object fails with NotSerializableException.
     */
    private String bankCode;
    private String bankLogoUrl;
    private String bankName;
    private String cardId;
    private String cardNo;
    private String mobileNo;
    /**
     * Limits are text: a caller checking an amount against dayLimit or singleLimit must parse them
     * and decide what a null limit means.
     */
    private String dayLimit;
    private String singleLimit;
    private String singleLimitDeposit;
    private String cardType;
    private String cardAttribute;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankLogoUrl() {
        return bankLogoUrl;
    }

    public void setBankLogoUrl(String bankLogoUrl) {
        this.bankLogoUrl = bankLogoUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(String dayLimit) {
        this.dayLimit = dayLimit;
    }

    public String getSingleLimit() {
        return singleLimit;
    }

    public void setSingleLimit(String singleLimit) {
        this.singleLimit = singleLimit;
    }

    public String getSingleLimitDeposit() {
        return singleLimitDeposit;
    }

    public void setSingleLimitDeposit(String singleLimitDeposit) {
        this.singleLimitDeposit = singleLimitDeposit;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardAttribute(String cardAttribute) {
        this.cardAttribute = cardAttribute;
    }
}
