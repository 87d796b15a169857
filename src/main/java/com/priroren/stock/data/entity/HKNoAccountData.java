/*
 * Read-only page data: two url strings, a bannermsg text and a list of ItemData cards, each
 * holding logo2, title and content. Nothing here assigns a field, so each getter returns null
 * until the object is filled reflectively.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class HKNoAccountData {
    private String hkopenaccounturl;
    private String url2;
    private String bannermsg;
    private List<ItemData> datas;

    public String getHkopenaccounturl() {
        return hkopenaccounturl;
    }

    public String getUrl2() {
        return url2;
    }

    public String getBannermsg() {
        return bannermsg;
    }

    public List<ItemData> getDatas() {
        return datas;
    }

    public static class ItemData {
        private String logo2;
        private String title;
        private String content;

        public String getLogo2() {
            return logo2;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
