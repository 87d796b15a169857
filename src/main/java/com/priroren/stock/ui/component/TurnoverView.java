/*
 * Draws a four-slice donut of fund flow, each slice with a leader line and two text rows, and
 * below it a bar chart of daily flows with values, dates, a separator and a legend. Slice sizes
 * come from the four angle fields in degrees. They are laid clockwise from nine o'clock in the
 * order main force in, retail in, retail out, main force out, and the labels walk the same order
 * so each label lands at its slice's middle. The bar part reads dataList, dataCount, maxValue,
 * barRect, title and titleY. A single Paint is reused for everything, so each step sets the color
 * and text size it needs.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.DayFundFlowData;
import com.priroren.stock.data.entity.FundFlowData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.image.basic.StockFormatter;

import java.util.List;

public class TurnoverView extends View {

    private FundFlowData fundFlowData;
    private Paint paint;
    private List<DayFundFlowData> dataList;
    /**
     * Divisor for bar heights: a bar whose absolute value equals it fills barRect's full height.
     */
    private float maxValue = 0;
    /**
     * Number of dataList entries drawn; 0 skips the title and the whole bar chart.
     */
    private int dataCount = 0;
    private int barSpacing;
    private Rect barRect;
    private int barWidth;
    private int labelGap;
    private int labelPadding;
    private int legendSize;
    private int textSize;
    private int smallTextSize;
    private String title = "";
    private float titleY;
    private int titleTextSize;
    private int positiveColor;
    private int negativeColor;
    private int textColor;

    private RectF arcRect;
    private float innerRadius;
    private float outerRadius;
    private float centerX;        // 中心点x
    private float centerY;        // 中心点y
    private int offsetX;
    /**
     * Slice sizes in degrees; when all four are exactly 0, the placeholder ring is drawn instead
     * of slices.
     */
    private float mainForceInAngle;
    private float mainForceOutAngle;
    private float retailInAngle;
    private float retailOutAngle;
    /**
     * Reset to 0 at the start of each onDraw; drawLabel adds each slice's angle to it, so labels
     * must be drawn in slice order.
     */
    private float angleCursor;    // 绘制时每段角度游标
    private float emptyRadius;
    private int mainForceInColor;
    private int mainForceOutColor;
    private int retailInColor;
    private int retailOutColor;
    private int emptyColor;
    /**
     * Degrees trimmed from the end of each slice's sweep, which leaves a thin gap before the next
     * slice.
     */
    private float arcGap;

    public TurnoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(0);
        paint.setTextSize(StockFormatter.textSizeSmall());
        paint.setColor(getResources().getColor(R.color.color_black));

        mainForceInColor = getResources().getColor(R.color.color_mainForceIn);
        mainForceOutColor = getResources().getColor(R.color.color_mainForceOut);
        retailInColor = getResources().getColor(R.color.color_retailIn);
        retailOutColor = getResources().getColor(R.color.color_retailOut);
        emptyColor = getResources().getColor(R.color.color_turnover_empty);

        Resources res = getResources();
        barSpacing = res.getDimensionPixelSize(R.dimen.dimen_60);
        barWidth = res.getDimensionPixelSize(R.dimen.dimen_10);
        labelGap = res.getDimensionPixelSize(R.dimen.dimen_5);
        labelPadding = res.getDimensionPixelSize(R.dimen.dimen_10);
        legendSize = res.getDimensionPixelSize(R.dimen.dimen_12);
        textSize = StockFormatter.textSizeSmall();
        titleTextSize = StockFormatter.textSizeNormal();
        smallTextSize = StockFormatter.textSizeSmall();
        offsetX = res.getDimensionPixelSize(R.dimen.dimen_5);

        positiveColor = getResources().getColor(R.color.color_positive);
        negativeColor = getResources().getColor(R.color.color_negative);
        textColor = getResources().getColor(R.color.color_222);
        outerRadius = res.getDimensionPixelSize(R.dimen.dimen_55);
        innerRadius = outerRadius / 2;
        centerX = res.getDimensionPixelOffset(R.dimen.dimen_88);
        centerY = res.getDimensionPixelOffset(R.dimen.dimen_88);
        arcRect = new RectF(centerX - outerRadius + 3,
                centerY - outerRadius + 3,
                centerX + outerRadius - 3,
                centerY + outerRadius - 3);
        // This radius is 3px smaller than the white hole and sets the inner edge used for the
        // leader positions. On the empty path the placeholder fills arcRect, so a ring shows.
        emptyRadius = innerRadius - 3;
        // Example: a screen 1920 px high gives 2 degrees, 1280 gives 1, and 1200 or less gives 0.
        arcGap = DeviceInfo.screenHeight > 1800 ? 2 : DeviceInfo.screenHeight > 1200? 1 : 0;
    }

    private boolean isEmpty() {
        return mainForceInAngle == 0 && mainForceOutAngle == 0 && retailInAngle == 0 && retailOutAngle == 0;
    }

    // 用圆心为中心，查找角度对应的环上的x值
    private float ringX(float angle) {
        // The radius used lies midway between emptyRadius and outerRadius. Example: outerRadius
        // 110 gives innerRadius 55, emptyRadius 52 and a radius of 110 - 58 / 2 = 81; ringY uses
        // the same radius.
        return (float) ((outerRadius - (outerRadius - emptyRadius) / 2) * Math.cos(angle * Math.PI / 180));
    }

    // 用圆心为中心，查找角度对应的环上的y值
    private float ringY(float angle) {
        return (float) ((outerRadius - (outerRadius - emptyRadius) / 2) * Math.sin(angle * Math.PI / 180));
    }

    // 画表带
    private void drawLeader(float x, float y, int color, Canvas canvas) {
        paint.setColor(color);
        paint.setStrokeWidth(2);
        canvas.drawLine(centerX, centerY, x, y, paint);
        canvas.drawCircle(x, y, 4, paint);
        // Restores the hairline width that the other drawing steps use.
        paint.setStrokeWidth(0);
    }

    // 绘制指定的某段扇形，包括其表带、label、value
    private void drawLabel(float angle, String label, String value, int color, Canvas canvas) {
        // A zero or negative slice draws nothing and does not advance angleCursor, so later labels
        // keep their positions.
        if (angle <= 0) return;
        // 总高
        float textHeight = StockFormatter.textHeightWithPadding(paint);
        // 计算扇形开始绘制的坐标角度
        angleCursor += angle;
        // 计算交点坐标
        float ang = angleCursor - angle / 2;
        // 计算文字长度
        float textWidth = paint.measureText(value);
        // 返回的表线终点坐标
        float leaderX = 0, leaderY = 0;
        // ang is the slice middle measured clockwise from nine o'clock, matching the arcs that
        // start at 180. Text goes to the left below 75, to the top rows from 75 up to 110, beside
        // the leader through drawSideLabel from 110 up to 250, below the leader from 250 to 290,
        // and to the left again above 290. Example: slices of 60 and 40 give middles of 30 and 80,
        // so the first is labelled on the left and the second on top.
        if (ang <= 90) {
            // First quadrant: up and to the left of the center, reaching the nine o'clock point at
            // ang 0 and twelve o'clock at 90.
            leaderX = centerX - ringX(ang);
            leaderY = centerY - ringY(ang);
            if (ang >= 75) {
                // 上边label
                paint.setColor(color);
                paint.setTextSize(smallTextSize);
                // Top labels are pinned to the view's first two text rows, at y = textHeight and 2
                // * textHeight, whatever the leader's height.
                canvas.drawText(StockFormatter.appendPercent(label, false), leaderX + offsetX, textHeight, paint);
                paint.setColor(textColor);
                paint.setTextSize(textSize);
                canvas.drawText(value, leaderX  + offsetX, textHeight * 2, paint);
            } else {
                // 左边label
                paint.setColor(color);
                paint.setTextSize(smallTextSize);
                // Left-side texts end at the leader by the width of value, which was measured
                // before the sizes here were set, so that width uses the text size the paint last
                // held.
                canvas.drawText(StockFormatter.appendPercent(label, false), leaderX - textWidth, leaderY, paint);
                paint.setColor(textColor);
                paint.setTextSize(textSize);
                canvas.drawText(value, leaderX - textWidth, leaderY + textHeight, paint);
            }
        } else if (ang <= 180) {
            // Mirrors into the upper-right quadrant by feeding 180 - ang to the same cosine and
            // sine.
            float mag = 180 - ang;
            leaderX = centerX + ringX(mag);
            leaderY = centerY - ringY(mag);
            if (180 - mag < 110) {
                // 上边label
                paint.setColor(color);
                paint.setTextSize(smallTextSize);
                canvas.drawText(StockFormatter.appendPercent(label, false), leaderX + offsetX, textHeight, paint);
                paint.setColor(textColor);
                paint.setTextSize(textSize);
                canvas.drawText(value, leaderX  + offsetX, textHeight * 2, paint);
            } else {
                // 右边label
                drawSideLabel(label, value, leaderX, leaderY - textHeight, color, textHeight, canvas);
            }
        } else if (ang <= 270){
            // Lower-right quadrant: mag is the angle past three o'clock, and y grows downward.
            float mag = ang - 180;
            leaderX = centerX + ringX(mag);
            leaderY = centerY + ringY(mag);
            if (180 + mag >= 250) {
                // 下边label
                paint.setColor(color);
                paint.setTextSize(smallTextSize);
                canvas.drawText(StockFormatter.appendPercent(label, false), leaderX + offsetX, leaderY, paint);
                paint.setColor(textColor);
                paint.setTextSize(textSize);
                canvas.drawText(value, leaderX + offsetX, leaderY + textHeight, paint);
            } else {
                // 右边label
                drawSideLabel(label, value, leaderX, leaderY, color, textHeight, canvas);
            }
        } else if (ang <= 360){
            float mag = 360 - ang;
            leaderX = centerX - ringX(mag);
            leaderY = centerY + ringY(mag);
            if (360 - mag <= 290) {
                // 下边label
                paint.setColor(color);
                paint.setTextSize(smallTextSize);
                canvas.drawText(StockFormatter.appendPercent(label, false), leaderX + offsetX, leaderY, paint);
                paint.setColor(textColor);
                paint.setTextSize(textSize);
                canvas.drawText(value, leaderX + offsetX, leaderY + textHeight, paint);
            } else {
                // 左边label
                paint.setColor(color);
                paint.setTextSize(smallTextSize);
                canvas.drawText(StockFormatter.appendPercent(label, false), leaderX - textWidth - offsetX, leaderY + textHeight, paint);
                paint.setColor(textColor);
                paint.setTextSize(textSize);
                canvas.drawText(value, leaderX - textWidth - offsetX, leaderY + textHeight * 2, paint);
            }
        }
        // 表带
        drawLeader(leaderX, leaderY, color, canvas);
    }

    /**
     * Draws the two text rows beside a right-side leader. When this slice has a retail color and
     * the two retail angles sum to under 30 degrees, retail in moves up one row and retail out
     * moves down one row, pushing the two sets of rows apart. Example: retail in 10 and retail out
     * 12 sum to 22, so retail in uses rows y - textHeight and y, and retail out uses y +
     * textHeight and y + 2 * textHeight.
     */
    private void drawSideLabel(String label, String value, float x, float y, int color, float textHeight, Canvas canvas) {
        float retailSum = retailOutAngle + retailInAngle;
        // 上边label
        paint.setColor(color);
        paint.setTextSize(smallTextSize);
        if ((color == retailInColor || color == retailOutColor) && retailSum < 30 && retailSum >= 0) {
            if (color == retailInColor)
                canvas.drawText(StockFormatter.appendPercent(label, false), x, y - textHeight, paint);
            else if (color == retailOutColor)
                canvas.drawText(StockFormatter.appendPercent(label, false), x, y + textHeight, paint);
        } else {
            canvas.drawText(StockFormatter.appendPercent(label, false), x, y, paint);
        }
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        if ((color == retailInColor || color == retailOutColor) && retailSum < 30 && retailSum >= 0) {
            if (color == retailInColor)
                canvas.drawText(value, x, y, paint);
            else if (color == retailOutColor)
                canvas.drawText(value, x, y + 2 * textHeight, paint);
        } else {
            canvas.drawText(value, x, y + textHeight, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // drawLabel accumulates into angleCursor, so it must restart at 0 on each frame; otherwise
        // labels would move further on every redraw.
        angleCursor = 0;

        /* 圆形 */
        if (!isEmpty()) {
            // 根据结果绘制label
            drawLabel(mainForceInAngle, fundFlowData.getMainForceIn(), "主力流入", mainForceInColor, canvas);
            // These calls keep the same order as the arcs below, since angleCursor gives each
            // label the midpoint of its slice. Each passes the fundFlowData figure as label, drawn
            // through appendPercent in the slice color, and the caption as value, drawn in
            // textColor.
            drawLabel(retailInAngle, fundFlowData.getPrivateinvestin(), "散户流入", retailInColor, canvas);
            drawLabel(retailOutAngle, fundFlowData.getPrivateinvestout(), "散户流出", retailOutColor, canvas);
            drawLabel(mainForceOutAngle, fundFlowData.getMainForceOut(), "主力流出", mainForceOutColor, canvas);

            paint.setTextSize(textSize);
            // 01绘制主力流入
            paint.setColor(mainForceInColor);
            // Each slice starts where the previous one ended and sweeps its angle minus arcGap.
            // useCenter true draws wedges down to the center, which the white circle later covers.
            if (mainForceInAngle > 0)
                canvas.drawArc(arcRect, 180, mainForceInAngle - arcGap, true, paint);
            // Example: main force in of 90 and retail in of 60 start retail in at 270 and retail
            // out at 330.
            float angle = 180 + mainForceInAngle;
            // 02绘制散户流入
            paint.setColor(retailInColor);
            if (retailInAngle > 0)
                canvas.drawArc(arcRect, angle, retailInAngle - arcGap, true, paint);
            angle += retailInAngle;
            // 03绘制散户流出
            paint.setColor(retailOutColor);
            if (retailOutAngle > 0)
                canvas.drawArc(arcRect, angle, retailOutAngle - arcGap, true, paint);
            angle += retailOutAngle;
            // 04绘制主力流出
            paint.setColor(mainForceOutColor);
            if (mainForceOutAngle > 0)
                canvas.drawArc(arcRect, angle, mainForceOutAngle - arcGap, true, paint);
        } else {
            // 如无数据时, 画一个占位圆
            paint.setColor(emptyColor);
            canvas.drawOval(arcRect, paint);
        }
        // The white circle of innerRadius turns the wedges or the placeholder oval into a ring.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, innerRadius, paint);
        paint.setColor(textColor);
        String self = "今日资金";
        // The x works out to centerX minus half the text width, which centers the caption
        // horizontally; y adds half the padded text height to centerY.
        canvas.drawText(self, (innerRadius * 2 - paint.measureText(self)) / 2 + (centerX - innerRadius),
                centerY + StockFormatter.textHeightWithPadding(paint) / 2, paint);

        /* 底部柱状图 */
        if (dataCount > 0) {
            paint.setColor(textColor);
            paint.setTextSize(titleTextSize);
            // The title is centered on DeviceInfo.screenWidth, not on this view's width.
            canvas.drawText(title, (DeviceInfo.screenWidth - paint.measureText(title)) / 2, titleY, paint);
            paint.setTextSize(textSize);
            for (int i = 0; i < dataCount; i++) {
                //画数据条
                DayFundFlowData data = dataList.get(i);
                float turnoverValue = data.getValueFloat();//流入资金为正,流出资金为负
                // The sign only picks the color; every bar grows upward from barRect.bottom by its
                // absolute value.
                if (turnoverValue >= 0) {
                    paint.setColor(positiveColor);
                } else {
                    paint.setColor(negativeColor);
                }
                // Centers the bar in its slot. Example: barSpacing 120 and barWidth 20 put bar 2
                // at barRect.left + 240 + 50.
                int startx = barRect.left + i * barSpacing + (barSpacing - barWidth) / 2;
                // Example: barRect height 200, value -5 and maxValue 10 give a 100 px bar.
                // maxValue must be positive, since with 0 this float division yields Infinity or
                // NaN.
                float fHeight = ((float) barRect.height()) * Math.abs(turnoverValue) / maxValue;
                float top = barRect.bottom - fHeight;
                int bottom = barRect.bottom;
                canvas.drawRect(startx, top, startx + barWidth, bottom, paint);
                //画数据
                String text = data.getValue();
                // The value text is centered in the same slot, one labelGap plus labelPadding
                // below the bars.
                float startX = barRect.left + i * barSpacing + (barSpacing - paint.measureText(text)) / 2;
                float startY = barRect.bottom + labelGap + labelPadding;
                canvas.drawText(text, startX, startY, paint);
                //画日期
                text = data.getDate();
                startX = barRect.left + i * barSpacing + (barSpacing - paint.measureText(text)) / 2;
                startY = startY + labelGap + labelPadding;
                paint.setColor(textColor);
                canvas.drawText(text, startX, startY, paint);
                //画和下面的label隔线线
                startY += labelGap;
                // The rows from here down depend only on barRect, not on i, so each pass draws the
                // separator and legend in the same place.
                canvas.drawLine(barRect.left, startY, barRect.right, startY, paint);
                //画legend(最后一项)
                startY = startY + labelGap + labelPadding;
                startX = barRect.left;
                //画正数
                paint.setColor(positiveColor);
                // Legend squares are legendSize on a side, with their bottom on the text baseline.
                // Each text starts 10 px after its square, and the second square starts legendSize
                // after the first text.
                canvas.drawRect(startX, startY - legendSize, startX + legendSize, startY, paint);
                //画文本前的间距
                startX += 10;
                //画文本
                startX += legendSize;
                paint.setColor(textColor);
                text = "资金流入";
                canvas.drawText(text, startX, startY, paint);
                //画负数
                startX += paint.measureText(text);
                startX += legendSize;
                paint.setColor(negativeColor);
                canvas.drawRect(startX, startY - legendSize, startX + legendSize, startY, paint);
                //画文本前的间距
                startX += 10;
                //画文本
                startX += legendSize;
                paint.setColor(textColor);
                text = "资金流出";
                canvas.drawText(text, startX, startY, paint);
                startX += paint.measureText(text);
                text = "单位（万元）";
                startX += 20;
                canvas.drawText(text, startX, startY, paint);
            }
        }
    }
}
