/*
 * Draws a ring chart of asset shares by market, with a legend to the right. The constructor turns
 * each data item into a parsed ratio, a label and a color resource chosen by its type name. onDraw
 * splits 360 degrees in proportion to the ratios, starting at twelve o'clock and going clockwise.
 * It draws each arc, covers the middle with a white disc, and writes one legend row per sector.
 * All geometry scales with half the screen width, using 640 as the reference unit, and with the
 * screen density from DeviceInfo.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.ForeignChartData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * 资产分布饼状图
 */

public class ForeignAnalysisArcChart extends View {


    /**
     * Filled in by onDraw from bounds; it is not set before the first draw.
     */
    private float radius;

    private float centerX;
    private float centerY;

    /**
     * Raw ratios as given, not normalised; onDraw divides by their sum.
     */
    private float[] ratios;
    /**
     * Color resource ids, not color values; onDraw resolves them through getResources().
     */
    private int[] colors;
    /**
     * Every entry equals mes, so the per-sector offsets in onDraw come out as zero.
     */
    private int[] sizes;

    private RectF bounds;
    /**
     * Degrees left between sectors; the constructor sets it to 0, so the sectors fill the full
     * 360.
     */
    private int gap;
    private int count;
    private String[] labels;
    private boolean filled;

    /**
     * widthPixels/2 is an int division done before the float conversion; for example, 1080 becomes
     * 540.
     */
    private static final float halfWidth = DeviceInfo.displayMetrics.widthPixels/2 ;
    private static final float density = DeviceInfo.displayMetrics.density;


    private Paint fillPaint = new Paint();
    private Paint pointPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint axisPaint = new Paint();
    private Paint bottomLinePaint = new Paint();


    public ForeignAnalysisArcChart(Context context,List<ForeignChartData> dataList, boolean filled) {
        super(context);
        // A null or empty list leaves count at 0, and onDraw then draws nothing.
        if(dataList==null||dataList.size() == 0){
            dataList = new ArrayList<>();
        }
        count = dataList.size();//标识有点个扇区
        // 外接圆
        RectF bounds = new RectF(halfWidth * 120/640, halfWidth * 115/640,
                halfWidth * 470/640, halfWidth * 465/640);
        // Sector thickness scaled from 80 units; at halfWidth 540 this is 80*540/640 = 67.5,
        // truncated to 67.
        int mes = (int)(80*halfWidth/640);
        float[] dataArr = new float[count];
        String[] label = new String[count];
        int[] colors = new int[count];
        for (int i = 0; i < dataList.size(); i++) {
            // Float.parseFloat throws NumberFormatException on a non-numeric ratio and
            // NullPointerException on a null one.
            dataArr[i] = Float.parseFloat(dataList.get(i).getRatio());
            if (StringUtils.isEmpty(dataList.get(i).getTypeName())) {
                label[i] = "";
            } else {
                label[i] = dataList.get(i).getTypeName();
            }

            // The literal goes first in equals, so a null type name falls through to the default
            // fund_ratio_3 color.
            if("美股".equals(dataList.get(i).getTypeName())){
                colors[i] = R.color.fund_ratio_1;
            }else if("港股".equals(dataList.get(i).getTypeName())){
                colors[i] = R.color.fund_ratio_8;
            }else if("沪股通".equals(dataList.get(i).getTypeName())){
                colors[i] = R.color.fund_ratio_2;
            }else {
                colors[i] = R.color.fund_ratio_3;
            }
        }
        // Only sizes[0..count-1] are read, so the array holds one entry per sector.
        final int[] sizes = new int[count];
        // With equal sizes, minSize in onDraw equals every size.
        Arrays.fill(sizes, mes);
        this.filled = filled;
        // For halfWidth 540 the bounding square runs from 101.25 to 396.56 across and from 97.03
        // to 392.34 down, which is 295.3 px on each side.
        this.bounds = bounds;
        this.gap =0;
        this.ratios = dataArr;
        this.colors = colors;
        this.sizes = sizes;
        this.labels = label;
        setBackgroundColor(Color.WHITE);
    }

	

