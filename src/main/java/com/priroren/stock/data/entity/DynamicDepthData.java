/*
 * Mirrors a nested structure: the root holds a DataBean, which holds a banner list and a ListBean,
 * which in turn holds the item list. Reaching the items therefore takes
 * getData().getList().getItems(). Any level may be null, so each step needs a check before the
 * next call. Banners carry a URL, image, tags and title. Items add a publish date, a link and an
 * integer tid.
 */
package com.priroren.stock.data.entity;

public class DynamicDepthData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private java.util.List<Banner> banner;
        private ListBean list;

        public java.util.List<Banner> getBanner() {
            return banner;
        }

        public ListBean getList() {
            return list;
        }
    }

    public static class ListBean {
        private java.util.List<Items> items;

        public java.util.List<Items> getItems() {
            return items;
        }
    }

    public static class Banner {
        private String url;
        private String img;
        private String tags;
        private String title;

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }

        public String getTags() {
            return tags;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class Items {
        private String title;
        private String image;
        private String pubdate;
        private String tags;
        private String link;
        /**
         * Primitive int, so an absent value reads as 0 rather than null.
         */
        private int tid;

        public int getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getPubdate() {
            return pubdate;
        }

        public String getTags() {
            return tags;
        }

        public String getLink() {
            return link;
        }
    }
}
