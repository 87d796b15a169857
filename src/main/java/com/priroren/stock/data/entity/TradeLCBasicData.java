/*
 * Collects financial-product data for display: contact and link strings, product lists, earnings,
 * transaction and holding lists, account status codes, balances and share texts, each behind a
 * getter and setter. Three product lists start as empty ArrayLists, while every other list and
 * object reference starts null. Callers can iterate those three without a null check but not the
 * rest. getTotalFund is the one method that does more than return a field: it formats a stored
 * double as text. userStatusInfo is another instance of this same type, so a second full set of
 * these fields can hang off one object.
 */
package com.priroren.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行理财首页
 */

public class TradeLCBasicData {

    private String tel;
    private String qq;
    private String safeurl;
    /**
     * These three lists are non-null after construction. A setter call with null replaces the
     * empty list, so the guarantee lasts only until then.
     */
    private List<FinacialProductData> productList= new ArrayList<>();
    private List<FinacialProductData> productStartList = new ArrayList<>();
    private List<FinacialProductData> productEndList= new ArrayList<>();

    /**
     * Has no access modifier, so other classes in this package can read or replace it directly
     * without the setter. The same holds for the three FinancialSubscribeInfoData lists below.
     */
    List<ADLinkData> carouselList;

    /**
     * Flag kept as text; compare with equals, and treat null as never set.
     */
    private String shareflag;
    private String protocolSum;

    /**
     * protocolSum is text stored apart from this list. Nothing keeps it equal to the list's size.
     */
    private List<FinancialProtocol> protocolList;
    List<FinancialSubscribeInfoData> fundsecurityList;

    /**
     * fundsecurityList, productdetailList and productintroList share one element type. Only the
     * setter used decides which list an entry lands in, so the compiler will not catch a mix-up.
     */
    List<FinancialSubscribeInfoData> productdetailList;
    List<FinancialSubscribeInfoData> productintroList;
    /**
     * structprodouctinfo : 产品详情 <div>A银行4号固定收益类理财产品于A证券容、H证券八企业券八企业有限资管产品的固定收益类证券投资类产品。本资产管理产品的固定收益类证券投资类证券的投资杠杆比例上限为本资产管理产品财产净值的云。AA证券容、H证券八企业券八企业有限资管产品属于二级市场交易的固定收益类证券投资类产品，预期净值的固定收益类证券投资类证券的投资杠杆比例上限为本资产管理产品。客户能够按照净值加权平均法则进行权益伸缩和配比，收益和本金存在必定的收益和本金存在必定的产品危害和购买委托人/受益人许可此款产品成立与承当出现的危害。A银行4号固定收益类理财产品于A证券容、H证券八企业券八企业有限资管产品的固定收益类证券投资类产品，但并不是指本产品的底层证券必定为固定收益资产。根据表面最新规则，该产品A的投资能够在必定比例内投入二级市场竞价买卖的顾客风尖级别为PR2</div> <div>本私募资管特色及本钱运作遭到了以下等要素的影响接支其他证券私募产品或许通过不同的证券公司（证券相同主体）两融担保金供应对接支出状况而致使本私募资管所接支该证券公司（证券相同主体）两融担保金供应本身事宜状况而致使本私募资管所保管证券公司本身所能供应对接证券公司的比例受阻或下降时，供应差额由供应债权（包括G证券容、H证券香港永久有限公司公司的两融授信额度将被削减甚至被强行平仓，由此带来的危险由私募资管处置委托人（客户）来承当，证券私募产品接支的每一个证券公司的供应对接比例是相对固定的，但并不代表接支的豆个证券公司。在证券公司间还会转换调整两融担保金，客户必需知晓此点，以做到及时调整证券行资水位，尽可能避免相似状况；借券，回购的危险2没有接支多个对接H证券香港永久有限公司供应方时，在交易过程中可能会般生因对接供应方原因而带来的危险定级技巧的突然改变或打折比率等条件的变化，可能因接支力值不足所致的部分证券私募产品无法达到私募出资每个证券市场的杠杆限额的状况3接支单只固定收益类证券投资类证券能够分为多种债务类型并种不具不同类型债务法令优先等级的分摊方法与否以致于发行者发生变化，会带来危险4接支其他私募证券调用的账户主体为证券容、H证券八企业券八企业有限资管公司、证券香港永久有限公司公司时，可能导致出现偏离市场的价值浮动。</div>
     * productintroList : [{"tittle":"产品概述","content":"建设银行尊享增利205号若兹品在中央结算公司开立了资管产品债券结算仓社和金财互联债券结算仓社，乃至拓展到基金子公司子公司产品结算仓，为客户供给固定收益类证券投资类证券的杠杆放大业务发，发文号为ABC000003111570根据尊享增利理财产品若兹品风险规则，该产品衡蟹论董查合风控后的余上限决定"},{"tittle":"投资策略","content":"本产品以平安集团的大资产管理平台为依托，积极把握信用、市场等多重因子之系统性收缩增值机会，与行内信贷资金联动合动，以为项目供给杠杆融资贷款等业务机会拓展为主线、灵活胡穿越债券周期，以低风险低成本为目标从事主实城资确盘。看操作，可不计入债权资产投资和总资产）以提高收益"},{"tittle":"主要风险","content":"该产品为非保本浮动收益类人民币理财产品，产品的投资收益以实际到账为准，可能低于产品业绩比较基准，产品的本金和收益均存在损失的可能，由投资人承担。"},{"tittle":"本金及收益","content":"该产品为非保本浮动收益类人民币理财产品，产品的投资收益以实际到账为准，可能低于产品业绩比较基准，产品的本金和收益均存在损失的可能，由投资人承担。"}]
     */

