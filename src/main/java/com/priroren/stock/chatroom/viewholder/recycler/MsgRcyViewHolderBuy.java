/*
 * Shows a trade-strategy message inside the shared chat item. After the base class inflates the
 * buy layout, ButterKnife fills the annotated fields. bindContent then copies the strategy's order
 * id, time, stock name and code, prices, reason and direction into them, and shrinks the stock
 * label to fit the screen width minus a fixed margin. Three click targets are wired on each bind:
 * the button opens a trade screen with an action taken from the direction, and the two layouts
 * both open the stock's quote screen.
 */
package com.priroren.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.chatroom.model.entity.StrategyEntity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;

public class MsgRcyViewHolderBuy extends ChatMsgRcyWrapViewHolderBase320 {

    @BindView(R.id.text1)
    TextView mText1;
    @BindView(R.id.text2)
    TextView mText2;
    @BindView(R.id.text3)
    TextView mText3;
    @BindView(R.id.value1)
    TextView mValue1;
    @BindView(R.id.value2)
    TextView mValue2;
    @BindView(R.id.value3)
    TextView mValue3;
    @BindView(R.id.value4)
    TextView mValue4;
    @BindView(R.id.text4)
    TextView mText4;
    @BindView(R.id.text5)
    TextView mText5;
    @BindView(R.id.button1)
    Button   mButton1;
    @BindView(R.id.layout1)
    View     mLayout1;
    @BindView(R.id.layout2)
    View     mLayout2;

    public MsgRcyViewHolderBuy(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_msg_buy_item;
    }

    @Override
    protected boolean hasBubble() {
        return true;
    }

    @Override
    protected void bindViews() {
        // Binds through the generated MsgRcyViewHolderBuy_ViewBinding; it runs from initViews
        // after the content layout is inflated, so all twelve views already exist.
        ButterKnife.bind(this,itemView);
    }

    @Override
    protected boolean showsLeftPortrait() {
        return true;
    }


    @Override
    protected void bindContent() {
        // The custom message must carry a strategy with stock info, as every line below
        // dereferences them.
        final StrategyEntity strategy  = customMessage.getStrategy();
        mText1.setText("开仓：单号"+strategy.getCallId());
        mText2.setText(strategy.getAddTime());
        DisplayMetrics dm = mText3.getResources().getDisplayMetrics();
        // Space left for the stock label is screen width minus 135 dp: on a 1080 px screen at
        // density 3 that is 1080 - 405 = 675 px.
        int maxWidth = (int) (dm.widthPixels - 135 * dm.density);
        fitTextSize(mText3,maxWidth,strategy.getStockInfo().getStockName()+"("+strategy.getStockInfo().getStockCode()+")");
        mText3.setText(strategy.getStockInfo().getStockName()+"("+strategy.getStockInfo().getStockCode()+")");
        mValue1.setText(strategy.getOpeningPrice());
        mValue2.setText(strategy.getPosition());
        mValue3.setText(strategy.getTargetProfitPrice());
        mValue4.setText(strategy.getStopLossPrice());
        mText4.setText(strategy.getReason());
        // Direction 1 shows the first label and every other value the second.
        mText5.setText(strategy.getDirection()==1?"买入：":"沽出：");
        // Listeners are set again on every bind and capture this strategy, so a recycled holder
        // acts on its current message.
        mButton1.setOnClickListener(v -> onTradeClick(strategy, v));
        mLayout1.setOnClickListener(v -> onQuoteClick(strategy, v));
        mLayout2.setOnClickListener(v -> onDetailClick(strategy, v));
    }


    final  void onTradeClick(StrategyEntity strategy ,View v){
        // Direction 1 maps to action 0 and every other value to 1; the item's context must be a
        // SystemBasicActivity or the cast throws.
        int action = strategy.getDirection()==1?0:1;
        ForeignTradeHelper.startForeignBuyWithType((SystemBasicActivity) itemView.getContext(),action,strategy.getStockInfo().getStockName(),
                strategy.getStockInfo().getStockCode(),strategy.getStockInfo().getInnerCode(),strategy.getStockInfo().getMarket(),0);
    }

    /**
     * onQuoteClick and onDetailClick navigate with the same market id, inner code, code, name and
     * market.
     */
    static final void onQuoteClick(StrategyEntity strategy,View v){
        ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(strategy.getStockInfo().getMarket()), strategy.getStockInfo().getInnerCode(),
                strategy.getStockInfo().getStockCode(),strategy.getStockInfo().getStockName(),strategy.getStockInfo().getMarket());
    }

    static final void onDetailClick(StrategyEntity strategy ,View v){
        ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(strategy.getStockInfo().getMarket()), strategy.getStockInfo().getInnerCode(),
                strategy.getStockInfo().getStockCode(),strategy.getStockInfo().getStockName(),strategy.getStockInfo().getMarket());
    }

    private void fitTextSize(TextView tv, int maxWidth, String text){
        // 得到能对显示的text设置的最大宽度
        int avail = maxWidth - tv.getPaddingLeft() - tv.getPaddingRight() - 10;
        // When no width is available the view's text size is left unchanged.
        if (avail > 0) {
            DisplayMetrics dm = tv.getResources().getDisplayMetrics();
            // Get the desired text size for the reference text at the current width
            TextPaint p = new TextPaint(tv.getPaint());
            // Starts from 17dp in pixels, and p measures at that size too. The
            // loop shrinks by 1 px per step until the text fits. If the text already fits, the
            // view is set to 17dp, which can enlarge it.
            float textSize = 17 * dm.density;
            p.setTextSize(textSize);
            // While the width of the reference text is too big for the
            // available width, make the text size a little smaller
            while (p.measureText(text) > avail) {
                textSize -= 1;
                p.setTextSize(textSize);
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

}