    /**
     * Works out all angles afresh on each draw from the ratios and bounds held in the fields.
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
            // With gap 0 this is the full 360 degrees.
            float totalAngle = 360 - count * gap;
            float sun = 0.0F;
            startAngles[0] = -90F;
            for (int index = 0; index < count; ++index)
                sun += ratios[index];

            for (int index = 0; index < count; ++index)
                percent[index] = (int) (100*ratios[index] / sun);

            // Example: ratios 60, 30 and 10 sum to 100, giving sweeps of 216, 108 and 36 degrees.
            for (int index = 0; index < count; ++index)
                sweepAngles[index] = ratios[index] / sun * totalAngle;

            // Each sector starts where the previous one ended; the example gives starts of -90,
            // 126 and 234 degrees.
            for (int index = 1; index < count; ++index)
                startAngles[index] = (startAngles[index - 1]
                        + sweepAngles[index - 1] + gap);


            for (int index = 1; index < count; ++index) {
                if (minSize > sizes[index]) {
                    minSize = sizes[index];
                }
            }

            for (int index = 0; index < count; ++index) {
                // Half the extra thickness over the thinnest sector, so a thicker sector grows
                // evenly outward on every side.
                offsets[index] = (sizes[index] - minSize) / 2.0F;
            }

            centerX = (bounds.left + bounds.right)/2; // 获取弧形的中心点X
            centerY = (bounds.top + bounds.bottom)/2; // 获取弧形的中心点Y
            // Half the width of the square bounds; about 147.7 px at halfWidth 540.
            radius = (bounds.right-bounds.left)/2;
            for (int index = 0; index < count; ++index) {
                // A point 5dp outside the ring at each sector's middle angle. Because y adds
                // r·sin(θ), it follows the canvas's clockwise, y-down angle direction.
                x[index] = (float) (centerX + (radius+5*density)* Math.cos((startAngles[index]+ sweepAngles[index]/2)*3.14159265359 / 180)) ;
                y[index] = (float) (centerY - (radius+5*density)
                        * Math.sin(-(double)(startAngles[index] + sweepAngles[index] / 2) * 3.14159265359 / 180)) ;
            }
            for (int index = 0; index < count; ++index) {
                // The same middle angle pushed out to 45dp beyond the radius.
                finalx[index] = (float) (centerX + (radius+45*density)* Math.cos((startAngles[index] + sweepAngles[index] / 2) *3.14159265359 / 180));
                finaly[index]=(float) (centerY - (radius+45*density) * Math.sin(-(double)(startAngles[index] + sweepAngles[index] / 2) *3.14159265359 / 180));
            }
            //重置画笔
            textPaint.setColor(Color.GRAY);
            // Legend text is gray at 13dp and is reused for every row.
            textPaint.setStrokeWidth(density);
            textPaint.setTextSize(density*13);
            textPaint.setAntiAlias(true);

            for (int i = 0; i < count; i++) {
                fillPaint.setColor(getResources().getColor(colors[i]));
                // FILL with useCenter true draws a wedge; STROKE with useCenter false draws only
                // the outer arc line.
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
                // A white disc of radius 100*halfWidth/640 (84 px at halfWidth 540) covers the
                // wedge centres and turns the pie into a ring.
                cpoint.setColor(Color.WHITE);
                cpoint.setStyle(Paint.Style.FILL);
                cpoint.setAntiAlias(true);
                canvas.drawCircle(realBounds.centerX(), realBounds.centerY(), (int)(100*halfWidth/640), cpoint);

                pointPaint.setColor(getResources().getColor(colors[i]));
                pointPaint.setStrokeWidth(10*density);
                // Legend rows start at (18 - count)dp below the top of the bounds and are 25dp
                // apart. The colored dot sits 4dp above the text baseline at x = 1.2 × halfWidth.
                canvas.drawPoint(halfWidth/5+halfWidth, bounds.top + (18-count)*density + 25*density * i-4*density, pointPaint);
                canvas.drawText(labels[i], halfWidth*1/4+halfWidth, bounds.top + (18-count)*density + 25*density * i, textPaint);
                String rstr = String.format("%.2f", Float.valueOf(ratios[i]));//保留2位小数
                // Width of the integer part of the ratio, used to move wider numbers left.
                float flen = textPaint.measureText(String.valueOf((int)ratios[i]));
                // Shifting left by the integer-part width lines up the decimal points, for example
                // "5.00%" against "45.00%".
                canvas.drawText(rstr + "%", halfWidth*8/12-flen+halfWidth, bounds.top + (18-count)*density + 25*density * i, textPaint);
            }


        }
    }


}
