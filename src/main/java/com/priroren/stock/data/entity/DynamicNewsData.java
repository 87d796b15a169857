/*
 * Carries two lists of NewsData, one for news entries and one for banners, both using the same
 * entry shape. Each entry holds title, image, summary, site, time, tags, detail URL and t as
 * strings.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class DynamicNewsData {
    private List<NewsData> newsDataList;
    private List<NewsData> bannerList;

    public List<NewsData> getNewsDataList() {
        return newsDataList;
    }

    public List<NewsData> getBannerList() {
        return bannerList;
    }

    /**
     * Being static and nested, entries can be built without a DynamicNewsData instance.
     */
    public static class NewsData {
        private String title;
        private String img;
        private String summary;
        private String site;
        private String time;
        private String tags;
        private String detailurl;
        private String t;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getSummary() {
            return summary;
        }

        public String getSite() {
            return site;
        }

        public String getTime() {
            return time;
        }

        public String getTags() {
            return tags;
        }

        public String getDetailurl() {
            return detailurl;
        }

        /** Paging token: the next page's request continues after this item. */
        public String getT() {
            return t;
        }
    }
}
