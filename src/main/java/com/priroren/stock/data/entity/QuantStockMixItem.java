/*
 * Describes one stock-related entry that can carry price and discount text, quote figures, signal
 * values, board and plate data, history details and a chart series, all as raw Strings except the
 * FundChartData list. Most members just store and return a field. The exception is three accessor
 * pairs for name, code and inner code. Each pair is backed by two fields spelled in lower and
 * camel case, and each setter fills only its own spelling. Each getter reads the other spelling
 * first and falls back to its own field, so data filled under either spelling is still readable.
 * For Java serialization of an instance to succeed, the list in LineData and its FundChartData
 * elements must be serializable too.
 */
package com.priroren.stock.data.entity;

import com.priroren.stock.tool.StringUtils;

import java.io.Serializable;
import java.util.List;

public class QuantStockMixItem implements Serializable
{
    private String btntxt;
    private String payimg;
    private String paytext;
    private String type;
    private String yetext;


    public String getBtntxt() {
        return btntxt;
    }

    public void setBtntxt(String btntxt) {
        this.btntxt = btntxt;
    }

    public String getPayimg() {
        return payimg;
    }

    public void setPayimg(String payimg) {
        this.payimg = payimg;
    }

    public String getPaytext() {
        return paytext;
    }

    public void setPaytext(String paytext) {
        this.paytext = paytext;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getYetext() {
        return yetext;
    }

    public void setYetext(String yetext) {
        this.yetext = yetext;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountpic1() {
        return discountpic1;
    }

    public void setDiscountpic1(String discountpic1) {
        this.discountpic1 = discountpic1;
    }

    public String getDiscountpic2() {
        return discountpic2;
    }

    public void setDiscountpic2(String discountpic2) {
        this.discountpic2 = discountpic2;
    }

    public String getDiscountstate() {
        return discountstate;
    }

    public void setDiscountstate(String discountstate) {
        this.discountstate = discountstate;
    }

    public String getIdiscount() {
        return idiscount;
    }

    public void setIdiscount(String idiscount) {
        this.idiscount = idiscount;
    }

    public String getIprice() {
        return iprice;
    }

    public void setIprice(String iprice) {
        this.iprice = iprice;
    }

    public String getIsdiscount() {
        return isdiscount;
    }

    public void setIsdiscount(String isdiscount) {
        this.isdiscount = isdiscount;
    }

    public String getIsfirst() {
        return isfirst;
    }

    public void setIsfirst(String isfirst) {
        this.isfirst = isfirst;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPurchasecycle() {
        return purchasecycle;
    }

    public void setPurchasecycle(String purchasecycle) {
        this.purchasecycle = purchasecycle;
    }

    public String getQcost() {
        return qcost;
    }

    public void setQcost(String qcost) {
        this.qcost = qcost;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getSelcycle() {
        return selcycle;
    }

    public void setSelcycle(String selcycle) {
        this.selcycle = selcycle;
    }

    public String getTagcontent() {
        return tagcontent;
    }

    public void setTagcontent(String tagcontent) {
        this.tagcontent = tagcontent;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDetailmarket() {
        return detailmarket;
    }

    public void setDetailmarket(String detailmarket) {
        this.detailmarket = detailmarket;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getShowtext() {
        return showtext;
    }

    public void setShowtext(String showtext) {
        this.showtext = showtext;
    }

    public String getSignvalue() {
        return signvalue;
    }

    public void setSignvalue(String signvalue) {
        this.signvalue = signvalue;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    /**
     * Reads stockName first and returns stockname only when StringUtils.isEmpty reports stockName
     * empty. Example: with stockName "B" and stockname "A", this returns "B".
     */
    public String getStockname() {
        if (StringUtils.isEmpty(stockName)) {
            return stockname;
        } else {
            return stockName;
        }
    }

    /**
     * Fills only stockname; stockName keeps its own value, so getStockname still returns stockName
     * whenever that one is not empty.
     */
    public void setStockname(String stockname) {
        this.stockname = stockname;
    }


    /**
     * Returns the stored list itself, not a copy, so edits through it change this item; it is null
     * unless something sets it.
     */
    public List<FundChartData> getLineData() {
        return LineData;
    }

    public void setLineData(List<FundChartData> lineData) {
        LineData = lineData;
    }

    private String discount;
    private String discountpic1;
    private String discountpic2;
    private String discountstate;
    private String idiscount;
    private String iprice;
    private String isdiscount;
    private String isfirst;
    private String price;
    private String purchasecycle;
    private String qcost;
    private String qid;
    private String selcycle;
    private String tagcontent;
    private String unit;
    private String detailmarket;

    private String length;
    private String showtext;

    private String signvalue;

    private String start;

    /**
     * Two spellings of the name. getStockname and getStockName each check the other spelling
     * first, so when both are non-empty the two getters return different values.
     */
    private String stockname;
    private String stockName;

    private String isuserStock;

    /**
     * Package-private, unlike the other fields, so classes in this package can read or replace the
     * list without going through the accessors.
     */
    List<FundChartData> LineData;

    public String getIsuserStock() {
        return isuserStock;
    }

    public void setIsuserStock(String isuserStock) {
        this.isuserStock = isuserStock;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getPlateid() {
        return plateid;
    }

    public void setPlateid(String plateid) {
        this.plateid = plateid;
    }

    public String getPlatename() {
        return platename;
    }

    public void setPlatename(String platename) {
        this.platename = platename;
    }

    public String getPlatetype() {
        return platetype;
    }

    public void setPlatetype(String platetype) {
        this.platetype = platetype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHisListDate() {
        return hisListDate;
    }

    public void setHisListDate(String hisListDate) {
        this.hisListDate = hisListDate;
    }

    public String getHisListSize() {
        return hisListSize;
    }

    public void setHisListSize(String hisListSize) {
        this.hisListSize = hisListSize;
    }

    private String market;
    private String plateid;
    private String platename;
    private String platetype;
    private String status;

    /**
     * hisListSize is a String count, so it must be parsed before numeric use and may be null.
     */
    private String hisListDate;
    private String hisListSize;


    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUpdownRate() {
        return updownRate;
    }

    public void setUpdownRate(String updownRate) {
        this.updownRate = updownRate;
    }

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    /**
     * Prefers innerCode and falls back to innercode when StringUtils.isEmpty reports innerCode
     * empty. setInnercode writes only innercode, so that value is returned only while innerCode
     * has no content.
     */
    public String getInnercode() {
        // 兼容两个字段
        if (StringUtils.isEmpty(innerCode)){
            return innercode;
        }else {
            return innerCode;
        }
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getSignValue() {
        return signValue;
    }

    public void setSignValue(String signValue) {
        this.signValue = signValue;
    }

    /**
     * Prefers stockCode over stockcode. Example: with stockCode "B" and stockcode "A", this
     * returns "B" while getStockCode returns "A", so callers that mix the two getters can see
     * different codes.
     */
    public String getStockcode() {
        if (StringUtils.isEmpty(stockCode)) //兼容两个字段
        {
            return stockcode;
        }else {
            return stockCode;
        }
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    public String getUpdownType() {
        return updownType;
    }

    public void setUpdownType(String updownType) {
        this.updownType = updownType;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public String getHoldDays() {
        return holdDays;
    }

    public void setHoldDays(String holdDays) {
        this.holdDays = holdDays;
    }

    /**
     * Same fallback as getInnercode with the preference reversed: innercode wins unless it is
     * reported empty, in which case innerCode is returned as stored, even if it is empty as well.
     */
    public String getInnerCode() {
        if (StringUtils.isEmpty(innercode)) //兼容两个字段
        {
            return innerCode;
        }else {
            return innercode;
        }
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    /**
     * Reads stockcode first and returns stockCode only when stockcode is reported empty. A value
     * given through setStockCode alone therefore appears here only while stockcode has no content.
     */
    public String getStockCode() {
        if (StringUtils.isEmpty(stockcode)) //兼容两个字段
        {
            return stockCode;
        }else {
            return stockcode;
        }
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    /**
     * Prefers stockname, else stockName, which is the reverse order of getStockname. If both are
     * reported empty, stockName is returned as stored.
     */
    public String getStockName() {
        if (StringUtils.isEmpty(stockname)){
            return stockName;
        }else {
            return stockname;
        }
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getUpdateRate() {
        return updateRate;
    }

    public void setUpdateRate(String updateRate) {
        this.updateRate = updateRate;
    }


    private String board;
    private String nowPrice;
    private String signType;
    /**
     * signValue and signvalue are separate fields with no fallback between them, unlike the name
     * and code pairs; each is read and written only by its own accessors.
     */
    private String signValue;
    private String stockCode;

    private String stockcode;

    private String updownType;
    private String addDate;
    private String closePrice;
    private String holdDays;
    private String innerCode;
    private String innercode;

    private String openPrice;

    private String day;
    private String sign;
    private String updownRate;

    /**
     * updownRate and updateRate are independent fields with separate accessors; neither is derived
     * from the other.
     */
    private String updateRate;
}
