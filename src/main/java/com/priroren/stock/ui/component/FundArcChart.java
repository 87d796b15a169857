/*
 * Draws a ring chart of a fund's asset shares, with a legend to the right and three lines of text
 * in the middle. The constructor turns each item into a parsed ratio, a label and a color parsed
 * from a hex string. With no data it uses one default slice, so there is always at least one
 * sector. onDraw divides 360 degrees by the ratios from twelve o'clock clockwise. It draws the
 * arcs, covers the middle with a white disc, adds the legend rows, and finally writes the centre
 * text on top. The size comes from half the screen width, measured on a 640-unit scale.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.FundChartData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 基金资产占比饼状图
 */
public class FundArcChart extends View {


    private Paint fillPaint = new Paint();
    private Paint pointPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint axisPaint = new Paint();
    /**
     * Third line of the centre text; it is never null, because an empty input is replaced with "".
     */
    private String centerLabel;
    private Paint bottomLinePaint = new Paint();

    private float centerX;
    private float centerY;
    private float radius;

    /**
     * Raw ratios; onDraw normalises them by their sum.
     */
    private float[] ratios;
    /**
     * Resolved ARGB color values, used directly by the paints.
     */
    private int[] colors;
    private int[] sizes;

    private RectF bounds;
    /**
     * Degrees between sectors; set to 0, so the sectors close the full circle.
     */
    private int gap;
    private int count;
    private String[] labels;
    private boolean filled;

    /**
     * The int division happens before the float conversion; for example, 1081 px wide gives 540.
     */
    private static final float halfWidth = DeviceInfo.displayMetrics.widthPixels/2 ;
    private static final float density = DeviceInfo.displayMetrics.density;