    /**
     * Insurance : N 购买保险状态，Y已购买，N未购买
     */

    private String Insurance;
    /**
     * Kept as raw text that, per the sample above, can contain HTML div markup. Nothing here
     * strips or escapes it, so a view that renders it receives the markup as is.
     */
    private String structprodouctinfo;
    private String structstring;

    /**
     * shareTitle : 证券行易融
     * shareContent : 证券行易融，闪电获取资金，助力您的证券行资
     */

    private String shareTitle;
    /**
     * Share texts and URL are independent of shareflag. Setting them does not change the flag, and
     * the flag does not clear them.
     */
    private String shareContent;
    private String shareUrl;

    /**
     * showString : 展示文案
     */

    private String showString;
    /**
     * userProfit : 账户收益总和
     * demandDateDatas : [{"profitdate":"2018-01-03","profit":"11.24"},{"profitdate":"2018-01-02","profit":"11.24"}]
     */

    private String userProfit;
    /**
     * bankProfit and userProfit are separate texts. Neither is summed here from demandDateDatas or
     * earningList.
     */
    private String bankProfit;
    /**
     * demandDateDatas and earningList share the FinancialEarningData element type but are filled
     * by different setters and are unrelated here.
     */
    private List<FinancialEarningData> demandDateDatas;
    /**
     * newbuyflag : 0
     * prodouctinfo : 产品简介，有xml文件解析,参考产品说明书
     */

    private String newbuyflag;
    /**
     * prodouctinfo and structprodouctinfo are two distinct text fields, and neither is filled from
     * the other.
     */
    private String prodouctinfo;
    /**
     * recommendList, demandList and depositList all hold FinacialAssetsData. They start null and
     * are replaced wholesale by their setters.
     */
    private List<FinacialAssetsData> recommendList;
    private List<FinancialEarningData> earningList;
    private List<FinancialTransactionData> transactionList;

    /**
     * pTotalCount : -0.02082523
     * isholdhis : 0 0：本人持有 1：历史持有
     * myTermDataList :
     * [{"hisamount":"8008.01","retlprofit":"-1.59",
     * "lockedterm":"3M","hisprofit":"1.46","profittoday":"0",
     * "hisrate":"0.119","productName":"麒麟中长期-申购","hisstartdate":"20180108",
     * "hisdatetime":"20180626114229","currenttotalprofit":"-0.54","rate":"0.067",
     * "amount":"8010.00","totalprofittoday":"-0.26","hisenddate":"20180408"}]
     */

