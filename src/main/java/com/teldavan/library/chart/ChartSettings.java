/*
 * Mutable paging settings: start index 0 and page size 19 by default.
 */
package com.teldavan.library.chart;

public class ChartSettings {
    public int startIndex = 0;
    public int pageSize = 19;
}