    public FundArcChart(Context context,List<FundChartData> isPic,String center, boolean filled) {
        super(context);
        centerLabel = center;
        // Empty or null input becomes "", so measureText and drawText get a non-null string.
        if(StringUtils.isEmpty(centerLabel)){
            centerLabel = "";
        }else {
            centerLabel = center;
        }
        // A null or empty list becomes one slice with ratio 100 and a fixed label and color, which
        // draws a full ring.
        if(isPic==null||isPic.size() == 0){
            isPic = new ArrayList<>();
            isPic.add(new FundChartData("100", "货币基金","#ff8a44"));
        }
        count = isPic.size();//标识有点个扇区
        // 外接圆
        RectF bounds = new RectF(halfWidth * 120/640, halfWidth * 115/640,
                halfWidth * 470/640, halfWidth * 465/640);
        // Sector thickness is 80 units; at halfWidth 540 this is 67.5, truncated to 67.
        int mes = (int)(80*halfWidth/640);
        float[] dataArr = new float[count];
        String[] label = new String[count];
        int[] colors = new int[count];
        for (int i = 0; i < isPic.size(); i++) {
            // A ratio that is not numeric throws NumberFormatException from the constructor.
            dataArr[i] = Float.parseFloat(isPic.get(i).getRatio());
            if (StringUtils.isEmpty(isPic.get(i).getTypeName())) {
                label[i] = "";
            } else {
                label[i] = isPic.get(i).getTypeName();
            }
            // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException on
            // any other format.
            colors[i] = Color.parseColor(isPic.get(i).getColorValue());
        }
        // Only sizes[0..count-1] are read, so the array holds one size per sector.
        final int[] sizes = new int[count];
        // All sizes are equal, so every offset in onDraw is zero.
        Arrays.fill(sizes, mes);
        this.filled = filled;
        // At halfWidth 540 the bounds span about 101 to 397 across and 97 to 392 down, a square
        // about 295 px on each side.
        this.bounds = bounds;
        this.gap =0;
        this.ratios = dataArr;
        this.colors = colors;
        this.sizes = sizes;
        this.labels = label;
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Recomputes every angle on each draw from the stored ratios and bounds.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (count > 0) {
            float[] startAngles = new float[count];
            float[] sweepAngles = new float[count];
            float[] offsets = new float[count];
            float[] x = new float[count];//文字的x坐标
            float[] y = new float[count];//文字的Y坐标
            float[] finalx = new float[count];
            float[] finaly = new float[count];
            int[] percent = new int[count];
            float minSize = sizes[0];

            axisPaint.setColor(Color.GRAY);
            bottomLinePaint.setColor(getResources().getColor(R.color.color_bottom_line));
            float totalAngle = 360 - count * gap;
            float sun = 0.0F;
            startAngles[0] = -90F;
            // Sum of the ratios; each sweep is its ratio's share of this total.
            for (int index = 0; index < count; ++index)
                sun += ratios[index];

            for (int index = 0; index < count; ++index)
                percent[index] = (int) (100*ratios[index] / sun);

            // Example: ratios 50, 25 and 25 give sweeps of 180, 90 and 90 degrees.
            for (int index = 0; index < count; ++index)
                sweepAngles[index] = ratios[index] / sun * totalAngle;

            // Starting at -90 degrees, the sectors in the example begin at -90, 90 and 180
            // degrees.
            for (int index = 1; index < count; ++index)
                startAngles[index] = (startAngles[index - 1]
                        + sweepAngles[index - 1] + gap);


            for (int index = 1; index < count; ++index) {
                if (minSize > sizes[index]) {
                    minSize = sizes[index];
                }
            }

            for (int index = 0; index < count; ++index) {
                // With equal sizes every offset is zero, and each arc uses the bounds as they are.
                offsets[index] = (sizes[index] - minSize) / 2.0F;
            }

            centerX = (bounds.left + bounds.right)/2; // 获取弧形的中心点X
            centerY = (bounds.top + bounds.bottom)/2; // 获取弧形的中心点Y
            // Half the width of the bounds; this is the ring's outer radius.
            radius = (bounds.right-bounds.left)/2;
            for (int index = 0; index < count; ++index) {
                // The middle-angle point 5dp outside the ring; using -sin(-θ) makes y grow
                // clockwise, as canvas angles do.
                x[index] = (float) (centerX + (radius+5*density)* Math.cos((startAngles[index]+ sweepAngles[index]/2)*3.14159265359 / 180)) ;
                y[index] = (float) (centerY - (radius+5*density)
                        * Math.sin(-(double)(startAngles[index] + sweepAngles[index] / 2) * 3.14159265359 / 180)) ;
            }
            for (int index = 0; index < count; ++index) {
                // The same middle angle pushed 45dp past the radius.
                finalx[index] = (float) (centerX + (radius+45*density)* Math.cos((startAngles[index] + sweepAngles[index] / 2) *3.14159265359 / 180));
                finaly[index]=(float) (centerY - (radius+45*density) * Math.sin(-(double)(startAngles[index] + sweepAngles[index] / 2) *3.14159265359 / 180));
            }
            //重置画笔
            textPaint.setColor(Color.GRAY);
            // The gray 13dp paint is shared by the legend and the centre text.
            textPaint.setStrokeWidth(density);
            textPaint.setTextSize(density*13);
            textPaint.setAntiAlias(true);

            for (int i = 0; i < count; i++) {
                fillPaint.setColor(colors[i]);
                // In fill mode useCenter is true and draws wedges; in stroke mode only the arcs'
                // outer edges are drawn.
                if (filled) {
                    fillPaint.setStyle(Paint.Style.FILL);
                } else {
                    fillPaint.setStyle(Paint.Style.STROKE);
                }
                fillPaint.setAntiAlias(true);
                fillPaint.setFilterBitmap(true);
                RectF realBounds = new RectF();
                realBounds.left = bounds.left - offsets[i];
                realBounds.top = bounds.top - offsets[i];
                realBounds.right = bounds.right + offsets[i];
                realBounds.bottom = bounds.bottom + offsets[i];
                canvas.drawArc(realBounds, startAngles[i], sweepAngles[i],
                        filled, fillPaint);
                //绘制圆心
                Paint cpoint = new Paint();
                // A white disc of radius 100*halfWidth/640 is drawn after each arc, leaving a ring
                // and a blank middle for the centre text.
                cpoint.setColor(Color.WHITE);
                cpoint.setStyle(Paint.Style.FILL);
                cpoint.setAntiAlias(true);
                canvas.drawCircle(realBounds.centerX(), realBounds.centerY(), (int)(100*halfWidth/640), cpoint);

                pointPaint.setColor(colors[i]);
                pointPaint.setStrokeWidth(10*density);
                // Each legend row sits 25dp below the one before it, starting (18 - count)dp below
                // the top of the bounds. Its dot is raised 4dp to sit centred on the text.
                canvas.drawPoint(halfWidth/5+halfWidth, bounds.top + (18-count)*density + 25*density * i-4*density, pointPaint);
                canvas.drawText(labels[i], halfWidth*1/4+halfWidth, bounds.top + (18-count)*density + 25*density * i, textPaint);
                String rstr = String.format("%.2f", Float.valueOf(ratios[i]));
                // Width of the integer digits, so values with more digits start further left.
                float flen = textPaint.measureText(String.valueOf((int)ratios[i]));
                // The value column's x is halfWidth*9/12 + halfWidth minus that width, which lines
                // up the decimal points.
                canvas.drawText( rstr +"%" , halfWidth*9/12-flen+halfWidth, bounds.top + (18 - count) * density + 25 * density * i, textPaint);
            }
            //绘制字体
            canvas.drawText("组合",  centerX -textPaint.measureText("组合")/2, centerY- 15*density + 3*density, textPaint);
            // The three centre lines sit at baselines of centerY − 12dp, centerY + 3dp and centerY
            // + 18dp, each centred across by half its measured width. They are drawn after the
            // loop, so the white disc does not cover them.
            canvas.drawText("市值",  centerX -textPaint.measureText("市值")/2, centerY + 3*density, textPaint);
            canvas.drawText(centerLabel, centerX - textPaint.measureText(centerLabel)/2, centerY + 15*density + 3*density, textPaint);

        }


    }

}
