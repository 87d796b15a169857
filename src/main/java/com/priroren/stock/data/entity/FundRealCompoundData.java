/*
 * Serializable item type that FundRealHomeResponse uses for its pending-order, position, history,
 * hot-fund and hot-combination lists, with fields for funds, orders, confirmations, fund switching
 * (in, out and target fund) and display texts. Gson fills fields from keys equal to their names,
 * except listID (key "listid") and hotCombineDatas (key "datas"). Almost every method is a plain
 * accessor. getFundname, getDealtime and getStatusname fall back to another field when theirs is
 * empty, and getTypeFromName turns the direction name into a code. The one-argument constructor
 * builds a hint-only item whose dateType is "nullDataType".
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.tool.StringUtils;

import java.io.Serializable;
import java.util.List;

/**基金实盘混合数据
 */
public class FundRealCompoundData implements Serializable

{
    /**
     * Unannotated fields are read from JSON keys equal to their names, case included, so renaming
     * one stops it being filled. With no serialVersionUID declared, Java computes one from the
     * class's members. Changing fields or methods therefore changes it, and streams written before
     * such a change no longer deserialize.
     */
    private String  alertlevel;
    private String  groupid;
    private String  groupname;
    private String  fundname;
    private String  fundcode;
    private String  money;
    private String  date;
    private String  status;
    private String  totalfundmarketvalue_mode1;
    private String  addincomerate;
    private String  last_fundvol;
    private String  floatprofit;
    private String  holdingperiod;
    private String  clearanceTime;
    private String  delegateID;
    private String  dateType;
    private String  name;
    private List<String>  tags;
    private String  stock;
    private String  addincome;
    private String  yestincome;
    private String  income;
    private String  fundtype;
    private String  accountID;
    /**
     * stockcode and stockname are separate from stockCode and stockName below, each with its own
     * accessor pair. Gson keys are case-sensitive, so each field is filled only from its own
     * spelling.
     */
    private String  stockcode;
    private String  stockname;
    private String  posvalue;

    /**
     * Both default to null; of the two constructors, only the one-argument one sets hint.
     */
    private String subTitle;
    private String hint;

    private String  appsheetserialno; //申请经办序号
    private String  appsheetserialdate; //申请经办日期
    private String  nav; //委托净值
    private String  confirmedvol; //确认份数
    private String  confirmedamount; //确认金额
    private String  transactioncfmdate; //交易确认日期

    private String userID;

    /**
     * type and typename are independent: getTypeFromName reads only typename, never type.
     */
    private String  type;
    private String  infundname;  //入基金名称
    private String  infundcode;  //入基金代码
    private String  tarfundname;  //目标基金名称
    private String  tarfundcode;  //目标基金代码
    private String  dealv;   //委托份数
    private String  dealtime;   //发生日期
    private String  dealT;   //成交日期
    private String  typename;    //方向名称：买入 / 卖出

    /**
     * The capitalized name means Gson reads key "Info", not "info"; setInfo can assign it without
     * this because the parameter name differs in case.
     */
    private String Info;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String text;
    private String url;

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    /**
     * Read from keys "stockCode" and "stockName", exactly as spelled.
     */
    private String stockCode;
    private String stockName;

    /**
     * The only primitive field, so it is 0 when the JSON has no listType key or when the no-arg
     * constructor is used; every other field is an object and defaults to null.
     */
    private int listType;
    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public String getAssetsname() {
        return assetsname;
    }

    public void setAssetsname(String assetsname) {
        this.assetsname = assetsname;
    }

    /**
     * Reached through two accessor pairs, getInnercode/setInnercode and getInnerCode/setInnerCode,
     * which read and write this same field.
     */
    private String  innercode;  //基金内码
    private String  market;   //市场
    private String  iscantrans;   //是否可基金转换
    private String  assetsname;
    private String incomename;

    public String getIncomename() {
        return incomename;
    }

