/*
 * Base screen that draws a time chart with WaterLineView, TimeImageView and IndexView inside a
 * pull-to-refresh scroll view. onCreate sets imageType to 20, lets initView adjust it, finds the
 * chart views and lays out their rectangles; later, responses with ids 225, 337 and 264 are parsed
 * into IEntityData, passed to showData, and either drawn or cleared when empty. The rectangles are
 * derived from one content rectangle computed from screen density and width and cached in
 * contentRect; clearImages drops that cache so the next layout recomputes it. The text size is
 * pushed to all three chart views.
 */
package com.priroren.stock.activity.basic;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.priroren.stock.R;
import com.priroren.stock.codec.ResponseDecoder;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.resolver.impl.StockImageParser;
import com.priroren.stock.image.basic.IndexView;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.basic.TimeImageView;
import com.priroren.stock.image.basic.WaterLineView;

/**
 * 图片
 *
 */
public abstract class SystemBasicSimpleImageActivity extends SystemBasicScrollActivity {
	
    protected int imageType;
    private IndexView indexView;
    protected TimeImageView timeImageView;
    protected WaterLineView waterLineView;
    protected LinearLayout imageLayout;
    protected FrameLayout frameLayout;
    protected IEntityData entityData;
    protected IEntityData resolvedData;
    
