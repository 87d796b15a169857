/*
 * Renders a chat card for a closed strategy trade from the StrategyEntity held by customMessage.
 * The card shows the order id and time, a stock name and code label shrunk to fit the screen, a
 * profit-and-loss figure tinted by its sign, entry and exit values, and a line of target, stop and
 * position values. ButterKnife fills the view fields in bindViews, so bindViews must run before
 * bindContent writes them. bindContent calls autoSizeText to choose a pixel text size before it
 * sets the label, then attaches click listeners to both layouts. The two static helpers open the
 * same stock or fund page from the entity's stock info.
 */
package com.priroren.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.chatroom.model.entity.StrategyEntity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;

public class MsgRcyViewHolderSell extends ChatMsgRcyWrapViewHolderBase320 {


    /**
     * The binding class fills these fields; each id must exist in chat_msg_sell_item, or binding
     * throws and names the field.
     */
    @BindView(R.id.text1)
    TextView mText1;
    @BindView(R.id.text2)
    TextView mText2;
    @BindView(R.id.text3)
    TextView mText3;
    @BindView(R.id.text4)
    TextView mText4;
    @BindView(R.id.text5)
    TextView mText5;
    @BindView(R.id.text6)
    TextView mText6;
    @BindView(R.id.text7)
    TextView mText7;
    @BindView(R.id.value1)
    TextView mValue1;
    @BindView(R.id.value2)
    TextView mValue2;
    @BindView(R.id.value3)
    TextView mValue3;
    @BindView(R.id.value4)
    TextView mValue4;
    @BindView(R.id.value5)
    TextView mValue5;
    @BindView(R.id.layout1)
    View mLayout1;
    @BindView(R.id.layout2)
    View mLayout2;

    public MsgRcyViewHolderSell(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_msg_sell_item;
    }

    @Override
    protected boolean hasBubble() {
        return true;
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected boolean showsLeftPortrait() {
        return true;
    }


    @Override
    protected void bindContent() {
        // The strategy must be non-null, because every line below dereferences body and its stock
        // info.
        final StrategyEntity body = customMessage.getStrategy();


        mText1.setText("平仓："+"单号"+body.getCallId());
        mText2.setText(body.getAddTime());

        Resources resources = mText3.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;

        // Available width is the screen width minus 185 dp. For example, a 1080 px screen at
        // density 3 gives 1080 - 555 = 525 px. The next line sets the same name(code) string, so
        // the chosen size fits exactly that text.
        autoSizeText(mText3, (int) (dm.widthPixels - 185 * density), body.getStockInfo().getStockName() + "(" + body.getStockInfo().getStockCode() + ")");

        mText3.setText(body.getStockInfo().getStockName() + "(" + body.getStockInfo().getStockCode() + ")");

        mText4.setText(body.getProfitAndLoss());

        mValue1.setText(body.getAddTimeExt());
        mValue2.setText(body.getOpeningPrice());
        mValue3.setText(body.getSellingTimeExt());
        mValue4.setText(body.getExitPrice());

        mValue5.setText("止盈 " + body.getTargetProfitPrice() + " · 止损 " + body.getStopLossPrice() + " · 仓位 " + body.getPosition());

        // A direction of 1 selects the first label; any other value, including 0, selects the
        // second.
        mText7.setText(body.getDirection() == 1 ? "买入：" : "沽出：");


        try {
            // A blank or non-numeric profit string goes to the catch, and mText4 to mText6 then
            // take C4, as zero does.
            Float fprofit = Float.valueOf(body.getProfitAndLoss());
            // C4 remains for a value of exactly zero and for "NaN", which parses but fails both
            // comparisons. Only a strictly positive value picks C12, and only a strictly negative
            // value picks C14; for example "1.5" gives C12 and "-0.2" gives C14.
            int color = itemView.getResources().getColor(R.color.C4);
            if (fprofit > 0) {
                color = itemView.getResources().getColor(R.color.C12);
            } else if (fprofit < 0) {
                color = itemView.getResources().getColor(R.color.C14);
            }

            // All three views take one color, so text4 to text6 always share a tint.
            mText4.setTextColor(color);
            mText5.setTextColor(color);
            mText6.setTextColor(color);

        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
            int neutral = itemView.getResources().getColor(R.color.C4);
            mText4.setTextColor(neutral);
            mText5.setTextColor(neutral);
            mText6.setTextColor(neutral);

        }

        // The listeners are created again on each bind, so a recycled holder's layouts act on the
        // current body and not on a previous message.
        mLayout1.setOnClickListener(new SellStrategyClickListener(body));
        mLayout2.setOnClickListener(new SellDetailClickListener(body));

    }

    /**
     * Maps the market string to a market id through StockMarketUtil, then passes that id with the
     * inner code, code, name and raw market to the navigator.
     */
    static final void onStockClick(StrategyEntity body, View view) {
        ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(body.getStockInfo().getMarket()), body.getStockInfo().getInnerCode(),
                body.getStockInfo().getStockCode(), body.getStockInfo().getStockName(), body.getStockInfo().getMarket());
    }

    /**
     * Performs the same navigation as onStockClick, using the same stock info fields.
     */
    static final void onPositionClick(StrategyEntity body, View view) {
        ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(body.getStockInfo().getMarket()), body.getStockInfo().getInnerCode()
                , body.getStockInfo().getStockCode(), body.getStockInfo().getStockName(), body.getStockInfo().getMarket());
    }


    /**
     * Measures on a copy of the view's paint, so the view itself changes only at the final
     * setTextSize. The size starts at 17 dp in pixels and drops 1 px per step until the measured
     * width fits. At density 2 the start is 34 px; text measuring 600 px against 500 available
     * stops at about 28 px.
     */
    private void autoSizeText(TextView textView, int maxWidth, String text) {
        int actualWidth = maxWidth - textView.getPaddingLeft() - textView.getPaddingRight() - 10;

        // If padding and the 10 px margin leave no positive width, the view keeps its current
        // size.
        if (actualWidth <= 0) return;

        DisplayMetrics dm = textView.getResources().getDisplayMetrics();

        float tsize;

        TextPaint textPaint = new TextPaint(textView.getPaint());

        tsize = 17 * dm.density;
        textPaint.setTextSize(tsize);

        do {

            float twidth = textPaint.measureText(text);

            if (twidth <= actualWidth) break;

            tsize -= 1;

            textPaint.setTextSize(tsize);

        } while (true);

        // The size is applied in raw pixels and capped at the 17 dp starting value.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize > 17 * dm.density ? 17 * dm.density : tsize);

    }
}
