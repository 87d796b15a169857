package com.priroren.stock.chatroom.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.entity.UserCourse;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.BaseListAdapter;

/**
 * The user's bought courses; a row opens the course.
 */
public class CourseAdapter2 extends BaseListAdapter<UserCourse.Item> {

    @Override
    protected CommonViewHolder createItemView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(convertView, parent, R.layout.item_live_recommend_2);
        final UserCourse.Item item = getData().get(position);
        StringUtils.loadImage(item.getUserLogoUrl(), (ImageView) holder.findView(R.id.userImg), R.drawable.user_male);
        ((TextView) holder.findView(R.id.text1)).setText(item.getCourseName());
        ((TextView) holder.findView(R.id.text2)).setText(item.getUserName());
        ((TextView) holder.findView(R.id.text3)).setText(item.getCourseInshort());
        ((TextView) holder.findView(R.id.text4)).setText(item.getExpireText());
        bindTag((TextView) holder.findView(R.id.text5), item.getLable());
        ((TextView) holder.findView(R.id.live_button)).setText(item.getGotoText());
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (v.getContext() instanceof SystemBasicActivity) {
                    CourseActions.openCourseDetail((SystemBasicActivity) v.getContext(), item.getCourseId());
                }
            }
        };
        holder.findView(R.id.live_layout).setOnClickListener(open);
        holder.findView(R.id.live_button).setOnClickListener(open);
        holder.findView(R.id.divider).setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        return holder;
    }

    static void bindTag(TextView tagText, String tag) {
        if (TextUtils.isEmpty(tag)) {
            tagText.setVisibility(View.GONE);
        } else {
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(tag);
        }
    }

    /**
     * Lives the user follows or may like; a row opens the live room.
     */
    public static class CourseItemAdapter extends BaseListAdapter<UserCourse.Item> {

        @Override
        protected CommonViewHolder createItemView(int position, View convertView, ViewGroup parent) {
            CommonViewHolder holder = getViewHolder(R.layout.item_live_recommend_2, position, convertView, parent);
            bindCourseItem(parent.getContext(), holder, getData().get(position));
            holder.findView(R.id.divider).setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            return holder;
        }

        protected CommonViewHolder getViewHolder(int layoutId, int position, View convertView, ViewGroup parent) {
            return CommonViewHolder.get(convertView, parent, layoutId);
        }

        protected void bindCourseItem(Context context, CommonViewHolder holder, final UserCourse.Item item) {
            StringUtils.loadImage(item.getUserLogoUrl(), (ImageView) holder.findView(R.id.userImg), R.drawable.user_male);
            ((TextView) holder.findView(R.id.text1)).setText(item.getLiveTitle());
            ((TextView) holder.findView(R.id.text2)).setText(item.getUserName());
            ((TextView) holder.findView(R.id.text3)).setText(item.getShowLiveText());
            ((TextView) holder.findView(R.id.text4)).setText(item.getTip());
            bindTag((TextView) holder.findView(R.id.text5), item.getLable());
            ((TextView) holder.findView(R.id.live_button)).setText(item.getGotoText());
            View.OnClickListener open = new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (v.getContext() instanceof Activity) {
                        LiveManager.moveToTextLive((Activity) v.getContext(), item.getLiveId());
                    }
                }
            };
            holder.findView(R.id.live_layout).setOnClickListener(open);
            holder.findView(R.id.live_button).setOnClickListener(open);
        }
    }
}
