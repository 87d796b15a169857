/*
 * Shows a list of index entries in a vertical marquee and opens the stock detail screen for the
 * entry the user taps. setZSData stores the data and hands the list to the marquee only when it
 * has at least three entries. openDetail checks that again and builds a detail request from the
 * tapped entry. Navigation casts the constructor's context to SystemBasicActivity, and any failure
 * there is caught and only logged.
 */
package com.priroren.stock.ui.component;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.data.entity.ScrollbarZSDataInfo;

/**
 * 指数信息滚动条控件:
 * 用于显示主要指数的信息.
 */
public class QuoteZSInfoView extends LinearLayout
{
    /**
     * Found in onFinishInflate and used by setZSData and setVerticalScreenChange.
     */
    private MarqueeVerticalTextView marqueeTextView;

    ScrollbarZSDataInfo zsDataInfo;
    Context context;
    public QuoteZSInfoView(Context context) {
        super(context);
        initView(context);
        this.context = context;
    }

    public QuoteZSInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
    }

    public QuoteZSInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        this.context = context;
    }

    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(
                R.layout.quote_zs_info_item, this, true);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        marqueeTextView = (MarqueeVerticalTextView) findViewById(R.id.marqueetextview);
    }

    /*
    * 设置滚动条上的数据
    * */
    public void setZSData(ScrollbarZSDataInfo zsDataInfo)
    {
        // The data is stored even when the list is too short; openDetail then refuses it on its
        // own check.
        this.zsDataInfo = zsDataInfo;

        // Fewer than three indexes leaves the marquee untouched. openDetail handles every position
        // in the list.
        if (zsDataInfo==null ||zsDataInfo.getIndexinfo()==null || zsDataInfo.getIndexinfo().size()<3)
            return;

        // Each marquee click passes the tapped position to openDetail.
        marqueeTextView.setIndexList(zsDataInfo.getIndexinfo(), new MarqueeVerticalTextView.OnItemClickListener() {
            @Override
            public void onClick(View v, int postion) {
                openDetail(postion);
            }
        });
    }

    private void openDetail(int postion) {
        try {
            // A position outside the list throws, and the exception that follows is
            // caught and only logged.
            if (zsDataInfo == null ||zsDataInfo.getIndexinfo()==null || zsDataInfo.getIndexinfo().size()<3)
                return;
            ScrollbarZSDataInfo.IndexinfoBean indexinfoBean = null;

            // Every case, default included, calls get with the position, so all positions are
            // looked up the same way.
            switch (postion) {
                case 0:
                    indexinfoBean = zsDataInfo.getIndexinfo().get(0);
                    break;
                case 1:
                    indexinfoBean = zsDataInfo.getIndexinfo().get(1);
                    break;
                case 2:
                    indexinfoBean = zsDataInfo.getIndexinfo().get(2);
                    break;
                default:
                    indexinfoBean = zsDataInfo.getIndexinfo().get(postion);
                    break;
            }
            // Builds the request with time type 6 and the entry's inner code, stock code, index
            // name and market. The cast throws when the context is not a SystemBasicActivity.
            ActivityRequestContext contextDetail = ActivityRequestContextFactory.createTimeTypeRequest(6, indexinfoBean.getInnercode(), indexinfoBean.getStockcode(), indexinfoBean.getIndexname(), indexinfoBean.getMarket());
            ((SystemBasicActivity) context).moveNextActivity(StockDetailActivity.class, contextDetail);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }

    }




    public void updateMarquee()
    {
        if (marqueeTextView!=null) {
        }
    }


    /**
     * 隐藏滚动条
     */
    public void hide()
    {
        // GONE also removes the view from layout, so the space it used is freed.
        setVisibility(GONE);
    }

    public void setVerticalScreenChange(ScrollbarZSDataInfo zsDataInfo)
    {
        // Shows the view again only when the list has more than two entries, the same limit
        // setZSData uses. It never rebinds data and never hides the view.
        if (marqueeTextView != null &&zsDataInfo!=null && zsDataInfo.getIndexinfo()!=null && zsDataInfo.getIndexinfo().size()>2)
        {
            setVisibility(VISIBLE);
        }
    }
}
