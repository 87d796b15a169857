/*
 * One section with a name, an int type, a list of FundTableData rows and a list of column titles,
 * plus more and url settings. The rows list and the titles list are independent, so nothing here
 * checks that the rows match the number of titles.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FinanceF10Item {
    private String name;
    private List<FundTableData> list;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int type;
    private List<String> titles;
    private int more;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FundTableData> getList() {
        return list;
    }

    public void setList(List<FundTableData> list) {
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getTitles() {
        return titles;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
