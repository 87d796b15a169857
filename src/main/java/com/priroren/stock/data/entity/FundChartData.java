/*
 * One entry of a fund chart, holding a date, value, type name, colour, ratio and its formatted
 * text, day, up-down rate and sign, all as strings. It can be built empty, or through the
 * three-argument constructor, which fills only the ratio, type name and colour and leaves the rest
 * null. Only the date has a setter.
 */
package com.priroren.stock.data.entity;

public class FundChartData {
    private String date;
    private String value;
    private String typeName;
    private String colorValue;
    private String formatRatio;
    private String day;
    private String updownRate;
    private String sign;
    private String ratio;

    /**
     * Leaves every field null; the date can still be set afterwards.
     */
    public FundChartData() {
    }

    /** One slice of a chart: its share in percent, its name and its colour ("#rrggbb"). */
    public FundChartData(String ratio, String typeName, String colorValue) {
        // Stores the three arguments unchanged, with no check of format or range.
        this.ratio = ratio;
        this.typeName = typeName;
        this.colorValue = colorValue;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getColorValue() {
        return colorValue;
    }

    public String getFormatRatio() {
        return formatRatio;
    }

    public String getDay() {
        return day;
    }

    public String getUpdownRate() {
        return updownRate;
    }

    public String getSign() {
        return sign;
    }

    public String getRatio() {
        return ratio;
    }
}
