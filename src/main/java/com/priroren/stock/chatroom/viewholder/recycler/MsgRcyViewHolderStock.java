/*
 * Renders a quantified stock recommendation card in chat. The card has a header that quotes the
 * source user and content, a table with one inflated key/value row per price-range entry, the
 * stock's name, code, price and change line, and divider colors chosen by sender. bindViews caches
 * the views once through getView. bindContent then fills them on every bind from customMessage's
 * quantification entity, and blanks the fields and the arrow when that entity is null. The tint
 * comes from StockFormatter and the arrow from the sign of the same numeric string.
 */
package com.priroren.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.priroren.stock.image.basic.StockFormatter;

import java.util.List;

public class MsgRcyViewHolderStock extends ChatMsgRcyWrapViewHolderBase320 {
    private TextView messageText;
    private TextView subText;
    private TextView moreText;
    private TextView stockNameView;
    private TextView stockCodeView;
    private TextView stockPriceView;
    private TextView upDownView;
    private TableLayout itemTable;
    private View dividerTop;
    private View dividerBottom;
    private ImageView iconView;

    public MsgRcyViewHolderStock(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_msg_stock_rmd_item;
    }

    @Override
    protected boolean hasBubble() {
        return true;
    }

    @Override
    protected void bindViews() {
        messageText = (TextView) getView(R.id.text1);
        subText = (TextView) getView(R.id.text2);
        moreText = (TextView) getView(R.id.moreTv);
        stockNameView = (TextView) getView(R.id.stockName);
        stockCodeView = (TextView) getView(R.id.stockCode);
        stockPriceView = (TextView) getView(R.id.stockPrice);
        upDownView = (TextView) getView(R.id.upDown);
        dividerTop = getView(R.id.divider1);
        dividerBottom = getView(R.id.divider2);
        itemTable = (TableLayout) getView(R.id.itemLayout);
        iconView = (ImageView) getView(R.id.img1);
    }

    @Override
    protected boolean showsLeftPortrait() {
        return true;
    }

    /**
     * This is an empty hook called in bindContent before the text is set; a subclass may override
     * it.
     */
    protected void bindTime() {
    }

    @Override
    protected void bindContent() {
        ChatRoomCustomMessage.QuantificationEntity body = customMessage.getQuantification();
        // The header reads customMessage's source user name and content whether or not the
        // quantification body exists.
        SpannableStringBuilder ssb = new SpannableStringBuilder("@" + customMessage.getSourceUserName() + ": ").append(customMessage.getSourceContent());

        bindTime();
        messageText.setText(ssb);
        iconView.setImageResource(R.drawable.live_icon_quantization);

        // Rows are removed before rebuilding, so a recycled holder never shows the previous
        // message's rows; with a null body, a null list or an empty list the table stays empty.
        itemTable.removeAllViews();

        if (body != null) {


            subText.setText(body.getBottom());

            List<ChatRoomCustomMessage.QuantificationEntity.Entity> _list = body.getPriceRange();


            if (_list != null && !_list.isEmpty()) {
                for (ChatRoomCustomMessage.QuantificationEntity.Entity item : _list) {
                    // attachToRoot is false so the table's layout params apply; the row is then
                    // added below, one per entry, in list order.
                    View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_msg_stock_key_value, itemTable, false);
                    TextView key = (TextView) view.findViewById(R.id.itemKey);
                    TextView value = (TextView) view.findViewById(R.id.itemValue);

                    key.setText(item.getKey());
                    value.setText(item.getValue());

                    itemTable.addView(view);
                }
            }

            stockCodeView.setText(body.getStockCode());
            stockNameView.setText(body.getStockName());
            stockPriceView.setText(body.getNowprice());
            // The change line is newprice, two spaces, then the rate with a percent sign, for
            // example "0.35  1.20%".
            upDownView.setText(body.getNewprice() + "  " + body.getUpdownRate() + "%");

            // Both the tint and the arrow read getNewprice and not getNowprice, so the displayed
            // price is colored by the change value.
            int color = StockFormatter.colorByNumericString(body.getNewprice());

            stockPriceView.setTextColor(color);
            upDownView.setTextColor(color);

            try {
                // A positive value shows the red up arrow, a negative value shows the green
                // drawable, and zero clears it; for example "-0.15" selects the green one.
                double newPrice = Double.parseDouble(body.getNewprice());

                if (newPrice > 0) {
                    stockPriceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_askstock_red_uparrow, 0);
                } else if (newPrice < 0) {
                    stockPriceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_askstock_green_uparrow, 0);
                } else {
                    stockPriceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                }

            } catch (Exception e) {
                // A null or non-numeric newprice lands here and clears the arrow, since
                // parseDouble throws on both and Exception catches both.
                stockPriceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            }
        } else {
            // Every field is blanked so text from an earlier bound message cannot remain.
            subText.setText("");
            stockCodeView.setText("");
            stockNameView.setText("");
            stockPriceView.setText("");
            upDownView.setText("");
            stockPriceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }


        // 根据是否本人及用户图标类型设置分割线颜色
        if (isSelf()) {
            // On one's own message, icon type 9 gives red dividers and any other type gives white;
            // messages from others always get blue.
            if (getUserIconType() == 9) {
                dividerTop.setBackgroundColor(dividerTop.getResources().getColor(R.color.chat_at_message_red_divider));
                dividerBottom.setBackgroundColor(dividerBottom.getResources().getColor(R.color.chat_at_message_red_divider));
            } else {
                dividerTop.setBackgroundColor(dividerTop.getResources().getColor(R.color.chat_at_message_white_divider));
                dividerBottom.setBackgroundColor(dividerBottom.getResources().getColor(R.color.chat_at_message_white_divider));
            }
        } else {
            dividerTop.setBackgroundColor(dividerTop.getResources().getColor(R.color.chat_at_message_blue_divider));
            dividerBottom.setBackgroundColor(dividerBottom.getResources().getColor(R.color.chat_at_message_blue_divider));
        }


        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        };

        stockCodeView.setOnClickListener(clickListener);
        stockNameView.setOnClickListener(clickListener);

    }
}