    private Rect contentRect;
    private int textSize;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView so a subclass can change the type there; initDrawType reads it
        // afterwards.
        imageType = 20;
        initView();
        waterLineView = (WaterLineView) findViewById(R.id.waterLineView);
        timeImageView = (TimeImageView) findViewById(R.id.timeImageView);
        indexView = (IndexView) findViewById(R.id.indexView);
        // Ties the index view to the time chart.
        timeImageView.setQuoteIndexLine(indexView);
        frameLayout=(FrameLayout) findViewById(R.id.imageFrameLayout);
        imageLayout=(LinearLayout) findViewById(R.id.imageLayout);
        // Runs before textSize is read below, so this first layout measures text with the field's
        // earlier value.
        initDrawType();
        textSize = getResources().getDimensionPixelOffset(R.dimen.textsize_quote_image_info);
        setTextSize(textSize);
    }

    protected abstract void initView();

    private void initDrawType() {
        try {
            // initRequest is inherited; without it no layout happens here, and any exception is
            // ignored.
            if (initRequest != null) { 
                int imageType = StockFormatter.collapseLowRange(this.imageType);
                waterLineView.setDrawType(imageType);
                layoutImageRects(imageType);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * 设置图标字体
     * @param textSize
     */
    public void setTextSize(int textSize){
        // Stored even when the views are null, so later layouts measure with it.
        this.textSize = textSize;
        if(waterLineView != null){
            waterLineView.setTextSize(this.textSize);
        }
        if (timeImageView != null) {
            timeImageView.setTextSize(this.textSize);
        }
        if (indexView != null) {
            indexView.setTextSize(this.textSize);
        }
    }

    /**
     * 设置图形数据
     * @param entityData
     */
    public void setEntityData(IEntityData entityData) {
        // A null argument is ignored; otherwise old data and the cached contentRect are dropped
        // first so the layout is rebuilt for the new data.
        if (entityData != null) {
            clearImages();
            this.entityData = entityData;
            updateImage(false);
        }
    }
    
    /**
     * 刷新图形数据
     * @param showLastBar
     */
    private void updateImage(boolean showLastBar) {
        // The false path updates the draw type, relayouts and redraws both views; the true path
        // only swaps data and uses postInvalidate, which may be called off the UI thread.
        if (!showLastBar) {
            int imageType = StockFormatter.collapseLowRange(entityData
                    .imageType());         
            waterLineView.setDrawType(imageType);
            timeImageView.setDrawType(imageType);    
            
            layoutImageRects(imageType);            

            timeImageView.setData(entityData, showLastBar);
           
            waterLineView.invalidate();
            timeImageView.invalidate();
        } else {
            timeImageView.setData(entityData, showLastBar);
            timeImageView.postInvalidate();
        }
    }

    /**
     * Acts only when data is present; clearing contentRect forces computeContentRect to rebuild
     * it.
     */
    private void clearImages() {
        if (entityData != null) {
            entityData = null;
            contentRect = null;
            waterLineView.clearChart();
            timeImageView.reset();
        }
    }

    /**
     * 清除图形数据
     */
    public void clearEntityData(){
        // Unlike clearImages, this keeps contentRect and the WaterLineView chart and only resets
        // the time chart.
        if (entityData != null) {
            entityData = null;
            timeImageView.reset();
            timeImageView.invalidate();
        }
    }
      
    /**
     * 图形数据的布局
     * @param drawType
     */
    private void layoutImageRects(int drawType) {
        // All four rects start as copies of contentRect; for draw types 20, 21 and 50 they are
        // carved into a left price column, a right strip, a footer one text line high and a header
        // that fills the rest, while other types give all four the full area.
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        contentRect = computeContentRect(textPaint,drawType);
        Rect headerRect = new Rect(contentRect);
        Rect footerRect = new Rect(contentRect);
        Rect leftRect = new Rect(contentRect);
        Rect rightRect = new Rect(contentRect);
        if (drawType == 20 || drawType == 21
                || drawType == 50) {
            // leftRect.right and rightRect.left are replaced just below; only headerRect.top = 5
            // survives from these three lines.
            leftRect.right = 5;
            rightRect.left = contentRect.right - 5;
            headerRect.top = 5;

            leftRect.right = measureMaxPriceWidth();
            // With density 2 and contentRect.right 1079 the right strip starts at 1079 -
            // ceil(30.0) = 1049.
            rightRect.left = contentRect.right
                    - (int) Math.ceil(15.0F * DeviceInfo.displayMetrics.density);

            footerRect.left = leftRect.right;
            footerRect.top = contentRect.bottom - StockFormatter.textHeightWithPadding(textPaint);
            footerRect.right = contentRect.right;
            footerRect.bottom = contentRect.bottom;
            headerRect.left = leftRect.right;
            headerRect.right = rightRect.left;
            headerRect.bottom = footerRect.top;         
        }
        waterLineView.setRects(leftRect, rightRect, headerRect, footerRect);
        timeImageView.setChartRects(leftRect, rightRect, headerRect, footerRect);
    }
    
    
    /**
     * 计算绘图区域
     * @param textPaint
     * @param drawType
     * @return
     */
    private Rect computeContentRect(Paint textPaint,int drawType) {
        // Computed once and cached; DeviceInfo is initialised first if its display metrics are
        // still null.
        if (contentRect == null) {
            if(DeviceInfo.displayMetrics==null){
                DeviceInfo.initDeviceInfo((Context) this);
                }
            // Example with density 2 and screen width 1080: height ceil(308.0) = 308, left
            // ceil(30) = 30, rect (30, 0, 1080, 308), which the inset below turns into (31, 1,
            // 1079, 307).
            int imgHeight = (int) Math.ceil(154.0F * DeviceInfo.displayMetrics.density);
            int screenWidth = DeviceInfo.screenWidth;
            int left = (int) Math.ceil(15 * DeviceInfo.displayMetrics.density);
            int top = 0;       
            contentRect = new Rect(left, top, screenWidth, imgHeight);
            // The frame and image layouts are sized from the rect before the 1-pixel inset; the
            // image layout takes the full display width.
            frameLayout.getLayoutParams().height=contentRect.height();
            frameLayout.getLayoutParams().width=contentRect.width();
            imageLayout.getLayoutParams().height=contentRect.height();
            imageLayout.getLayoutParams().width=DeviceInfo.displayMetrics.widthPixels;
            contentRect.inset(1, 1);
        }
        return contentRect;
    }
    
    
    /**
     * 计算最大价格的宽度
     * @return
     */
    private int measureMaxPriceWidth() {
        // Without data the width is "0000.00" plus 2; with data it is the wider of the
        // leading-zero max price and, for type 50, "-00.00%", plus 10 — e.g. 40 px and 50 px give
        // 60.
        int width = 0;
        if (entityData == null) {
            width = measureTextWidth("0000.00");       
        } else {
            String maxPrice = "0" + StockFormatter.formatScaledDecimal(entityData
                    .maxPrice(), entityData.getPoint());
            int percentWidth = 0;
            if (entityData.imageType() == 50) {
                percentWidth = measureTextWidth("-00.00%");
            } else {
                percentWidth = 0;
            }
            width = Math.max(measureTextWidth(maxPrice), percentWidth);
            width += 10;
        }
        return width;
    }
    
    /**
     * 计算文字的绘制宽度
     * @param text
     * @return
     */
    private int measureTextWidth(String text) {
        int width = 0;
        // Null or empty text counts as 2 pixels; otherwise the measured width is truncated and 2
        // is added.
        if (text == null || "".equals(text)) {
            width = 2;
        } else {
            Paint textPaint = new Paint();
            textPaint.setTextSize(textSize);  
            width = (int) textPaint.measureText(text) + 2;
        }
        return width;
    }
    

    @Override
    protected void updateViewData(int id, String data) {
        // The superclass handles the response first.
        super.updateViewData(id, data);
        switch (id) {
        // Ids 225 and 337 are parsed directly; a null result does nothing, and an empty one clears
        // the chart while keeping its layout.
        case 225:
        case 337:
            // showData runs before the chart is updated or cleared.
            resolvedData = StockImageParser.parseTimeEntity(id,data, imageType);
            if (resolvedData != null) {
                showData(resolvedData);
                if (resolvedData != null && resolvedData.size() == 0) {
                    clearEntityData();
                } else {
                    setEntityData(resolvedData);
                }
            }
            break;
        case 264:
            // 该类型的返回数据需先解码
            data = ResponseDecoder.decode(data);
            // A null decode result skips parsing altogether.
            if (data != null) {
                resolvedData = StockImageParser.parseTimeEntity(id,data, imageType);
                if (resolvedData != null) {
                    showData(resolvedData);
                    if (resolvedData != null && resolvedData.size() == 0) {
                        clearEntityData();
                    } else {
                        setEntityData(resolvedData);
                    }
                }
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * 刷新图形数据
     * @param data
     */
    protected abstract void showData(IEntityData data);
}
