/*
 * A compound LinearLayout that inflates trade_real_layout into itself and exposes its logo, title,
 * two tip lines, rate and operate views as public fields for callers to fill. Both constructors
 * inflate with attachToRoot true and then look up the children, so every field is set once
 * construction ends.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;

public class TradeRealView extends LinearLayout {
    public ImageView logoView;
    public TextView titleView, tipsView1,tipsView2, rateView,operateView;

    public TradeRealView(Context context){
        super(context);
        LayoutInflater.from(context).inflate(R.layout.trade_real_layout,this,true);
        findViews();
    }

    public TradeRealView(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.trade_real_layout,this,true);
        findViews();
    }

    private void findViews(){
        logoView = (ImageView) findViewById(R.id.trade_type_logo);
        titleView = (TextView) findViewById(R.id.tv_real_type_title);
        tipsView1 = (TextView) findViewById(R.id.tv_real_tips1);
        tipsView2 = (TextView) findViewById(R.id.tv_real_tips2);
        rateView = (TextView) findViewById(R.id.tv_real_updownrate);
        operateView = (TextView) findViewById(R.id.tv_trade_operate);

    }

}
