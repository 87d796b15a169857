/*
 * Holds intraday chart data: a previous close and a list of time points, each carrying time,
 * price, volume and value. All of these are stored as strings, so any numeric use needs parsing
 * first.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class RTChartData {

    private String preclose;

    private List<PointData> timedata;

    public String getPreclose() {
        return preclose;
    }

    public void setPreclose(String preclose) {
        this.preclose = preclose;
    }

    public List<PointData> getTimedata() {
        return timedata;
    }

    public void setTimedata(List<PointData> timedata) {
        this.timedata = timedata;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing RTChartData instance. Its
     * fields are package-private and can also be set without the setters.
     */
    public class PointData {
        // 时间
        String times;
        // 当前价格
        String curp;
        // 成交量
        String curvol;
        //股 当前成交量值
        String curvalue;

        public String getCurp() {
            return curp;
        }

        public void setCurp(String curp) {
            this.curp = curp;
        }

        public String getCurvalue() {
            return curvalue;
        }

        public void setCurvalue(String curvalue) {
            this.curvalue = curvalue;
        }

        public String getCurvol() {
            return curvol;
        }

        public void setCurvol(String curvol) {
            this.curvol = curvol;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }
    }
}
