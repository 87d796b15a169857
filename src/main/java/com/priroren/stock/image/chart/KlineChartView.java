/*
 * Declares drawing operations for a candlestick chart: crosshair, indicator values, entities and
 * single elements. It also declares a description setter, a horizontal flag, and hit tests that
 * tell whether an x, y point lies in the main, volume or index area.
 */
package com.priroren.stock.image.chart;

import com.priroren.stock.data.entity.IElementData;
import com.priroren.stock.data.entity.IEntityData;

import java.util.Map;

/**
 * K线图表绘制接口
 */
public interface KlineChartView {
	void drawCrosshair(int x, int y);

	void setHorizontalBoo(boolean horizontalBoo);

	void drawIndicators(Map<String, ?> indicators, Map<String, ?> dataMapDetail, int index, int pos,
			final IEntityData data);

	boolean isOnMainChart(int x, int y);

	boolean isOnVolumeChart(int x, int y);

	void drawEntities(IEntityData data, int index, int pos);

	void setKlDescription(String nowData);
	
	boolean isOnIndexChart(int x, int y);
	
	// 绘制单个K线实体
	void drawElement(IElementData element, int index, IEntityData data);
}
