/*
 * Response with a tips string and a list of recommendations, each RecommendData holding a name and
 * a yield address. All values can only be read, with no setters.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundRecommendResponse {
    private List<RecommendData> dataList;
    private String tips;

    public List<RecommendData> getDataList() {
        return dataList;
    }

    public String getTips() {
        return tips;
    }

    public static class RecommendData {
        private String yieldUrl;
        private String name;

        public String getYieldUrl() {
            return yieldUrl;
        }

        public String getName() {
            return name;
        }
    }
}
