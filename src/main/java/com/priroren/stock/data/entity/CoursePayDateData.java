/*
 * Holds one entry of a course's coursepriceData list. It has a price and discount with separate
 * iprice and idiscount values, a cycle and a selected cycle, first and discount flags, tag text, a
 * qid and qcost, a unit, and a discount state with two pictures. Three fields take renamed JSON
 * keys via @SerializedName, and the rest use their field names. There is no logic beyond getters
 * and setters.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

public class CoursePayDateData {

    private String price;
    private String selcycle;
    /**
     * date is filled from the key "purchasecycle", not "date", so getDate returns the cycle string
     * exactly as sent.
     */
    @SerializedName("purchasecycle")
    private String date;
    /**
     * selectType reads the key "isfirst". Because it is a string, any check against it compares
     * text.
     */
    @SerializedName("isfirst")
    private String selectType;
    /**
     * The annotation only changes case: the JSON key is all lowercase "isdiscount", while the
     * field is camel-cased.
     */
    @SerializedName("isdiscount")
    private String isDiscount;
    private String discount;
    private String tag;
    private String tagcontent;
    /**
     * idiscount and iprice sit beside discount and price as independent strings. None is computed
     * from another here.
     */
    private String idiscount;
    private String iprice;
    private String qcost;
    private String qid;
    private String unit;
    /**
     * discountstate, discountpic1 and discountpic2 are plain strings, and no link between the
     * state and the pictures is enforced.
     */
    private String discountstate;
    private String discountpic1;
    private String discountpic2;

    public String getDiscountstate() {
        return discountstate;
    }

    public void setDiscountstate(String discountstate) {
        this.discountstate = discountstate;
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

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSelcycle() {
        return selcycle;
    }

    public void setSelcycle(String selcycle) {
        this.selcycle = selcycle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagcontent() {
        return tagcontent;
    }

    public void setTagcontent(String tagcontent) {
        this.tagcontent = tagcontent;
    }

    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
