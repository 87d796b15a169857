/*
 * Adapter for hot-topic rows backed by HotTopicBean items: convert fills the thumbnail, title,
 * description and a hot label for each row, while getItemCount caps how many rows the list shows.
 */
package com.priroren.stock.activity.hottopic;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.HotTopicBean;

public class HotTopicFindAdapter extends BaseQuickAdapter<HotTopicBean, BaseViewHolder> {
    @Override
    public int getItemCount() {
        // The count is at most 2, and never more than the adapter itself holds.
        return Math.min(2, super.getItemCount());
    }

    @Override
    protected void convert(BaseViewHolder helper, HotTopicBean item) {
        View itemView = helper.getView(R.id.item_rl);
        // The row's tag holds the URL of the thumbnail last loaded into it, so a rebound row
        // showing the same item skips a new Glide load.
        if (!item.getThumbnail().equals(itemView.getTag())){
            itemView.setTag(item.getThumbnail());
            Glide.with(mContext).load(item.getThumbnail())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into( (ImageView) helper.getView(R.id.adapter_ht_iv));

        }
        helper.setText(R.id.adapter_ht_title,item.getTitle());
        helper.setText(R.id.adapter_ht_content,item.getDescribe());
        ImageView hot = (ImageView)helper.getView(R.id.ht_adapter_hot_iv);
        // Level status 4 shows the hot label; any other value hides it, which also clears a label
        // left on a recycled row.
        if (4 == item.getLevelStatus()){
            hot.setVisibility(View.VISIBLE);
            hot.setImageResource(R.drawable.topic_lable_hot);
        }else {
            hot.setVisibility(View.GONE);
        }
    }

    protected HotTopicFindAdapter() {
        // Starts with the hot topic row's layout and no data.
        super(R.layout.adapter_hottopic, null);
    }
}
