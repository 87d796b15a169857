/*
 * Read-only nesting of hotlists groups, each a list of ListsBean rows with plateid, platename,
 * updatedownrate and hotcodename strings. Unlike HKHotETFData's groups, a HotlistsBean here has no
 * title or desc. Nothing assigns any field, so each level may be null.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class HotIndustryData {
    private List<HotlistsBean> hotlists;

    public List<HotlistsBean> getHotlists() {
        return hotlists;
    }

    public static class HotlistsBean {
        private List<ListsBean> lists;

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {
            private String plateid;
            private String platename;
            private String updatedownrate;
            private String hotcodename;

            public String getPlateid() {
                return plateid;
            }

            public String getPlatename() {
                return platename;
            }

            public String getUpdatedownrate() {
                return updatedownrate;
            }

            public String getHotcodename() {
                return hotcodename;
            }
        }
    }
}
