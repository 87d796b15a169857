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
        bindRow(holder, item, item.getCourseName(), item.getCourseInshort(), item.getExpireText(), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (v.getContext() instanceof SystemBasicActivity) {
                    CourseActions.openCourseDetail((SystemBasicActivity) v.getContext(), item.getCourseId());
                }
            }
        });
        holder.findView(R.id.divider).setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        return holder;
    }

    /**
     * Fills an item_live_recommend row: teacher image, title with the item's tag, teacher, the two
     * text lines and the button; the row and the button both open.
     */
    static void bindRow(CommonViewHolder holder, UserCourse.Item item, String title, String text, String note,
                        View.OnClickListener open) {
        StringUtils.loadImage(item.getUserLogoUrl(), (ImageView) holder.findView(R.id.userImg), R.drawable.user_male);
        ((TextView) holder.findView(R.id.text1)).setText(title);
        ((TextView) holder.findView(R.id.text2)).setText(item.getUserName());
        ((TextView) holder.findView(R.id.text3)).setText(text);
        ((TextView) holder.findView(R.id.text4)).setText(note);
        TextView tagText = holder.findView(R.id.text5);
        if (TextUtils.isEmpty(item.getLable())) {
            tagText.setVisibility(View.GONE);
        } else {
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(item.getLable());
        }
        ((TextView) holder.findView(R.id.live_button)).setText(item.getGotoText());
        holder.findView(R.id.live_layout).setOnClickListener(open);
        holder.findView(R.id.live_button).setOnClickListener(open);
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
            bindRow(holder, item, item.getLiveTitle(), item.getShowLiveText(), item.getTip(), new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (v.getContext() instanceof Activity) {
                        LiveManager.moveToTextLive((Activity) v.getContext(), item.getLiveId());
                    }
                }
            });
        }
    }
}
