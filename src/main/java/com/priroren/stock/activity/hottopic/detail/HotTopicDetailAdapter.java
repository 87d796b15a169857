/*
 * Binds each forum post into a list row with its title, time, like and reply counts, a thumbnail
 * and a level badge, and lets the user toggle a like from the row's heart icon. convert sets every
 * view on each bind because rows are recycled. The click handler it attaches calls toggleLike,
 * which changes the item in place along with the visible views, so later binds show the new state.
 */
package com.priroren.stock.activity.hottopic.detail;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.teldavan.library.data.model.BBSDetail;

import java.util.List;

public class HotTopicDetailAdapter extends BaseQuickAdapter<BBSDetail.DataBean, BaseViewHolder> {

    private SystemBasicActivity activity;
    private String keyword = "";

    /**
     * The activity is kept for the login check in toggleLike, and each row inflates
     * adapter_hottopic_detail.
     */
    public HotTopicDetailAdapter(SystemBasicActivity activity, @Nullable List<BBSDetail.DataBean> data) {
        super(R.layout.adapter_hottopic_detail, data);
        this.activity = activity;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BBSDetail.DataBean item) {
        helper.setText(R.id.ht_detail_title, item.getTitle());
        helper.setText(R.id.ht_detail_time_tv, item.getAddTime());
        // The like count view is captured as final so the click listener can update it without a
        // rebind.
        final TextView likeTV = (TextView) helper.getView(R.id.ht_detail_like_tv);
        likeTV.setText(String.valueOf(item.getLikeNum()));
        // The reply count gets the suffix 评论, so 3 replies show as 3评论.
        helper.setText(R.id.ht_detail_comment_tv, String.format("%d评论", item.getReplyNum()));
        String thumbnail = item.getThumbnail();
        // A null or empty thumbnail loads the bundled placeholder drawable instead, and only
        // remote images use the full disk cache strategy.
        if (!TextUtils.isEmpty(thumbnail)) {
            Glide.with(mContext)
                    .load(thumbnail)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) helper.getView(R.id.ht_detail_iv));
        } else {
            Glide.with(mContext)
                    .load(R.drawable.tiezi_zhanwei)
                    .centerCrop()
                    .into((ImageView) helper.getView(R.id.ht_detail_iv));
        }
        ImageView jingView = (ImageView) helper.getView(R.id.ht_detail_jing);
        // Level 4 shows the hot label and level 2 the featured label. Any other value hides the
        // badge with GONE so a recycled row does not keep an earlier badge.
        if (4 == item.getLevelStatus()) {
            jingView.setVisibility(View.VISIBLE);
            jingView.setImageResource(R.drawable.topic_lable_hot);
        } else if (2 == item.getLevelStatus()) {
            jingView.setVisibility(View.VISIBLE);
            jingView.setImageResource(R.drawable.topic_lable_featured);
        } else {
            jingView.setVisibility(View.GONE);
        }
        // Both branches set the icon so a recycled row never shows the previous item's like state.
        final ImageView likeIv = (ImageView) helper.getView(R.id.ht_detail_like_iv);
        if (item.getLike() == 0) { //0为没点赞，1为点赞
            //评论未点赞
            likeIv.setImageResource(R.drawable.find_like);
        } else {
            likeIv.setImageResource(R.drawable.find_like_press);
        }

        helper.getView(R.id.ht_detail_like_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                toggleLike(item, likeIv, likeTV);
            }
        });
    }

    /**
     * Runs only when UserManager.checkLoginTo returns false. It flips the like flag, moves the
     * count by one and sends the new flag with the post id through
     * ActivityNavigator.requestMidSort. For example, likeNum 5 with like 0 becomes like 1, shows
     * 6, stores likeNum 6 and gets the pressed icon, and a second tap goes back to 5.
     */
    private void toggleLike(BBSDetail.DataBean item, ImageView likeIv, TextView likeTV) {
        //检查用户登录
        if (!UserManager.checkLoginTo(activity, 1)) {
            if (item.getLike() == 0) { //0为没点赞，1为点赞
                //评论未点赞
                item.setLike(1);
                likeTV.setText(String.valueOf(item.getLikeNum() + 1));
                item.setLikeNum(item.getLikeNum() + 1);
                likeIv.setImageResource(R.drawable.find_like_press);
                ActivityNavigator.requestMidSort(89, item.getBbsId() + "", item.getBbsId() + "", 1);
            } else {
                item.setLike(0);
                likeTV.setText(String.valueOf(item.getLikeNum() - 1));
                item.setLikeNum(item.getLikeNum() - 1);
                //评论已经点过赞
                ActivityNavigator.requestMidSort(89, item.getBbsId() + "", item.getBbsId() + "", 0);
                likeIv.setImageResource(R.drawable.find_like);
            }
        }
    }
}
