/*
 * Base activity that draws a price chart from a water-line view and a time image view, then feeds
 * them parsed quote data. onCreate sets the market type, has the subclass bind its views through
 * setupViews, and then sets text size and chart rectangles on those views. updateViewData turns
 * some response actions into an IEntityData, hands it to the subclass, and then clears or installs
 * it. Installing data works out a draw type from the data and lays out the chart rectangles again.
 * The image bounds are measured once and cached until new data replaces old.
 */
package com.priroren.stock.activity.basic;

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
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.basic.TimeImageView;
import com.priroren.stock.image.basic.WaterLineView;

public abstract class SystemBasicSimpleImageRecyclerActivity extends SystemBasicRecyclerActivity {

    protected FrameLayout imageContainer;
    protected LinearLayout infoContainer;
    protected WaterLineView waterLineView;
    protected TimeImageView timeImageView;

    private Rect imageBounds;
    private int textSize;
    protected IEntityData quoteData;
    protected IEntityData entityData;
    protected int marketType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        marketType = 20;
        // Subclasses must assign the four view fields here, because the next steps dereference
        // waterLineView and timeImageView.
        setupViews();
        initDrawType();
        textSize = getResources().getDimensionPixelOffset(R.dimen.textsize_quote_image_info);
        setTextSize(textSize);
    }

    protected abstract void setupViews();

    /**
     * Runs only when the inherited initRequest is non-null, and it silently drops any exception,
     * so a missing view leaves the chart unlaid-out rather than crashing onCreate.
     */
    private void initDrawType() {
        try {
            if (initRequest != null) {
                int drawType = StockFormatter.collapseLowRange(marketType);
                waterLineView.setDrawType(drawType);
                layoutRects(drawType);
            }
        } catch (Exception ex) {
        }
    }

    public void setTextSize(int pxSize) {
        this.textSize = pxSize;
        if (waterLineView != null) {
            waterLineView.setTextSize(textSize);
        }
        if (timeImageView != null) {
            timeImageView.setTextSize(textSize);
        }
    }

    public void setEntityData(IEntityData entityData) {
        if (entityData != null) {
            clearImageData();

            this.entityData = entityData;
            refreshImage(false);
        }
    }

    /**
     * With false it re-derives the draw type and rectangles from the data's image type. With true
     * it only pushes the data and uses postInvalidate, which Android allows from any thread.
     */
    private void refreshImage(boolean refresh) {
        if (!refresh) {
            int drawType = StockFormatter.collapseLowRange(entityData.imageType());
            waterLineView.setDrawType(drawType);
            timeImageView.setDrawType(drawType);
            layoutRects(drawType);
            timeImageView.setData(entityData, refresh);
            waterLineView.invalidate();
            timeImageView.invalidate();
        } else {
            timeImageView.setData(entityData, refresh);
            timeImageView.postInvalidate();
        }

    }

    /**
     * Dropping imageBounds makes the next layoutRects measure the bounds and resize the containers
     * again.
     */
    private void clearImageData() {
        if (entityData != null) {
            entityData = null;
            imageBounds = null;
            waterLineView.clearChart();
            timeImageView.reset();
        }
    }

    /**
     * Unlike clearImageData, this keeps the cached bounds and the water-line chart and only
     * empties the time view.
     */
    public void clearEntityData() {
        if (entityData != null) {
            entityData = null;
            timeImageView.reset();
            timeImageView.invalidate();
        }
    }

    protected abstract void onEntityDataLoaded(IEntityData entityData);

    /**
     * The four rectangles start as copies of the whole area. Only draw types 20, 21 and 50 split
     * it into side, top and bottom strips; any other type hands all four views the whole area.
     */
    private void layoutRects(int drawType) {
        Paint p = new Paint();
        p.setTextSize(textSize);
        Rect wholeRect = measureImageBounds(p, drawType);


        Rect leftRect = new Rect(wholeRect);
        Rect rightRect = new Rect(wholeRect);
        Rect topRect = new Rect(wholeRect);
        Rect bottomRect = new Rect(wholeRect);

        if (drawType == 20 || drawType == 21 || drawType == 50) {
            leftRect.right = 5;
            rightRect.left = wholeRect.right - 5;
            topRect.top = 5;
            leftRect.right = measureMaxPriceWidth();
            // The right strip is 15dp wide. At density 2 that is ceil(30) = 30 px in from the
            // right edge.
            rightRect.left = wholeRect.right
                    - (int) Math.ceil(15 * DeviceInfo.displayMetrics.density);
            bottomRect.left = leftRect.right;
            // The bottom strip is one padded text line high, so time labels sit below the plot
            // area.
            bottomRect.top = wholeRect.bottom
                    - StockFormatter.textHeightWithPadding(p);
            bottomRect.right = wholeRect.right;
            bottomRect.bottom = wholeRect.bottom;
            topRect.left = leftRect.right;
            topRect.right = rightRect.left;
            topRect.bottom = bottomRect.top;
        }
        waterLineView.setRects(leftRect, rightRect, topRect, bottomRect);
        timeImageView.setChartRects(leftRect, rightRect, topRect, bottomRect);
    }

    /**
     * Example at density 2: height ceil(308) = 308 and left offset 30, giving (30, 0, screenWidth,
     * 308). The containers are sized from that rectangle, and only afterwards is it inset to (31,
     * 1, screenWidth - 1, 307).
     */
    private Rect measureImageBounds(Paint p, int drawType) {
        if (imageBounds == null) {
            if (DeviceInfo.displayMetrics == null) {
                DeviceInfo.initDeviceInfo(this);
            }
            int imageHeight = (int) Math.ceil(154 * DeviceInfo.displayMetrics.density);
            int imageWidth = DeviceInfo.screenWidth;
            int offsetLeft = (int) Math.ceil(15 * DeviceInfo.displayMetrics.density);
            imageBounds = new Rect(offsetLeft, 0, imageWidth, imageHeight);
            imageContainer.getLayoutParams().height = imageBounds.height();
            imageContainer.getLayoutParams().width = imageBounds.width();
            infoContainer.getLayoutParams().height = imageBounds.height();
            infoContainer.getLayoutParams().width = DeviceInfo.displayMetrics.widthPixels;
            imageBounds.inset(1, 1);
        }
        return imageBounds;
    }

    /**
     * Without data it reserves room for a four-digit price. With data it measures the formatted
     * maximum price with a leading "0". For image type 50 it reserves at least the width of a
     * percentage label, then adds 10 px.
     */
    private int measureMaxPriceWidth() {
        String text;
        int maxWidth = 0;
        if (entityData == null) {
            maxWidth = measureTextWidth("0000.00");
        } else {
            text = "0" + StockFormatter.formatScaledDecimal(entityData.maxPrice(), entityData.getPoint());
            int _useWidth = 0;

            if (entityData.imageType() == 50) {
                _useWidth = measureTextWidth("-00.00%");
            }
            maxWidth = Math.max(measureTextWidth(text), _useWidth);

            maxWidth = maxWidth + 10;
        }
        return maxWidth;
    }

    /**
     * Null or empty text yields 2. Otherwise it returns the measured width, truncated to an int,
     * plus 2.
     */
    private int measureTextWidth(String text) {
        int maxWidth = 2;
        if (text == null || "".equals(text)) {
            return maxWidth;
        }
        Paint p = new Paint();
        p.setTextSize(textSize);
        maxWidth = (int) p.measureText(text) + 2;
        return maxWidth;
    }


    @Override
    protected void updateViewData(int action, String content) {
        super.updateViewData(action, content);
        // Actions 225 and 337 carry plain content. onEntityDataLoaded runs before the views
        // change. An empty result clears the chart instead of installing data.
        if (action == 225
                || action == 337) {
            quoteData = StockImageParser.parseTimeEntity(action,content,marketType);
            if (quoteData != null) {
                onEntityDataLoaded(quoteData);
                if (quoteData != null && quoteData.size() == 0) {
                    clearEntityData();
                } else {
                    setEntityData(quoteData);
                }
            }
        } else if (action == 264) {// the content has to be decoded before parsing
            String strContent = ResponseDecoder.decode(content);
            // A null decode result skips the whole update, so quoteData keeps its previous value.
            if (strContent != null) {
                quoteData = StockImageParser.parseTimeEntity(action,strContent,marketType);
                if (quoteData != null) {
                    onEntityDataLoaded(quoteData);
                    if (quoteData != null && quoteData.size() == 0) {
                        clearEntityData();
                    } else {
                        setEntityData(quoteData);
                    }
                }
            }
        }
    }
}
