/*
 * Callbacks for loading start and end, scrolling start and end, and selection clearing.
 */
package com.priroren.stock.image.chart;

/**
 * 图表事件监听接口
 */
public interface ChartEventListener {
    void onLoadStart(int fillSize);
    void onLoadEnd();
    void onScrollStart();
    void onScrollEnd();
    void onSelectionClear();
}
