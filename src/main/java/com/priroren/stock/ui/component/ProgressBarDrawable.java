/*
 * Draws a rounded progress bar: a background pill with a one-pixel outline, a filled pill whose
 * width is the progress share of the bounds, and thin white dividers at segment boundaries. All
 * shapes reuse one Paint and one RectF, and colour, style and cap are reset before each shape. The
 * nested Builder only collects the five values and passes them to the constructor.
 */
package com.priroren.stock.ui.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 带分段线的圆角进度条
 */
public class ProgressBarDrawable extends Drawable {

	int segmentCount;
	int fillColor;
	int strokeColor;
	int backgroundColor;
	int progressPercent;
	LinearGradient shader;
	RectF bounds;
	private Paint paint;
	private Paint shaderPaint;
	int[] colors = new int[3];
	float[] positions = new float[3];

	public ProgressBarDrawable(int segmentCount, int fillColor, int strokeColor, int backgroundColor, int progressPercent) {
		// Stored doubled. draw splits the width into this many halves and draws a divider only at
		// even steps, which lands on each requested segment boundary.
		this.segmentCount = segmentCount * 2;
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;

		this.backgroundColor = backgroundColor;
		this.progressPercent = progressPercent;

		this.paint = new Paint();
		this.shaderPaint = new Paint();
		bounds = new RectF();
	}

	@Override
	public void draw(Canvas canvas) {
		final Rect bounds = getBounds();

		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(this.backgroundColor);
		paint.setAntiAlias(true);

		shaderPaint.setShader(shader);
		shaderPaint.setAntiAlias(true);
		float h = bounds.height();

		this.bounds.set(0, 0, bounds.width(), h);
		// Using the height as both corner radii makes the ends fully round.
		canvas.drawRoundRect(this.bounds, h, h, paint);

		paint.setColor(strokeColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		canvas.drawRoundRect(this.bounds, h, h, paint);

		paint.setColor(fillColor);
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setStyle(Paint.Style.FILL);

		// For example, progressPercent 40 on a 250 px bounds width gives a 100 px fill. Values
		// outside 0 to 100 are not clamped.
		double w = (double) progressPercent / 100.0d * (double) bounds.width();
		this.bounds.set(0, 0, (float) w, h);
		canvas.drawRoundRect(this.bounds, h, h, paint);

		float splitW = (float) bounds.width() / segmentCount;
		this.bounds.set(0, 0, bounds.width(), h);
		// For example, three segments become 6, so splitW is width/6 and dividers fall at i = 2
		// and 4, one third and two thirds of the width. Zero segments draws no dividers, because
		// the loop never runs.
		for (int i = 1; i < segmentCount; i++) {
			paint.setShader(null);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.FILL);
			float cx = i * splitW;
			if (i % 2 == 0) {
				// Dividers stop one pixel short of the top and bottom so they sit inside the
				// outline.
				canvas.drawLine(cx, 1, cx, h - 1, paint);
			}
		}

	}

	/**
	 * Alpha and colour filter apply only to the shared paint, not to shaderPaint.
	 */
	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	public static class Builder {
		int segmentCount;
		int fillColor;
		int strokeColor;
		int backgroundColor;
		int progressPercent;

		public Builder setSegmentCount(int segmentCount) {
			this.segmentCount = segmentCount;
			return this;
		}

		public Builder setFillColor(int fillColor) {
			this.fillColor = fillColor;
			return this;
		}

		public Builder setStrokeColor(int strokeColor) {
			this.strokeColor = strokeColor;
			return this;
		}

		public Builder setBackgroundColor(int backgroundColor) {
			this.backgroundColor = backgroundColor;
			return this;
		}

		public Builder setProgressPercent(int progressPercent) {
			this.progressPercent = progressPercent;
			return this;
		}

		public ProgressBarDrawable build() {
			return new ProgressBarDrawable(segmentCount, fillColor, strokeColor, backgroundColor, progressPercent);
		}
	}
}
