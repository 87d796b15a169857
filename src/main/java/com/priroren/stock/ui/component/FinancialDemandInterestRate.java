/*
 * Draws a chart of daily profit per date straight onto a Canvas, with a horizontal grid, Y-axis
 * labels, date labels, points joined by lines, and a gradient bar under each point. setViewData
 * stores the entries, maps each date to its profit, finds the largest profit, derives yScale and
 * five evenly spaced Y labels, then calls invalidate. onDraw reads that state to place every
 * element. Until setViewData runs, the label and data counts are zero, so all of onDraw's drawing
 * loops draw nothing.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.FinancialEarningData;
import com.priroren.stock.data.helper.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinancialDemandInterestRate extends View {
	/**
	 * The geometry is based on the screen width from DeviceInfo, not on the view's measured width.
	 */
	private float baseWidth = DeviceInfo.screenWidth;
	private float density = DeviceInfo.displayMetrics.density;
	private Paint whitePaint, axisPaint, linePaint, gridPaint, gradientPaint;
	private PointF originPoint, endPoint, topPoint;// 坐标原点、X轴顶点，Y轴顶点
	private float chartHeight = 170 * density;// 图表高度
	/** Y轴单位数值对应的像素高度 */
	private float yScale;
	/** Y轴标签数量 */
	private int yLabelCount;
	/** X轴标签数量 */
	private int xLabelCount;
	/** Y轴刻度值列表 */
	private List<Float> axisValues;
	/** 利润点数量 */
	private int dataCount;
	private List<FinancialEarningData> earningData;
	private Map<String, Float> dateValues;

	public FinancialDemandInterestRate(Context context) {
		super(context);
		whitePaint = new Paint();
		whitePaint.setAntiAlias(true);
		whitePaint.setColor(Color.WHITE);
		whitePaint.setStrokeWidth(5 * density);
		whitePaint.setTextSize(10 * density);
		axisPaint = new Paint();
		axisPaint.setAntiAlias(true);
		axisPaint.setColor(getResources().getColor(R.color.color_gray_text));
		axisPaint.setStrokeWidth(2 * density);
		axisPaint.setTextSize(10 * density);
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(getResources().getColor(R.color.color_finacial_main));
		linePaint.setStrokeWidth(3 * density);
		gridPaint = new Paint();
		gridPaint.setAntiAlias(true);
		gridPaint.setColor(getResources().getColor(R.color.color_main_bg));
		gridPaint.setStrokeWidth(1 * density);
		//渐变画笔
		gradientPaint = new Paint();
		Shader shader = new LinearGradient(0,
				0, 40, 60, new int[]{getResources()
				.getColor(R.color.color_finacial_demand_begin),
				getResources().getColor(R.color.color_finacial_demand_end)}, null, Shader.TileMode.REPEAT);
		gradientPaint.setShader(shader);
		gradientPaint.setStrokeWidth(2 * density);
		//初始化坐标原点，x轴终点和y轴终点
		originPoint = new PointF();
		endPoint = new PointF();
		topPoint = new PointF();
		// The plot area runs from 10% to 90% of the screen width and from 10% to 80% of the chart
		// height; with density 2 that puts the X axis at y = 272 px and the top at y = 34 px.
		originPoint.set(0.1f * baseWidth, 0.8f * chartHeight);
		endPoint.set(0.9f * baseWidth, 0.8f * chartHeight);
		topPoint.set(0.1f * baseWidth, 0.1f * chartHeight);
	}

	public void setViewData(List<FinancialEarningData> data) {
		earningData = data;
		dataCount = data.size();
		dateValues = new HashMap<String, Float>();
		axisValues = new ArrayList<Float>();
		for (FinancialEarningData earningData : data) {
			// Points are keyed by date, so two entries with the same date both plot the later
			// entry's profit; a non-numeric profit throws NumberFormatException.
			dateValues.put(earningData.getDate(), Float.valueOf(earningData.getDayprofit()));
		}
		xLabelCount = 7;
		yLabelCount = 5;
		float maxProfit = findMaxProfit(data);
		// An all-zero, all-negative or empty data set gives a max of 0; yScale is then 0 and every point sits on the X axis.
		yScale = maxProfit > 0f ? (originPoint.y - topPoint.y) / (maxProfit - 0f) : 0f;
		for (int i = 0; i < yLabelCount; i++) {
			// The labels step from 0 to the max in yLabelCount - 1 equal parts; a max of 2.0 gives
			// 0.0, 0.5, 1.0, 1.5 and 2.0.
			axisValues.add(i * (maxProfit - 0f) / (yLabelCount - 1) + 0f);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Grid rows and columns use fixed 30dp and 48dp steps that don't depend on yScale or on
		// the data count.
		float verticalStep = 30 * density;
		float horizontalStep = 48 * density;
		//绘制网格
		for (int i = 0; i < yLabelCount; i++) {
			canvas.drawLine(originPoint.x, originPoint.y - i * verticalStep,
					endPoint.x, endPoint.y - i * verticalStep, gridPaint);
			//绘制y轴数据
			canvas.drawText("" + String.valueOf(axisValues.get(i)), originPoint.x - 25 * density,
					originPoint.y - i * verticalStep, axisPaint);
		}
		//绘制纵向网格线
		for (int i = 0; i < xLabelCount; i++) {
			canvas.drawLine(originPoint.x + i * horizontalStep,
					originPoint.y, originPoint.x + i * horizontalStep, topPoint.y, gridPaint);
			//绘制x轴数据
			if (i < dataCount) {
				canvas.drawText(earningData.get(i).getDate(),
						originPoint.x + i * horizontalStep, originPoint.y + 15 * density, axisPaint);
			}
		}
		//绘制数据点
		for (int i = 0; i < dataCount; i++) {
			//绘制点
			canvas.drawPoint(originPoint.x + i * horizontalStep, toScreenY(dateValues.get(earningData.get(i).getDate())), linePaint);
			//绘制线条
			if (i >= 1) {
				canvas.drawLine(originPoint.x + (i - 1) * horizontalStep, toScreenY(dateValues.get(earningData.get(i - 1).getDate())),
						originPoint.x + i * horizontalStep, toScreenY(dateValues.get(earningData.get(i).getDate())), linePaint);
			}
			//绘制柱子
			canvas.drawLine(originPoint.x + i * horizontalStep, originPoint.y,
					originPoint.x + i * horizontalStep, toScreenY(dateValues.get(earningData.get(i).getDate())), gradientPaint);
		}
		for (int i = 0; i < (10 * 10); i++) {
		}
	}

	/**
	 * 换算y的数据值
	 */
	private float toScreenY(float dataValue) {
		// Screen y grows downward, so the scaled value is subtracted from the axis; a value of 0
		// lands on the axis, and a value of 2 with a yScale of 50 lands 100 px above it.
		return originPoint.y - yScale * dataValue;
	}

	public float findMaxProfit(List<FinancialEarningData> data) {
		// The max starts at 0, so negative profits never lower it; a non-numeric profit string
		// throws NumberFormatException.
		float maxProfit = 0f;
		for (FinancialEarningData earningData : data) {
			maxProfit = Float.parseFloat(earningData.getDayprofit()) >= maxProfit ? Float.parseFloat(earningData.getDayprofit()) : maxProfit;
		}
		return maxProfit;
	}

}
