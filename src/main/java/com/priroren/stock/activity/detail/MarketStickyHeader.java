/*
 * Renders a sticky header with the stock code and name plus either a coloured price line or an
 * open-state text, chosen by the showPrice flag that updateHeader saves. A row of small market
 * icons is rebuilt from a MarketImageBean list only when that list changes. Tapping the row
 * toggles a popup grid of the same beans, whose items open a WebActivity for the item's URL.
 * updateQuote repaints the price line from live quotes only while showPrice is on.
 */
package com.priroren.stock.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.entity.MarketImageBean;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.position.PositionNode;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MarketStickyHeader extends ConstraintLayout {

    private TextView stockCodeView;
    private TextView stockNameView;
    private TextView marketStateView;
    private LinearLayout imgContainer;
    /**
     * Last list passed to setMarketImages; it starts empty, so the first non-empty list always
     * counts as new.
     */
    private List<MarketImageBean> markets = new ArrayList<>();
    private Context context;
    /**
     * Created on the first setMarketImages call and reused; later lists are pushed in through
     * updateItems.
     */
    private MarketPopupListener popupHelper;
    private boolean showPrice=false;

    public MarketStickyHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MarketStickyHeader(@NonNull Context context) {
        this(context, null, -1);
    }

    public MarketStickyHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.stock_stick_header, this, true);
        stockCodeView = findViewById(R.id.stickyStockCode);
        stockNameView = findViewById(R.id.stickyStockName);
        marketStateView = findViewById(R.id.stickyMarketState);
        imgContainer = findViewById(R.id.marketImgContainer);
    }

    /**
     * Null or empty lists never compare as equal, so each such call re-runs the update;
     * loadMarketIcons ignores a null list and leaves the old icons in place.
     */
    public void setMarketImages(List<MarketImageBean> list) {
        if (!isSameImages(this.markets, list)) {
            this.markets = list;
            loadMarketIcons(list);
            if (popupHelper == null) {
                popupHelper = new MarketPopupListener(context, list);
            }
            popupHelper.updateItems(list);
            imgContainer.setOnClickListener(popupHelper);
        }
    }

    /**
     * Compares element by element with MarketImageBean.equals after checking sizes; an empty or
     * null side returns false.
     */
    private boolean isSameImages(List<MarketImageBean> left, List<MarketImageBean> right) {
        if (left == null || left.isEmpty()) {
            return false;
        }

        if (right == null || right.isEmpty()) {
            return false;
        }

        if (right.size() != left.size()) {
            return false;
        }

        for (int i = 0; i < right.size(); i++) {
            MarketImageBean newItem = right.get(i);
            MarketImageBean oldItem = left.get(i);
            if (!newItem.equals(oldItem)) {
                return false;
            }
        }

        return true;
    }


    /*
     *加载图标
     */
    private void loadMarketIcons(List<MarketImageBean> list) {
        // Each icon is 16dp square with a 6dp right margin except the last; at density 2 that is
        // 32px icons 12px apart.
        if (list != null) {
            imgContainer.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                ImageView icon = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.width = dpToPx(context, 16);
                params.height = dpToPx(context, 16);
                if (list.size() - 1 != i) {
                    params.setMargins(0, 0, dpToPx(context, 6), 0);
                }
                icon.setLayoutParams(params);
                Glide.with(context).load(list.get(i).littlePic).centerCrop().into(icon);
                imgContainer.addView(icon);
            }
        }
    }

    /***
     * 刷新明细数据
     * @param data
     */
    public void refreshData(IEntityData data) {
        // Reuses the showPrice choice from the last updateHeader call.
        updateHeader(showPrice, data);
    }


    /***
     * 基础数据
     * @param quoteData
     */
    public void updateQuote(PositionNode quoteData) {
        // Ignored until updateHeader has turned showPrice on.
        if (quoteData != null && showPrice) {
            SpannableStringBuilder builder = buildPriceText(quoteData.getNewPrice(), quoteData.getUpdown(), quoteData.getUpdownRate());
            setPriceText(builder, StockFormatter.colorByChangeText(quoteData.getUpdown()));
        }
    }

    private void setPriceText(SpannableStringBuilder builder, @ColorInt int textColor) {
        marketStateView.setText(builder);
        marketStateView.setTextColor(textColor);
    }

    private void setStateText(String text) {
        marketStateView.setText(text);
        marketStateView.setTextColor(ContextCompat.getColor(getContext(), R.color.C4));
    }

    //更新数据
    public void updateHeader(boolean showPrice,IEntityData data) {
        if (data != null) {
            stockCodeView.setText(data.stockCode());
            stockNameView.setText(data.stockName());

            this.showPrice=showPrice;

            // Price mode colours the text by the sign of the change; state mode always uses colour
            // C4.
            if (showPrice) {
                SpannableStringBuilder builder = buildPriceText(data.newPrice(), data.rise(), data.markUp());
                setPriceText(builder, StockFormatter.colorByChangeText(data.rise()));
            } else {
                setStateText(data.openStateText());
            }

        }
    }

    @NonNull
    private SpannableStringBuilder buildPriceText(String cPrice, String diffPrice, String cRate) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Drawable drawable = getArrowDrawable(getContext(), cRate);
        String price = StockFormatter.stripSign(cPrice);
        builder.append(price).append(" ").append(" ");
        builder.append("\t").append("  ").append(StockFormatter.dashIfEmpty(diffPrice)).append("\t").append("  ");
        if (drawable != null) {
            ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
            builder.setSpan(span, price.length(), price.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        builder.append(StockFormatter.dashIfEmpty(cRate));
        return builder;
    }

    /**
     * Truncates toward zero: 16dp at density 1.5 is 24px, 6dp at 1.75 is 10px.
     */
    private static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }


    /**
     * A rate containing "+" gets the red arrow and one containing "-" the green one, with "+"
     * tested first; any other or empty text gives null. Bounds run from x 6 to 10dp and are 9dp
     * high.
     */
    private Drawable getArrowDrawable(Context context, String rise) {
        System.currentTimeMillis();
        if (context == null || StringUtils.isEmpty(rise))
            return null;

        int width = dpToPx(context, 10);
        int height = dpToPx(context, 9);
        Drawable drawable = null;
        if (rise.contains("+")) {
            drawable = ContextCompat.getDrawable(context, R.drawable.market_details_arrow_red);
            drawable.setBounds(6, 0, width, height);
        } else if (rise.contains("-")) {
            drawable = ContextCompat.getDrawable(context, R.drawable.market_details_arrow_green);
        }

        if (drawable != null) {
            drawable.setBounds(6, 0, width, height);
        }

        return drawable;

    }

    /**
     * Owns one PopupWindow built at construction and toggles it on each click of the icon row.
     */
    private class MarketPopupListener implements OnClickListener {
        private PopupWindow popupWindow;
        private MarketItemAdapter popupAdapter;
        private List<MarketImageBean> items;

        public MarketPopupListener(Context context, List<MarketImageBean> items) {
            this.items = items;
            initPopup(context);
        }

        public void updateItems(List<MarketImageBean> items) {
            this.items = items;
            if (popupAdapter != null) {
                this.popupAdapter.setNewData(items);
            }
        }

        private void initPopup(Context context) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_market_top_popup, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            RecyclerView gridView = contentView.findViewById(R.id.marketGridView);
            gridView.addItemDecoration(new DividerItemDecoration(context, 2, R.drawable.recycler_drivider));
            gridView.setLayoutManager(new GridLayoutManager(context, 3));
            popupAdapter = new MarketItemAdapter(this.items);
            // The click reads the items field at click time, so it follows lists set later by
            // updateItems.
            popupAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(items.get(position)));
            gridView.setAdapter(popupAdapter);

        }

        private void onItemClick(MarketImageBean bean) {
            // A WebActivity opens for every item except the one labelled 基础行情; that one opens it
            // only when UserManager.checkLoginTo returns false.
            if (!"基础行情".equals(bean.imgtext) || !UserManager.checkLoginTo(context, bean.imgurl, "我的行情")) {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(-1);
                requestContext.setUrl(bean.imgurl);
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                // The page receives the URL inside an ActivityRequestContext with request ID -1
                // under the key initRequest.
                bundle.putSerializable("initRequest", requestContext);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showPopup(v);
                }
            }
        }


        /**
         * Anchors the popup under the whole header with a 1px vertical offset, not under the
         * tapped view.
         */
        public void showPopup(View v) {
            PopupWindow window = popupWindow;
            MarketStickyHeader anchor = MarketStickyHeader.this;
            if (!(window instanceof PopupWindow)) {
                window.showAsDropDown(anchor, 0, 1);
            } else {
                VdsAgent.showAsDropDown(window, anchor, 0, 1);
            }
        }

    }

    /**
     * Each grid cell shows the bean's imgtext and its bigPic image, while the header row uses
     * littlePic.
     */
    private static class MarketItemAdapter extends BaseQuickAdapter<MarketImageBean, BaseViewHolder> {
        MarketItemAdapter(@Nullable List<MarketImageBean> data) {
            super(R.layout.layout_market_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MarketImageBean item) {
            helper.setText(R.id.itemText, item.imgtext);
            ImageView itemImage = (ImageView) helper.getView(R.id.itemImage);
            Glide.with(itemImage.getContext()).load(item.bigPic).into(itemImage);
        }
    }

}