    private String pTotalCount;
    /**
     * Text flag, so compare with equals. The default null matches neither documented value.
     */
    private String isholdhis;
    private List<FinancialMyTermData> myTermDataList;
    private List<FinacialBalance> balanceList;
    private List<FinacialBankInfo> paymentList;
    private List<FinacialAssetsData> demandList;
    private List<FinacialAssetsData> depositList;
    private List<FinancialInvestData> investList;
    /**
     * A single FinacialBankInfo, separate from paymentList, which holds several of the same type.
     * Nothing here picks one entry from that list into this field.
     */
    private FinacialBankInfo bankInfo;
    /**
     * Typed as this same class, so the nested object carries its own copy of every field here,
     * including its own userStatusInfo. Its three product lists also start empty, like the outer
     * ones.
     */
    private TradeLCBasicData userStatusInfo;

    /**
     * bankname : 中国工商银行储蓄卡
     */

    private String bankName;

    /**
     * tel : 销售机构客服热线
     * supportbank : 支持银行
     * bankinfo : 银行请求URI
     * bankMaintain : 银行维护提示
     */

    private String mobile;
    /**
     * bankinfo is a String, while bankInfo above is a FinacialBankInfo object; the two names
     * differ only by letter case. getBankinfo and getBankInfo return different fields.
     */
    private String bankinfo;
    private String supportbank;
    /**
     * surpportTel, tel and mobile are three separate text fields, and none falls back to another
     * when null.
     */
    private String surpportTel;
    private String bankMaintain;
    private String alerttype;
    /**
     * Both agreement links are stored exactly as received, with no check of their form.
     */
    private String authagreementlink;
    private String payagreementlink;


    /**
     * discount : 转入手续费率
     * productList : [{"rate":"0.0147","fundcode":"AP0159","fundname":"季季溢","historyprofit":"0.08","nvdate":"2020-03-09","balance":"0.00","bcurrency":"美元","reallybalance":"0.00","retlprofit":"-0.01","currentrate":"0.01","yesterdayprofit":"0.00","lockdate":"2020-04-10"}]
     */

    private String discount;

    /**
     * result : 1
     * action : GEN_0000
     * icCode : 600010900000
     * tradePwdState : 交易密码状态 [0：交易密码不存在；1：交易密码已存在；2，未达到最大错误次数；3，已达到最大错误次数]
     */

    private int result;
    private String action;
    private String message;
    private String realName;
    private String icCode;
    /**
     * tradePwdState is text, while tradepwdStatus below is an int. They are stored separately and
     * nothing converts one into the other.
     */
    private String tradePwdState;
    /**
     * These capitalised int fields read 0 when never set, so 0 cannot be told apart from absent.
     * Their setters assign without this because the parameter names differ in case.
     */
    private int BankStatus;
    private int RealStatus;

    private int tradepwdStatus;

    /**
     * UnLoginTip : 您尚未登录，请登录后参与
     */

    private String loginMes;
    /**
     * loginMes and unLoginTip are independent texts; neither is chosen from the other by any code
     * here.
     */
    private String unLoginTip;

    /**
     * Returned as a raw double by getAvableBalance, unlike totalFund, whose getter formats it.
     */
    private double avableBalance;
    /**
     * Set as a double but only read back as text through getTotalFund; no getter returns the
     * number itself.
     */
    private double totalFund;
    private String totalProfit;
    private String yesterdayProfit;

    public List<FinacialProductData> getProductEndList() {
        return productEndList;
    }

    public void setProductEndList(List<FinacialProductData> productEndList) {
        this.productEndList = productEndList;
    }

    public List<FinacialProductData> getProductStartList() {
        return productStartList;
    }

    public void setProductStartList(List<FinacialProductData> productStartList) {
        this.productStartList = productStartList;
    }

    public String getStructstring() {
        return structstring;
    }

    public void setStructstring(String structstring) {
        this.structstring = structstring;
    }

    public String getShareflag() {
        return shareflag;
    }

    public void setShareflag(String shareflag) {
        this.shareflag = shareflag;
    }

    public String getProtocolSum() {
        return protocolSum;
    }

    public void setProtocolSum(String protocolSum) {
        this.protocolSum = protocolSum;
    }

    public List<ADLinkData> getCarouselList() {
        return carouselList;
    }

    public void setCarouselList(List<ADLinkData> carouselList) {
        this.carouselList = carouselList;
    }

