package com.priroren.stock.image.chart;

/**
 * 不含方法的标记接口
 */
public interface ChartMarker {

}
