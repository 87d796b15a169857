/*
 * Binds each plan entry to a list row: the plan name, a state shown either as text on a coloured
 * badge or as an icon, and up to four key/value trade cells. createItemView gets a holder for the
 * row layout and picks the badge or icon from the state code. It then fills the cells from the
 * entry's trade list and hides unused cells and rows. The first value's colour follows its content
 * unless the plan is in the no-deal state.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.NoteList.PlanListDataBean;
import com.priroren.stock.data.entity.NoteList.PlanListDataBean.TradeListInfoBean;
import com.priroren.stock.image.basic.StockFormatter;

import java.util.List;

public class PlanListAdapter extends BaseListAdapter<PlanListDataBean> {
    Context context;

    public PlanListAdapter(Context context, List<PlanListDataBean> mData) {
        super(mData);
        this.context = context;
    }

    @Override
    protected CommonViewHolder createItemView(int position, View convertView, ViewGroup parent) {
        PlanListDataBean bean = (PlanListDataBean) getItem(position);

        CommonViewHolder holder = CommonViewHolder.get(convertView, parent,
                R.layout.item_other_invest_note);

        TextView titleText = (TextView) holder.findView(R.id.tv_title);
        titleText.setText(bean.getPlanName());

        ImageView complete = (ImageView) holder.findView(R.id.iv_complete);
        TextView progress = (TextView) holder.findView(R.id.tv_progress);
        progress.setText(bean.getPlanState());
        //第三个字段的状态
        if(bean.getStateCode() == -2){//iv_complete显示失败图标
            progress.setVisibility(View.INVISIBLE);
            complete.setVisibility(View.VISIBLE);
            complete.setImageResource(R.drawable.note_tag_failed);
        } else if (bean.getStateCode() == -1) {//未成交，iv_complete显示为未成交图标
            progress.setVisibility(View.INVISIBLE);
            complete.setVisibility(View.VISIBLE);
            complete.setImageResource(R.drawable.note_tag_no_deal);
        }else if (bean.getStateCode() == 0) {//progress显示黄色背景
            progress.setBackgroundResource(R.drawable.state_yellow);
            progress.setVisibility(View.VISIBLE);
            complete.setVisibility(View.INVISIBLE);
        } else if (bean.getStateCode() == 1) {//progress显示红色背景
            progress.setBackgroundResource(R.drawable.state_red);
            progress.setVisibility(View.VISIBLE);
            complete.setVisibility(View.INVISIBLE);
        } else if (bean.getStateCode() == 2) {//已完成，iv_complete显示已完成图标
            progress.setVisibility(View.INVISIBLE);
            complete.setVisibility(View.VISIBLE);
            complete.setImageResource(R.drawable.note_tag_finish);
        }

        //交易信息字段
        List<TradeListInfoBean> tradeListInfo = bean.getTradeListInfo();
        View layout1 = holder.findView(R.id.layout1);
        View layout2 = holder.findView(R.id.layout2);
        View layout3 = holder.findView(R.id.layout3);

        TextView key1 = (TextView) holder.findView(R.id.tv_key1);
        TextView key2 = (TextView) holder.findView(R.id.tv_key2);
        TextView key3 = (TextView) holder.findView(R.id.tv_key3);
        TextView key4 = (TextView) holder.findView(R.id.tv_key4);
        TextView value1 = (TextView) holder.findView(R.id.tv_value1);
        TextView value2 = (TextView) holder.findView(R.id.tv_value2);
        TextView value3 = (TextView) holder.findView(R.id.tv_value3);
        TextView value4 = (TextView) holder.findView(R.id.tv_value4);

        TextView[] keys = {key1, key2, key3, key4};
        TextView[] values = {value1, value2, value3, value4};
        // A null or empty trade list hides all three rows. Otherwise every cell is made visible
        // first, so a cell hidden by an earlier pass over the same views comes back.
        if (tradeListInfo != null && tradeListInfo.size() > 0) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.VISIBLE);

            for (int i = 0; i < keys.length; i++) {
                keys[i].setVisibility(View.VISIBLE);
                values[i].setVisibility(View.VISIBLE);
            }
            //初始化数据
            int length = Math.min(keys.length, tradeListInfo.size());
            for (int i = 0; i < length; i++) {
                keys[i].setText(StockFormatter.stripPlusSign(tradeListInfo.get(i).getKey()));
                values[i].setText(StockFormatter.stripPlusSign(tradeListInfo.get(i).getValue()));
            }

            //如果单元格数量大于数据数量，隐藏多余的单元格
            if (keys.length > tradeListInfo.size()) {
                int hintLength = tradeListInfo.size();
                for (int i = hintLength; i < keys.length; i++) {
                    keys[i].setVisibility(View.INVISIBLE);
                    values[i].setVisibility(View.INVISIBLE);
                }
            }
            //如果需要显示的数量小于等于两个，就将第二行和第三行隐藏
            if (tradeListInfo.size() <= 2) {
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
            }

            //如果是未成交就用灰色字
            if (bean.getStateCode() == -1) {
                value1.setTextColor(context.getResources().getColor(R.color.color_gray_text));
            } else {//否则根据内容颜色显示相应颜色
                // Only the first value is coloured, and colorByChangeText picks the colour from
                // that value's text.
                value1.setTextColor(StockFormatter.colorByChangeText(tradeListInfo.get(0).getValue()));
            }
        } else {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
        }

        return holder;
    }

}
