/*
 * Groups a list of ADLinkData entries with a title, a show type and a button text; showType is a
 * string, so matching it needs equals.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FindLiveADData {
    private List<ADLinkData> adData;
    private String title;
    private String showType;
    private String btnText;

    public List<ADLinkData> getAdData() {
        return adData;
    }

    public String getTitle() {
        return title;
    }

    public String getShowType() {
        return showType;
    }

    public String getBtnText() {
        return btnText;
    }
}
