/*
 * Adapter for the topic list in HotTopicActivity: each BBSListData.DataBean is bound to a row with
 * a background image, title, description and a level label.
 */
package com.priroren.stock.activity.hottopic;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;
import com.priroren.stock.R;
import com.teldavan.library.data.model.BBSListData;

import java.util.List;

public class HottopicAdapter extends BaseQuickAdapter<BBSListData.DataBean, BaseViewHolder> {
    public HottopicAdapter(@Nullable List<BBSListData.DataBean> data) {
        super(R.layout.adapter_hottopic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BBSListData.DataBean item) {
        // With no background URL the placeholder is set explicitly, so a recycled row does not
        // keep the previous item's image.
        if (!TextUtils.isEmpty(item.getListBackground())){
            Glide.with(mContext).load(item.getListBackground()).centerCrop().into((ImageView)helper.getView(R.id.adapter_ht_iv));
        } else {
            ((ImageView)helper.getView(R.id.adapter_ht_iv)).setImageResource(R.drawable.list_zhanwei);
        }
        helper.setText(R.id.adapter_ht_title,item.getTitle());
        helper.setText(R.id.adapter_ht_content,item.getDescribe());
        ImageView hot = (ImageView)helper.getView(R.id.ht_adapter_hot_iv);
        // Level status 4 shows the hot label and 2 the featured label; other values hide the view,
        // again because rows are reused.
        if (4 == item.getLevelStatus()){
            hot.setVisibility(View.VISIBLE);
            hot.setImageResource(R.drawable.topic_lable_hot);
        } else if (2 == item.getLevelStatus()){
            hot.setVisibility(View.VISIBLE);
            hot.setImageResource(R.drawable.topic_lable_featured);
        } else {
            hot.setVisibility(View.GONE);
        }
    }
}
