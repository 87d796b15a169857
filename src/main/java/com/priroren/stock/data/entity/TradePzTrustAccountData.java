/*
 * Extends TradePzBasicData with a title, withdrawal rule and withdrawal time text, and three
 * boolean flags for mobile verification, real-name verification and a bound card.
 */
package com.priroren.stock.data.entity;

public class TradePzTrustAccountData extends TradePzBasicData {
    private String title;
    /**
     * Rule and time are kept as display text and are never parsed into a schedule here.
     */
    private String withdrawRule;
    private String withdrawTime;
    /**
     * Each flag is false on a new object, so its is* getter returns false until the matching
     * setter is called with true.
     */
    private boolean mobileVerifyBoo;
    private boolean realnameVerifyBoo;
    private boolean haveBnakCardBoo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWithdrawRule() {
        return withdrawRule;
    }

    public void setWithdrawRule(String withdrawRule) {
        this.withdrawRule = withdrawRule;
    }

    public String getWithdrawTime() {
        return withdrawTime;
    }

    public void setWithdrawTime(String withdrawTime) {
        this.withdrawTime = withdrawTime;
    }

    public boolean isMobileVerifyBoo() {
        return mobileVerifyBoo;
    }

    public void setMobileVerifyBoo(boolean mobileVerifyBoo) {
        this.mobileVerifyBoo = mobileVerifyBoo;
    }

    public boolean isRealnameVerifyBoo() {
        return realnameVerifyBoo;
    }

    public void setRealnameVerifyBoo(boolean realnameVerifyBoo) {
        this.realnameVerifyBoo = realnameVerifyBoo;
    }

    public boolean isHaveBnakCardBoo() {
        return haveBnakCardBoo;
    }

    public void setHaveBnakCardBoo(boolean haveBnakCardBoo) {
        this.haveBnakCardBoo = haveBnakCardBoo;
    }
}
