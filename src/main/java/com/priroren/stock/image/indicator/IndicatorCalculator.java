/*
 * Computes a stochastic-style oscillator from candle highs, lows and closes. Each bar's close is
 * placed within the high-low range of the latest 34 bars as a value from 0 to 100, then smoothed
 * by a 3-period EMA into qqdd and by a 3-period simple average into warn. Both arrays hold one
 * value per bar; null or empty input yields an empty map.
 */
package com.priroren.stock.image.indicator;

import com.priroren.stock.data.entity.IElementData;
import com.priroren.stock.data.entity.IEntityData;

import java.util.HashMap;
import java.util.Map;

/**
 * 指标计算器
 * 根据K线数据计算随机指标 qqdd 及其均线 warn
 */
public class IndicatorCalculator {

	/**
	 * ========== 随机指标计算 =========
	 */
	public static Map<String, float[]> buildIndicatorSeries(final IEntityData data) {
		Map<String, float[]> map = new HashMap<>();

		if (data == null || data.size() <= 0) {
			return map;
		}

		final int sum = data.size();

		// K线点
		float[] itemPtHigh = new float[sum];
		float[] itemPtLow = new float[sum];
		float[] itemPtClose = new float[sum];

		// 未成熟随机指标
		float[] wcs = new float[sum];

		final int len = 34;
		final int average_len = 3;

		for (int i = 0; i < sum; i++) {
			IElementData itemData = data.elementAt(i);

			itemPtHigh[i] = itemData.getHigh();
			itemPtLow[i] = itemData.getLow();
			itemPtClose[i] = itemData.getClose();

			// The arrays are filled only up to i before the lookup, so each window reads bars
			// 0..i, and early bars use fewer than 34.
			float toHigh = findWindowExtreme(itemPtHigh, i, len, 1);
			float howLow = findWindowExtreme(itemPtLow, i, len, 2);

			if (toHigh - howLow == 0) {
				wcs[i] = 0f;
			} else {
				// For example, a window high of 20, a low of 10 and a close of 15 give
				// 100*(15-10)/(20-10) = 50; a flat window returns 0 above instead of dividing by
				// zero.
				wcs[i] = 100f * (itemPtClose[i] - howLow) / (toHigh - howLow);
			}
		}

		// 3 周期指数移动平均
		float[] qqdd = exponentialMovingAverage(wcs, average_len);

		float[] warn = simpleMovingAverage(qqdd, average_len);

		map.put("qqdd", qqdd);
		map.put("warn", warn);

		return map;
	}

	/**
	 * 查找以 startIdx 结尾的窗口内的最大值或最小值
	 * 
	 * @param startIdx 窗口最后一个元素的下标
	 * @param total    窗口最多包含几个元素
	 * @param qType    最大1 最小2
	 */
	private static float findWindowExtreme(float[] arr, int startIdx, int total, int qType) {

		if (arr.length <= 0) {
			return 0f;
		}

		float retMax = 0f;

		// The window start is clamped at 0; for example, startIdx 5 with total 34 gives -28, so
		// bars 0..5 are scanned.
		int sIndex = startIdx - total + 1;
		if (sIndex <= 0) {
			sIndex = 0;
		}

		retMax = arr[sIndex];

		for (int i = sIndex; i <= startIdx; i++) {
			// A qType other than 1 or 2 returns the first value in the window unchanged.
			if (qType == 1) {
				if (arr[i] > retMax)
					retMax = arr[i];
			} else if (qType == 2) {
				if (arr[i] < retMax)
					retMax = arr[i];
			}
		}

		return retMax;
	}

	/**
	 * 简单移动平均
	 * 
	 * @param prices 需要判断的价格值
	 * @param period 周期
	 */
	private static float[] simpleMovingAverage(float[] prices, int period) {
		int len = prices.length;
		float[] avg = new float[len];
		float sum = 0f;

		for (int i = 0; i < len; i++) {
			if (i < period - 1) {
				sum += prices[i];
				avg[i] = sum / (i + 1); // 前 period-1 个用实际个数平均
			} else {
				sum = 0f;
				for (int j = i - period + 1; j <= i; j++) {
					sum += prices[j];
				}
				avg[i] = sum / period;
			}
		}
		return avg;
	}

	/**
	 * 指数移动平均
	 * 
	 * @param prices 需要判断的价格值
	 * @param period 周期
	 */
	private static float[] exponentialMovingAverage(float[] prices, int period) {
		int len = prices.length;
		float[] ema = new float[len];
		// With period 3, alpha is 0.5, so each value is half the new input plus half the previous
		// EMA, and the first value seeds the series.
		float alpha = 2f / (period + 1);

		for (int i = 0; i < len; i++) {
			float price = prices[i];
			if (i == 0) {
				ema[i] = price;
			} else {
				ema[i] = alpha * price + (1 - alpha) * ema[i - 1];
			}
		}
		return ema;
	}

}
