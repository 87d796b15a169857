/*
 * Declares a renderer that draws a tooltip for one element at a gesture index and clears the
 * selection.
 */
package com.priroren.stock.image.chart;

import com.priroren.stock.data.entity.IElementData;
import com.priroren.stock.data.entity.IEntityData;

/**
 * 图表数据渲染接口
 */
public interface ChartDataRenderer {
    void drawTooltip(IElementData md, int gestureIndex, IEntityData data);
    void clearSelection();
}
