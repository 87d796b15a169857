package com.teldavan.library.data.model;

import java.util.List;

/**
 * Settings of the discover page: its head buttons and the open-account banner.
 */
public class DiscoverSetiing {
    private List<ItemlistBean> itemlist;
    private OpenAccountBean openAccount;

    public List<ItemlistBean> getItemlist() {
        return itemlist;
    }

    public OpenAccountBean getOpenAccount() {
        return openAccount;
    }

    public static class ItemlistBean {
        /** "1" shows the button */
        private String isshow;
        /** "1" takes the bundled icon, else itemurl */
        private String islocal;
        private String itemurl;

        public String getIsshow() {
            return isshow;
        }

        public String getIslocal() {
            return islocal;
        }

        public String getItemurl() {
            return itemurl;
        }
    }

    public static class OpenAccountBean {
        private String img;
        private String url;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
