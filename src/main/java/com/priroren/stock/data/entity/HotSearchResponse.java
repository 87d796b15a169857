/*
 * Read-only list of SearchResponse.SearchData entries, reusing that nested type; it is null until
 * filled reflectively.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class HotSearchResponse {
    private List<SearchResponse.SearchData> hotstocks;

    public List<SearchResponse.SearchData> getHotstocks() {
        return hotstocks;
    }
}