    public List<FinancialProtocol> getProtocolList() {
        return protocolList;
    }

    public void setProtocolList(List<FinancialProtocol> protocolList) {
        this.protocolList = protocolList;
    }

    public List<FinancialSubscribeInfoData> getFundsecurityList() {
        return fundsecurityList;
    }

    public void setFundsecurityList(List<FinancialSubscribeInfoData> fundsecurityList) {
        this.fundsecurityList = fundsecurityList;
    }

    public List<FinancialSubscribeInfoData> getProductdetailList() {
        return productdetailList;
    }

    public void setProductdetailList(List<FinancialSubscribeInfoData> productdetailList) {
        this.productdetailList = productdetailList;
    }

    public List<FinancialSubscribeInfoData> getProductintroList() {
        return productintroList;
    }

    public void setProductintroList(List<FinancialSubscribeInfoData> productintroList) {
        this.productintroList = productintroList;
    }

    public String getStructprodouctinfo() {
        return structprodouctinfo;
    }

    public void setStructprodouctinfo(String structprodouctinfo) {
        this.structprodouctinfo = structprodouctinfo;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getSafeurl() {
        return safeurl;
    }

    public void setSafeurl(String safeurl) {
        this.safeurl = safeurl;
    }

    public List<FinancialMyTermData> getMyTermDataList() {
        return myTermDataList;
    }

    public void setMyTermDataList(List<FinancialMyTermData> myTermDataList) {
        this.myTermDataList = myTermDataList;
    }

    public String getNewbuyflag() {
        return newbuyflag;
    }

    public void setNewbuyflag(String newbuyflag) {
        this.newbuyflag = newbuyflag;
    }

    public String getProdouctinfo() {
        return prodouctinfo;
    }

    public void setProdouctinfo(String prodouctinfo) {
        this.prodouctinfo = prodouctinfo;
    }

    /**
     * Accessor names keep the lowercase p after get and set, following the field name pTotalCount.
     */
    public String getpTotalCount() {
        return pTotalCount;
    }

    public void setpTotalCount(String pTotalCount) {
        this.pTotalCount = pTotalCount;
    }

    public String getIsholdhis() {
        return isholdhis;
    }

    public void setIsholdhis(String isholdhis) {
        this.isholdhis = isholdhis;
    }

    public List<FinancialInvestData> getInvestList() {
        return investList;
    }

    public void setInvestList(List<FinancialInvestData> investList) {
        this.investList = investList;
    }

    public String getInsurance() {
        return Insurance;
    }

    /**
     * Assigns without this, since the parameter insurance differs from the field Insurance only by
     * case.
     */
    public void setInsurance(String insurance) {
        Insurance = insurance;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShowString() {
        return showString;
    }

    public void setShowString(String showString) {
        this.showString = showString;
    }

    public String getUserProfit() {
        return userProfit;
    }

    public void setUserProfit(String userProfit) {
        this.userProfit = userProfit;
    }

    public List<FinancialEarningData> getDemandDateDatas() {
        return demandDateDatas;
    }

    public void setDemandDateDatas(List<FinancialEarningData> demandDateDatas) {
        this.demandDateDatas = demandDateDatas;
    }

    public String getBankProfit() {
        return bankProfit;
    }

    public void setBankProfit(String bankProfit) {
        this.bankProfit = bankProfit;
    }

    public List<FinacialAssetsData> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<FinacialAssetsData> recommendList) {
        this.recommendList = recommendList;
    }

    public List<FinancialEarningData> getEarningList() {
        return earningList;
    }

    public void setEarningList(List<FinancialEarningData> earningList) {
        this.earningList = earningList;
    }

    public List<FinancialTransactionData> getTransactionList() {
        return transactionList;
    }

    public void setTransactionList(List<FinancialTransactionData> transactionList) {
        this.transactionList = transactionList;
    }

    public int getResult() {
        // Returns 0 when never set, the same as an explicit 0 result.
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }


    public String getIcCode() {
        return icCode;
    }

    public void setIcCode(String icCode) {
        this.icCode = icCode;
    }

    public String getTradePwdState() {
        return tradePwdState;
    }

    public void setTradePwdState(String tradePwdState) {
        this.tradePwdState = tradePwdState;
    }

    public int getBankStatus() {
        return BankStatus;
    }

    public void setBankStatus(int bankStatus) {
        BankStatus = bankStatus;
    }

    public int getRealStatus() {
        return RealStatus;
    }

    public void setRealStatus(int realStatus) {
        RealStatus = realStatus;
    }

    public int getTradepwdStatus() {
        return tradepwdStatus;
    }

    public void setTradepwdStatus(int tradepwdStatus) {
        this.tradepwdStatus = tradepwdStatus;
    }

    public List<FinacialBalance> getBalanceList() {
        return balanceList;
    }

    public void setBalanceList(List<FinacialBalance> balanceList) {
        this.balanceList = balanceList;
    }

    public double getAvableBalance() {
        return avableBalance;
    }

    public void setAvableBalance(double avableBalance) {
        this.avableBalance = avableBalance;
    }

    /**
     * Formats with two decimals using the default locale: 1234.567 gives "1234.57", the unset
     * value 0.0 gives "0.00", and NaN gives "NaN". In a locale whose decimal separator is a comma,
     * 1234.567 gives "1234,57", so parsing the result back with Double.parseDouble can fail there.
     */
    public String getTotalFund() {
        return String.format("%.2f", totalFund);
    }

    public void setTotalFund(double totalFund) {
        this.totalFund = totalFund;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public String getYesterdayProfit() {
        return yesterdayProfit;
    }

    public void setYesterdayProfit(String yesterdayProfit) {
        this.yesterdayProfit = yesterdayProfit;
    }

    public List<FinacialProductData> getProductList() {
        return productList;
    }

    /**
     * Passing null removes the empty-list default, after which getProductList returns null like
     * the other lists.
     */
    public void setProductList(List<FinacialProductData> productList) {
        this.productList = productList;
    }

    public List<FinacialBankInfo> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<FinacialBankInfo> paymentList) {
        this.paymentList = paymentList;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public List<FinacialAssetsData> getDemandList() {
        return demandList;
    }

    public void setDemandList(List<FinacialAssetsData> demandList) {
        this.demandList = demandList;
    }

    public List<FinacialAssetsData> getDepositList() {
        return depositList;
    }

    public void setDepositList(List<FinacialAssetsData> depositList) {
        this.depositList = depositList;
    }

    public FinacialBankInfo getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(FinacialBankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBankinfo() {
        return bankinfo;
    }

    public void setBankinfo(String bankinfo) {
        this.bankinfo = bankinfo;
    }

    public String getSupportbank() {
        return supportbank;
    }

    public void setSupportbank(String supportbank) {
        this.supportbank = supportbank;
    }

    public String getSurpportTel() {
        return surpportTel;
    }

    public void setSurpportTel(String surpportTel) {
        this.surpportTel = surpportTel;
    }

    public String getBankMaintain() {
        return bankMaintain;
    }

    public void setBankMaintain(String bankMaintain) {
        this.bankMaintain = bankMaintain;
    }

    public TradeLCBasicData getUserStatusInfo() {
        return userStatusInfo;
    }

    /**
     * Stores the given reference as is, so changes made later through either reference are seen by
     * both.
     */
    public void setUserStatusInfo(TradeLCBasicData userStatusInfo) {
        this.userStatusInfo = userStatusInfo;
    }

    public String getUnLoginTip() {
        return unLoginTip;
    }

    public void setUnLoginTip(String unLoginTip) {
        this.unLoginTip = unLoginTip;
    }

    public String getLoginMes() {
        return loginMes;
    }

    public void setLoginMes(String loginMes) {
        this.loginMes = loginMes;
    }

    public String getAlerttype() {
        return alerttype;
    }

    public void setAlerttype(String alerttype) {
        this.alerttype = alerttype;
    }

    public String getAuthagreementlink() {
        return authagreementlink;
    }

    public void setAuthagreementlink(String authagreementlink) {
        this.authagreementlink = authagreementlink;
    }

    public String getPayagreementlink() {
        return payagreementlink;
    }

    public void setPayagreementlink(String payagreementlink) {
        this.payagreementlink = payagreementlink;
    }
}
