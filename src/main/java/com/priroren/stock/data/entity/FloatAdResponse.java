/*
 * Wraps a single read-only list of ADLinkData entries.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FloatAdResponse {
    private List<ADLinkData> data;

    public List<ADLinkData> getData() {
        return data;
    }
}