    public void setIncomename(String incomename) {
        this.incomename = incomename;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    private String updatetime;

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getInnercode() {
        return innercode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public String getIscantrans() {
        return iscantrans;
    }

    public void setIscantrans(String iscantrans) {
        this.iscantrans = iscantrans;
    }

    private String  tano;

    public String getTano() {
        return tano;
    }

    public void setTano(String tano) {
        this.tano = tano;
    }

    /**
     * Package-private with no annotation, so classes in this package can use it directly, and Gson
     * reads it from key "tableData". Java-serializing an instance whose tableData is non-null
     * requires FundTableData to be Serializable, otherwise writeObject throws
     * NotSerializableException.
     */
    FundTableData tableData;

    public FundTableData getTableData() {
        return tableData;
    }

    public void setTableData(FundTableData tableData) {
        this.tableData = tableData;
    }

    /**
     * Builds a hint-only item: dateType becomes "nullDataType", which getDateType and getDataType
     * then return, while every other field stays null or 0.
     */
    public FundRealCompoundData(String hint) {
        super();
        this.hint = hint;
        this.dateType = "nullDataType";
    }


    /**
     * Gson can create instances through this constructor, leaving fields without a matching key at
     * their defaults.
     */
    public FundRealCompoundData() {
        super();
    }



    public String getBuyplanno() {
        return buyplanno;
    }

    public void setBuyplanno(String buyplanno) {
        this.buyplanno = buyplanno;
    }

    private String  buyplanno;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSumamount() {
        return sumamount;
    }

    public void setSumamount(String sumamount) {
        this.sumamount = sumamount;
    }

    private String amount;
    private String sumamount;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getNextday() {
        return nextday;
    }

    public void setNextday(String nextday) {
        this.nextday = nextday;
    }

    private String day;
    private String nextday;

    private String position;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAssets() {
        return assets;
    }

    public void setAssets(String assets) {
        this.assets = assets;
    }

    private String assets;

    public String getAddincome()
    {
        return addincome;
    }

    public void setAddincome(String addincome)
    {
        this.addincome = addincome;
    }

    public String getYestincome()
    {
        return yestincome;
    }

    public void setYestincome(String yestincome)
    {
        this.yestincome = yestincome;
    }

    public String getGroupid()
    {
        return groupid;
    }

    public void setGroupid(String groupid)
    {
        this.groupid = groupid;
    }

    public String getGroupname()
    {
        return groupname;
    }

    public void setGroupname(String groupname)
    {
        this.groupname = groupname;
    }

    public String getStockcode()
    {
        return stockcode;
    }

    public void setStockcode(String stockcode)
    {
        this.stockcode = stockcode;
    }

    public String getStockname()
    {
        return stockname;
    }

    public void setStockname(String stockname)
    {
        this.stockname = stockname;
    }

    public String getPosvalue()
    {
        return posvalue;
    }

    public void setPosvalue(String posvalue)
    {
        this.posvalue = posvalue;
    }

    public void setListID(String listID)
    {
        this.listID = listID;
    }

    public void setInnerCode(String innercode)
    {
        this.innercode = innercode;
    }

    public void setMarket(String market)
    {
        this.market = market;
    }

    public void setFundname(String fundname)
    {
        this.fundname = fundname;
    }

    public void setFundcode(String fundcode)
    {
        this.fundcode = fundcode;
    }

    public void setMoney(String money)
    {
        this.money = money;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setTotalfundmarketvalue_mode1(String totalfundmarketvalue_mode1)
    {
        this.totalfundmarketvalue_mode1 = totalfundmarketvalue_mode1;
    }


    public void setAddincomerate(String addincomerate)
    {
        this.addincomerate = addincomerate;
    }

    public void setLast_fundvol(String last_fundvol)
    {
        this.last_fundvol = last_fundvol;
    }

    public void setFloatprofit(String floatprofit)
    {
        this.floatprofit = floatprofit;
    }

    public void setHoldingperiod(String holdingperiod)
    {
        this.holdingperiod = holdingperiod;
    }

    public void setClearanceTime(String clearanceTime)
    {
        this.clearanceTime = clearanceTime;
    }

    public void setDelegateID(String delegateID)
    {
        this.delegateID = delegateID;
    }

    /**
     * Overwrites the "nullDataType" marker that the hint constructor sets.
     */
    public void setDateType(String dateType)
    {
        this.dateType = dateType;
    }

    public String getListID()
    {
        return listID;
    }

    public String getInnerCode()
    {
        return innercode;
    }

    public String getMarket()
    {
        return market;
    }

    public String getDateType()
    {
        return dateType;
    }

    /**
     * The key is lower-case "listid", while the field and its accessors use listID.
     */
    @SerializedName("listid")
    private String listID;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }


    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getTotalfundmarketvalue_mode1()
    {
        return totalfundmarketvalue_mode1;
    }

    public String getAddincomerate()
    {
        return addincomerate;
    }

    public String getLast_fundvol()
    {
        return last_fundvol;
    }

    public String getFloatprofit()
    {
        return floatprofit;
    }

    public String getHoldingperiod()
    {
        return holdingperiod;
    }

    public String getClearanceTime()
    {
        return clearanceTime;
    }

    public String getStatus()
    {
        return status;
    }

    /**
     * Returns groupname when StringUtils.isEmpty reports fundname empty; for example, an empty
     * fundname with groupname "X" gives "X". If both are empty, groupname's value is returned.
     */
    public String getFundname()
    {
        return StringUtils.isEmpty(fundname) ? groupname : fundname;
    }

    public String getFundcode()
    {
        return fundcode;
    }

    public String getMoney()
    {
        return money;
    }

    public String getDate()
    {
        return date;
    }

    public String getDelegateID()
    {
        return delegateID;
    }

    /**
     * Returns the same dateType field as getDateType; both names read one field.
     */
    public String getDataType()
    {
        return dateType;
    }
    public String getAppsheetserialno() {
        return appsheetserialno;
    }

    public void setAppsheetserialno(String appsheetserialno) {
        this.appsheetserialno = appsheetserialno;
    }

    public String getAppsheetserialdate() {
        return appsheetserialdate;
    }

    public void setAppsheetserialdate(String appsheetserialdate) {
        this.appsheetserialdate = appsheetserialdate;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public String getConfirmedvol() {
        return confirmedvol;
    }

    public void setConfirmedvol(String confirmedvol) {
        this.confirmedvol = confirmedvol;
    }

    public String getConfirmedamount() {
        return confirmedamount;
    }

    public void setConfirmedamount(String confirmedamount) {
        this.confirmedamount = confirmedamount;
    }

    public String getTransactioncfmdate() {
        return transactioncfmdate;
    }

    public void setTransactioncfmdate(String transactioncfmdate) {
        this.transactioncfmdate = transactioncfmdate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfundname() {
        return infundname;
    }

    public void setInfundname(String infundname) {
        this.infundname = infundname;
    }

    public String getTarfundname() {
        return tarfundname;
    }

    public void setTarfundname(String tarfundname) {
        this.tarfundname = tarfundname;
    }

    public String getTarfundcode() {
        return tarfundcode;
    }

    public void setTarfundcode(String tarfundcode) {
        this.tarfundcode = tarfundcode;
    }

    public String getDealv() {
        return dealv;
    }

    public void setDealv(String dealv) {
        this.dealv = dealv;
    }

    /**
     * Returns date when dealtime is empty, so a record carrying only date still yields a value
     * here; setDealtime still stores the raw value.
     */
    public String getDealtime() {
        return StringUtils.isEmpty(dealtime)?date:dealtime;
    }

    public void setDealtime(String dealtime) {
        this.dealtime = dealtime;
    }

    public String getTypename() {
        return typename;
    }

    /**
     * Maps the direction name: 卖出 (sell) gives "2", 买入 (buy) gives "1", and any other value also
     * gives "1". equals is called on the literal, so a null typename causes no exception and also
     * yields "1".
     */
    public String getTypeFromName() {
        return "卖出".equals(typename) ? "2" : ("买入".equals(typename) ? "1" : "1");
    }
    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getIsrevoke() {
        return isrevoke;
    }

    public void setIsrevoke(String isrevoke) {
        this.isrevoke = isrevoke;
    }

    public String getTarinnercode() {
        return tarinnercode;
    }

    public void setTarinnercode(String tarinnercode) {
        this.tarinnercode = tarinnercode;
    }

    public String getTarmarket() {
        return tarmarket;
    }

    public void setTarmarket(String tarmarket) {
        this.tarmarket = tarmarket;
    }

    /**
     * Returns status when statusname is empty; for example, statusname null and status "3" gives
     * "3".
     */
    public String getStatusname() {
        return StringUtils.isEmpty(statusname)?status:statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public String getOutfundname() {
        return outfundname;
    }

    public void setOutfundname(String outfundname) {
        this.outfundname = outfundname;
    }

    public String getOutinnercode() {
        return outinnercode;
    }

    public void setOutinnercode(String outinnercode) {
        this.outinnercode = outinnercode;
    }

    public String getOutmarket() {
        return outmarket;
    }

    public void setOutmarket(String outmarket) {
        this.outmarket = outmarket;
    }

    public String getIninnercode() {
        return ininnercode;
    }

    public void setIninnercode(String ininnercode) {
        this.ininnercode = ininnercode;
    }

    public String getInmarket() {
        return inmarket;
    }

    public void setInmarket(String inmarket) {
        this.inmarket = inmarket;
    }

    public String getOutfundcode() {
        return outfundcode;
    }

    public void setOutfundcode(String outfundcode) {
        this.outfundcode = outfundcode;
    }

    public String getInfundcode() {
        return infundcode;
    }

    public void setInfundcode(String infundcode) {
        this.infundcode = infundcode;
    }

    private String  isrevoke;  //是否可撤单
    private String  statusname; //状态名称
    private String  tarinnercode;  //目标基金内码
    private String  tarmarket;   //目标市场
    private String  outfundname;  //出基金名称
    private String  outinnercode;  //出基金内码
    private String  outmarket;   //出市场
    private String  ininnercode;  //入基金内码
    private String  inmarket;   //入市场
    private String  outfundcode;   //出基金代码

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * value and time share one declaration and are read from keys "value" and "time".
     */
    private String value, time;


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * desc, rate and reason share one declaration and are read from keys equal to their names.
     */
    private String desc, rate, reason;

    public String getFundtype() {
        return fundtype;
    }

    public void setFundtype(String fundtype) {
        this.fundtype = fundtype;
    }

    public String getAlertlevel() {
        return alertlevel;
    }

    public void setAlertlevel(String alertlevel) {
        this.alertlevel = alertlevel;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }
    /**
     * Read from key "datas". Unlike the lists in FundRealHomeResponse, this field has no
     * initializer, so it stays null when the key is absent.
     */
    @SerializedName("datas")
    private List<FundTableData> hotCombineDatas;

    public List<FundTableData> getHotCombineDatas() {
        return hotCombineDatas;
    }

    public void setHotCombineDatas(List<FundTableData> hotCombineDatas) {
        this.hotCombineDatas = hotCombineDatas;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    /**
     * Returns the stored list or null, since tags has no initializer.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * target and yieldUrl are plain strings read from keys equal to their names.
     */
    private String target;
    private String yieldUrl;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getYieldUrl() {
        return yieldUrl;
    }

    public void setYieldUrl(String yieldUrl) {
        this.yieldUrl = yieldUrl;
    }

    /**
     * Returns dealT as stored, with no fallback to date, unlike getDealtime.
     */
    public String getDealT() {
        return dealT;
    }

    public void setDealT(String dealT) {
        this.dealT = dealT;
    }

}
