/*
 * Carries a header, a page title, four title/value pairs, button labels, an int fundAccount, a
 * list of StocklistBean rows and two flag strings. supportMargin and supportSort turn the
 * canMargin and canShort strings into booleans by exact comparison with "1". There are only
 * getters, so fields stay null or 0 unless written from outside.
 */
package com.priroren.stock.data.entity;

public class FinancingData {
    private String head1;
    private String head2;
    private String canMargin;
    private String pageTitle;
    /**
     * title1 to title4 and value1 to value4 share their numeric suffixes and are stored as eight
     * separate strings.
     */
    private String title1;
    private String value1;
    private String title2;
    private String value2;
    private String title3;
    private String value3;
    private String title4;
    private String value4;
    private String button1;
    private String button2;
    private int fundAccount;
    private java.util.List<StocklistBean> stocklist;
    private String canShort;
    /**
     * error_no is an int, so it reads 0 both when the value is zero and when it was never set.
     */
    private int error_no;
    private String btnbuy;
    private String btnsell;

    public String getHead1() {
        return head1;
    }

    public String getHead2() {
        return head2;
    }

    public String getCanMargin() {
        return canMargin;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getTitle1() {
        return title1;
    }

    public String getValue1() {
        return value1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getValue2() {
        return value2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getValue3() {
        return value3;
    }

    public String getTitle4() {
        return title4;
    }

    public String getValue4() {
        return value4;
    }

    public String getButton1() {
        return button1;
    }

    public String getButton2() {
        return button2;
    }

    public int getFundAccount() {
        return fundAccount;
    }

    public java.util.List<StocklistBean> getStocklist() {
        return stocklist;
    }

    public String getCanShort() {
        return canShort;
    }

    public int getError_no() {
        return error_no;
    }

    public String getBtnbuy() {
        return btnbuy;
    }

    public String getBtnsell() {
        return btnsell;
    }

    public static class StocklistBean {
        private String stockname;
        private String stockcode;
        private String nowv;
        private String updownrate;
        private String market;
        /**
         * Each row keeps all six fields, including nowv and updownrate, as strings, so any numeric
         * use needs parsing first.
         */
        private String innercode;

        public String getStockname() {
            return stockname;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getNowv() {
            return nowv;
        }

        public String getUpdownrate() {
            return updownrate;
        }

        public String getMarket() {
            return market;
        }

        public String getInnercode() {
            return innercode;
        }
    }

    /** Margin buying is open for this stock. */
    public boolean supportMargin() {
        // Putting the literal first keeps the test null-safe: null, "0", " 1" and "true" all give
        // false, and only the exact text "1" gives true.
        return "1".equals(canMargin);
    }

    /** Short selling is open for this stock. */
    public boolean supportSort() {
        // Uses the same exact-match rule as supportMargin, applied to canShort; for example, "1"
        // gives true and "01" gives false.
        return "1".equals(canShort);
    }
}
