/*
 * Holds one stock's quote fields and candle list, and places W-pattern and channel points onto
 * positions in the time-sorted candles for charting. getwPointsList and getChannelList each sort
 * the candles through getTimedataSort. They match each point's date to a candle by its first eight
 * characters and write that candle position into the point's index. They then write the point's
 * price multiplied by 100 into reversep or channelPointP. Both methods change the KLItemData
 * objects held in wPoints and channelPoints in place, so a repeated call applies the same changes
 * again to the same objects.
 */
package com.priroren.stock.data.entity;

import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuantTacticsKline {

    private String openstatus;
    private String openstatustext;
    private String suspend;
    private String innercode;
    private String market;
    private String stockcode;
    private String stockname;
    private String nowv;
    private String updown;
    private String updownrate;
    private String highp;
    private String openp;
    private String lowp;
    private String preclose;
    private String litotalvolumetrade;
    private String curtime;
    private String turnoverrate;
    /**
     * Stored in the order it was set; both chart methods read it only through getTimedataSort, so
     * the indexes they write refer to ascending-time order, not to positions in this list.
     */
    private List<KLItemData> timedata;
    private String breakDate;
    private String breakPrice;
    /**
     * Read by getChannelList, which writes index and channelPointP into its five points.
     */
    private ChannelPoint channelPoints;
    /**
     * Read by getwPointsList, which writes index, resistance, price and reversep into its points.
     */
    private WPoint wPoints;

    public WPoint getwPoints() {
        return wPoints;
    }

    public void setwPoints(WPoint wPoints) {
        this.wPoints = wPoints;
    }

    /**
     * Returns the W points in the order A, B, C, D, E with their chart index set, or an empty list
     * when the pattern or any of its points is null. Each call mutates the stored points again.
     */
    public List<KLItemData> getwPointsList() {
        List<KLItemData> list = new ArrayList<>();
        // All five points are null-checked before they are dereferenced inside the loop.
        if (wPoints != null && wPoints.getaPoint() != null && wPoints.getbPoint() != null && wPoints.getcPoint() != null
                && wPoints.getdPoint() != null && wPoints.getePoint() != null) {
            // Each point's date is compared with every candle, so when several candles share the
            // same first eight characters the last one wins. A point with no matching candle keeps
            // whatever index it already had. Non-empty dates and times need at least eight
            // characters, or substring throws StringIndexOutOfBoundsException.
            for (int index = 0; index < getTimedataSort().size(); index++) {
                /**
                 * 判断墙顶，墙底是否存在图中,计算存在点的index
                 */
                if (!StringUtils.isEmpty(wPoints.getbPoint().getDate()) && !StringUtils.isEmpty(getTimedataSort().get(index).getTimes())
                        && wPoints.getbPoint().getDate().substring(0, 8).equals(getTimedataSort().get(index).getTimes().substring(0, 8))) {
                    // B's index is the anchor for placing A below, so a B that matches no candle
                    // leaves moveNum built from its earlier index.
                    wPoints.getbPoint().setIndex(index);
                }
                if (!StringUtils.isEmpty(wPoints.getcPoint().getDate()) && !StringUtils.isEmpty(getTimedataSort().get(index).getTimes())
                        && wPoints.getcPoint().getDate().substring(0, 8).equals(getTimedataSort().get(index).getTimes().substring(0, 8))){
                    wPoints.getcPoint().setIndex(index);
                }
                if (!StringUtils.isEmpty(wPoints.getdPoint().getDate()) && !StringUtils.isEmpty(getTimedataSort().get(index).getTimes())
                        && wPoints.getdPoint().getDate().substring(0, 8).equals(getTimedataSort().get(index).getTimes().substring(0, 8))) {
                    wPoints.getdPoint().setIndex(index);
                }
                if (!StringUtils.isEmpty(wPoints.getePoint().getDate()) && !StringUtils.isEmpty(getTimedataSort().get(index).getTimes())
                        && wPoints.getePoint().getDate().substring(0, 8).equals(getTimedataSort().get(index).getTimes().substring(0, 8))) {
                    wPoints.getePoint().setIndex(index);
                }
                // A found among the candles is marked as resistance, which turns off the fallback
                // placement below. Nothing here sets the flag back to false, so it stays true on
                // later calls.
                if (!StringUtils.isEmpty(wPoints.getaPoint().getDate()) && !StringUtils.isEmpty(getTimedataSort().get(index).getTimes())
                        && wPoints.getaPoint().getDate().substring(0, 8).equals(getTimedataSort().get(index).getTimes().substring(0, 8))) {
                    //阻力位上的时间转化为a点时间
                    wPoints.getaPoint().setResistance(true);
                    wPoints.getaPoint().setIndex(index);
                }
            }
            /**
             * 判断A点数据是否为阻力，A点index是否为显示移动的点数
             */
            int moveNum = wPoints.getbPoint().getIndex() - wPoints.getAbDistance();
            if (!wPoints.getaPoint().isResistance() && moveNum >= 0) {//表示A点不存在图中
                // The candle's nowv is divided by 100 to give A's price, so nowv "1250" becomes
                // "12.5"; that nowv must parse as a float.
                wPoints.getaPoint().setPrice(String.valueOf(Float.parseFloat(getTimedataSort().get(moveNum).getNowv()) / 100));
                wPoints.getaPoint().setIndex(moveNum);
            }
            list.add(wPoints.getaPoint());
            list.add(wPoints.getbPoint());
            list.add(wPoints.getcPoint());
            list.add(wPoints.getdPoint());
            list.add(wPoints.getePoint());
        }
        // Each point's price is multiplied by 100 into reversep, so "12.5" becomes "1250.0". A
        // null or non-numeric price throws here, and an empty list skips this loop.
        for (int i=0; i < list.size(); i++) {
            String price = String.valueOf(Float.parseFloat(list.get(i).getPrice()) * 100);
            list.get(i).setReversep(price);
        }
        return list;
    }

    /**
     * Returns break point, lower start, lower end, upper start and upper end in that order, with
     * indexes set; the list is empty when the channel or any of its points is null.
     */
    public List<KLItemData> getChannelList() {
        List<KLItemData> list = new ArrayList<>();
        // All five points are null-checked before they are dereferenced in the loop and added below.
        if (channelPoints != null && channelPoints.getBreakPoint() != null && channelPoints.getLowerLineStart() != null && channelPoints.getLowerLineEnd() != null
                && channelPoints.getUpperLineStart() != null && channelPoints.getUpperLineEnd() != null) {
            // Uses the same matching as the W points: the first eight characters are compared, the
            // last matching candle wins, and a point with no match keeps its earlier index.
            for (int index = 0; index < getTimedataSort().size(); index++) {
                if (!StringUtils.isEmpty(channelPoints.getBreakPoint().getDate()) && !StringUtils.isEmpty(getTimedataSort().get(index).getTimes())
                        && channelPoints.getBreakPoint().getDate().substring(0, 8).equals(getTimedataSort().get(index).getTimes().substring(0, 8))) {
                    channelPoints.getBreakPoint().setIndex(index);
                }
                if (!StringUtils.isEmpty(channelPoints.getLowerLineStart().getDate()) && !StringUtils.isEmpty(getTimedataSort().get(index).getTimes())
                        && channelPoints.getLowerLineStart().getDate().substring(0, 8).equals(getTimedataSort().get(index).getTimes().substring(0, 8))) {
                    channelPoints.getLowerLineStart().setIndex(index);
                }
                if (!StringUtils.isEmpty(channelPoints.getLowerLineEnd().getDate()) && !StringUtils.isEmpty(getTimedataSort().get(index).getTimes())
                        && channelPoints.getLowerLineEnd().getDate().substring(0, 8).equals(getTimedataSort().get(index).getTimes().substring(0, 8))) {
                    channelPoints.getLowerLineEnd().setIndex(index);
                }
                if (!StringUtils.isEmpty(channelPoints.getUpperLineStart().getDate()) && !StringUtils.isEmpty(getTimedataSort().get(index).getTimes())
                        && channelPoints.getUpperLineStart().getDate().substring(0, 8).equals(getTimedataSort().get(index).getTimes().substring(0, 8))) {
                    channelPoints.getUpperLineStart().setIndex(index);
                }
                if (!StringUtils.isEmpty(channelPoints.getUpperLineEnd().getDate()) && !StringUtils.isEmpty(getTimedataSort().get(index).getTimes())
                        && channelPoints.getUpperLineEnd().getDate().substring(0, 8).equals(getTimedataSort().get(index).getTimes().substring(0, 8))) {
                    channelPoints.getUpperLineEnd().setIndex(index);
                }
            }
            list.add(channelPoints.getBreakPoint());//突破点
            list.add(channelPoints.getLowerLineStart());//下轨线开始
            list.add(channelPoints.getLowerLineEnd());//下轨线结束
            list.add(channelPoints.getUpperLineStart());//上轨线开始
            list.add(channelPoints.getUpperLineEnd());//上轨线结束
        }
        // Unlike reversep, channelPointP takes the absolute value, so a price of "-3.2" becomes
        // "320.0". Each of the five prices must parse as a float.
        for (int i=0; i < list.size(); i++) {
            String price = String.valueOf(Math.abs(Float.parseFloat(list.get(i).getPrice()) * 100));
            list.get(i).setChannelPointP(price);
        }
        return list;
    }

    public String getBreakPrice() {
        return breakPrice;
    }

    public void setBreakPrice(String breakPrice) {
        this.breakPrice = breakPrice;
    }

    public String getBreakDate() {
        return breakDate;
    }

    public void setBreakDate(String breakDate) {
        this.breakDate = breakDate;
    }

    /**
     * Five chart points marking a break and the start and end of a lower and an upper line. As a
     * non-static inner class, creating one in code needs an enclosing QuantTacticsKline instance.
     */
    public class ChannelPoint {
        /**
         * 突破点
         */
        KLItemData breakPoint;
        /**
         * 下轨线开始
         */
        KLItemData lowerLineStart;
        /**
         * 下轨线结束
         */
        KLItemData lowerLineEnd;

        /**
         * 上轨线开始
         */
        KLItemData upperLineStart;
        /**
         * 上轨线结束
         */
        KLItemData upperLineEnd;

        public KLItemData getBreakPoint() {
            return breakPoint;
        }

        public void setBreakPoint(KLItemData breakPoint) {
            this.breakPoint = breakPoint;
        }

        public KLItemData getLowerLineStart() {
            return lowerLineStart;
        }

        public void setLowerLineStart(KLItemData lowerLineStart) {
            this.lowerLineStart = lowerLineStart;
        }

        public KLItemData getLowerLineEnd() {
            return lowerLineEnd;
        }

        public void setLowerLineEnd(KLItemData lowerLineEnd) {
            this.lowerLineEnd = lowerLineEnd;
        }

        public KLItemData getUpperLineStart() {
            return upperLineStart;
        }

        public void setUpperLineStart(KLItemData upperLineStart) {
            this.upperLineStart = upperLineStart;
        }

        public KLItemData getUpperLineEnd() {
            return upperLineEnd;
        }

        public void setUpperLineEnd(KLItemData upperLineEnd) {
            this.upperLineEnd = upperLineEnd;
        }
    }

    /**
     * Five chart points A to E plus abDistance, which getwPointsList uses to place A when A's date
     * matches no candle. As a non-static inner class, creating one in code needs an enclosing
     * QuantTacticsKline instance.
     */
    public class WPoint {
        /**
         * A点或者是破裂的阻力位点
         */
        KLItemData aPoint;
        /**
         * A点与B点的距离
         */
        int abDistance;
        /**
         * 墙顶
         */
        KLItemData bPoint;
        /**
         * C点
         */
        KLItemData cPoint;
        /**
         * D点
         */
        KLItemData dPoint;
        /**
         * 墙底或者是被突破的支撑
         */
        KLItemData ePoint;
        public int getAbDistance() {
            return abDistance;
        }

        public void setAbDistance(int abDistance) {
            this.abDistance = abDistance;
        }

        public KLItemData getaPoint() {
            return aPoint;
        }

        public void setaPoint(KLItemData aPoint) {
            this.aPoint = aPoint;
        }

        public KLItemData getbPoint() {
            return bPoint;
        }

        public void setbPoint(KLItemData bPoint) {
            this.bPoint = bPoint;
        }

        public KLItemData getcPoint() {
            return cPoint;
        }

        public void setcPoint(KLItemData cPoint) {
            this.cPoint = cPoint;
        }

        public KLItemData getdPoint() {
            return dPoint;
        }

        public void setdPoint(KLItemData dPoint) {
            this.dPoint = dPoint;
        }

        public KLItemData getePoint() {
            return ePoint;
        }

        public void setePoint(KLItemData ePoint) {
            this.ePoint = ePoint;
        }

    }

    public String getOpenstatus() {
        return openstatus;
    }

    public void setOpenstatus(String openstatus) {
        this.openstatus = openstatus;
    }

    public String getOpenstatustext() {
        return openstatustext;
    }

    public void setOpenstatustext(String openstatustext) {
        this.openstatustext = openstatustext;
    }

    public String getSuspend() {
        return suspend;
    }

    public void setSuspend(String suspend) {
        this.suspend = suspend;
    }

    public String getInnercode() {
        return innercode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getStockcode() {
        return stockcode;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    public String getStockname() {
        return stockname;
    }

    public void setStockname(String stockname) {
        this.stockname = stockname;
    }

    public String getNowv() {
        return nowv;
    }

    public void setNowv(String nowv) {
        this.nowv = nowv;
    }

    public String getUpdown() {
        return updown;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public String getUpdownrate() {
        return updownrate;
    }

    public void setUpdownrate(String updownrate) {
        this.updownrate = updownrate;
    }

    public String getHighp() {
        return highp;
    }

    public void setHighp(String highp) {
        this.highp = highp;
    }

    public String getOpenp() {
        return openp;
    }

    public void setOpenp(String openp) {
        this.openp = openp;
    }

    public String getLowp() {
        return lowp;
    }

    public void setLowp(String lowp) {
        this.lowp = lowp;
    }

    public String getPreclose() {
        return preclose;
    }

    public void setPreclose(String preclose) {
        this.preclose = preclose;
    }

    public String getLitotalvolumetrade() {
        return litotalvolumetrade;
    }

    public void setLitotalvolumetrade(String litotalvolumetrade) {
        this.litotalvolumetrade = litotalvolumetrade;
    }

    public String getCurtime() {
        return curtime;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }

    public String getTurnoverrate() {
        return turnoverrate;
    }

    public void setTurnoverrate(String turnoverrate) {
        this.turnoverrate = turnoverrate;
    }

    public List<KLItemData> getTimedata() {
        return timedata;
    }

    public void setTimedata(List<KLItemData> timedata) {
        this.timedata = timedata;
    }

    /**
     * Builds a new list on every call, so sorting never reorders the stored timedata, and callers
     * that call this repeatedly get separate but equal copies. An empty result comes back when
     * StringUtils.isEmpty reports timedata as empty.
     */
    public List<KLItemData> getTimedataSort() {
        List<KLItemData> list = new ArrayList<>();
        if (!StringUtils.isEmpty(timedata)) {
            list.addAll(timedata);
            // Strings are compared character by character, which matches time order only while
            // every times value uses the same fixed-width digit format. Collections.sort is
            // stable, so equal times keep their original order, and a null times value throws
            // NullPointerException.
            Collections.sort(list, (o1, o2) -> {
                return o1.getTimes().compareTo(o2.getTimes());
            });
        }
        return list;
    }
}
