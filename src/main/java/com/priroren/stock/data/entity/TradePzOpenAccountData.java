/*
 * Holds the open-account option data: choice arrays for amount ranges, stop and alert rates, usage
 * periods and monthly fees, single display values, and renewal switches, on top of the fields
 * inherited from TradePzBasicData. It redeclares balance, depositRule, realNameVerifyBoo and
 * hasBankCard and overrides their accessor pairs. On an instance of this class those four
 * properties live in these fields, and the same-named private fields of the base keep their
 * defaults. Nothing is computed: every member is a plain getter or setter.
 */
package com.priroren.stock.data.entity;

public class TradePzOpenAccountData extends TradePzBasicData{
    /**
     * The option arrays have no initialiser, unlike the base lists. Each getter returns null until
     * its setter runs, so reading length or an element of an unset array throws
     * NullPointerException.
     */
    private String maxGrantMoney;//最大配资
    private String[] realMoneyRanges;//真实资金范围
    private String[] stopRates;//平仓线
    private String[] alertRates;//追保线
    private String[] grantMonthEnds;//配资月份使用期限
    private String[] grantDayEnds;//配资天数使用期限
    private String grantMoney;//配资金额
    private String clearDate;//根据grantMonthEnds show，第一个月第一天开放的用户
    /**
     * The five monthly fee arrays are separate fields with separate setters. Nothing here checks
     * that they have the same length or that they line up with grantMonthEnds or grantDayEnds.
     */
    private String[] monthOneFee;   //第一个月的持仓费
    private String[] monthTwoFee;  //第二个月的持仓费
    private String[] monthThreeFee;  //第三个月的持仓费
    private String[] monthFourFee;  //第四个月的持仓费
    private String[] monthFiveFee;   //第五个月的持仓费
    private String monthFee;    //显示价格
    private String dayFee;   //显示价格

    private String[] grantMonths;   //停牌连续最高持仓期限月
    private String[] grantDays;   //停牌连续最高持仓期限天
    private String depositRule;
    private String openAccountTip;
    private String agreementUrl;
    private String balance;
    private String multiple;//操盘倍数
    private boolean realNameVerifyBoo;
    private boolean hasBankCard;
    private boolean canRenewal;//是否展示续费按钮
    private String canRenewalStatus;

    /**
     * Returns the stored array itself, so writes into its elements change this object. The setter
     * likewise keeps the caller's array rather than a copy.
     */
    public String[] getGrantDays() {
        return grantDays;
    }

    public void setGrantDays(String[] grantDays) {
        this.grantDays = grantDays;
    }

    public String[] getGrantMonths() {
        return grantMonths;
    }

    public void setGrantMonths(String[] grantMonths) {
        this.grantMonths = grantMonths;
    }

    public String getDayFee() {
        return dayFee;
    }

    public void setDayFee(String dayFee) {
        this.dayFee = dayFee;
    }

    public String getMonthFee() {
        return monthFee;
    }

    public void setMonthFee(String monthFee) {
        this.monthFee = monthFee;
    }

    public String[] getMonthOneFee() {
        return monthOneFee;
    }

    public void setMonthOneFee(String[] monthOneFee) {
        this.monthOneFee = monthOneFee;
    }

    public String[] getMonthTwoFee() {
        return monthTwoFee;
    }

    public void setMonthTwoFee(String[] monthTwoFee) {
        this.monthTwoFee = monthTwoFee;
    }

    public String[] getMonthThreeFee() {
        return monthThreeFee;
    }

    public void setMonthThreeFee(String[] monthThreeFee) {
        this.monthThreeFee = monthThreeFee;
    }

    public String[] getMonthFourFee() {
        return monthFourFee;
    }

    public void setMonthFourFee(String[] monthFourFee) {
        this.monthFourFee = monthFourFee;
    }

    public String[] getMonthFiveFee() {
        return monthFiveFee;
    }

    public void setMonthFiveFee(String[] monthFiveFee) {
        this.monthFiveFee = monthFiveFee;
    }

    public String getClearDate() {
        return clearDate;
    }

    public void setClearDate(String clearDate) {
        this.clearDate = clearDate;
    }

    public String getGrantMoney() {
        return grantMoney;
    }

    public void setGrantMoney(String grantMoney) {
        this.grantMoney = grantMoney;
    }

    public String[] getGrantDayEnds() {
        return grantDayEnds;
    }

    public void setGrantDayEnds(String[] grantDayEnds) {
        this.grantDayEnds = grantDayEnds;
    }

    public String[] getGrantMonthEnds() {
        return grantMonthEnds;
    }

    public void setGrantMonthEnds(String[] grantMonthEnds) {
        this.grantMonthEnds = grantMonthEnds;
    }

    public String[] getAlertRates() {
        return alertRates;
    }

    public void setAlertRates(String[] alertRates) {
        this.alertRates = alertRates;
    }

    public String[] getStopRates() {
        return stopRates;
    }

    public void setStopRates(String[] stopRates) {
        this.stopRates = stopRates;
    }
    public String[] getRealMoneyRanges() {
        return realMoneyRanges;
    }

    public void setRealMoneyRanges(String[] realMoneyRanges) {
        this.realMoneyRanges = realMoneyRanges;
    }

    /**
     * Because calls dispatch to this override even through a TradePzBasicData reference, get and
     * set stay paired on this class's own balance field for every caller.
     */
    @Override
    public String getBalance() {
        return balance;
    }

    @Override
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getMaxGrantMoney() {
        return maxGrantMoney;
    }

    public void setMaxGrantMoney(String maxGrantMoney) {
        this.maxGrantMoney = maxGrantMoney;
    }

    /**
     * Same pattern as balance: the override keeps depositRule in this class, separate from the
     * base field.
     */
    @Override
    public String getDepositRule() {
        return depositRule;
    }

    @Override
    public void setDepositRule(String depositRule) {
        this.depositRule = depositRule;
    }
    public String getOpenAccountTip() {
        return openAccountTip;
    }

    public void setOpenAccountTip(String openAccountTip) {
        this.openAccountTip = openAccountTip;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    /**
     * These overrides also default to false. Their setters leave the base class's
     * realNameVerifyBoo and hasBankCard untouched.
     */
    @Override
    public boolean isRealNameVerifyBoo() {
        return realNameVerifyBoo;
    }

    @Override
    public void setRealNameVerifyBoo(boolean realNameVerifyBoo) {
        this.realNameVerifyBoo = realNameVerifyBoo;
    }

    @Override
    public boolean isHasBankCard() {
        return hasBankCard;
    }

    @Override
    public void setHasBankCard(boolean hasBankCard) {
        this.hasBankCard = hasBankCard;
    }
    /**
     * multiple is declared here and in TradePzAccInfoData but not in the base, so it cannot be
     * reached through a TradePzBasicData reference.
     */
    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    /**
     * canRenewal and canRenewalStatus are set independently, and no code here keeps the boolean
     * and the string in step.
     */
    public boolean isCanRenewal() {
        return canRenewal;
    }

    public void setCanRenewal(boolean canRenewal) {
        this.canRenewal = canRenewal;
    }

    public String getCanRenewalStatus() {
        return canRenewalStatus;
    }

    public void setCanRenewalStatus(String canRenewalStatus) {
        this.canRenewalStatus = canRenewalStatus;
    }
}
