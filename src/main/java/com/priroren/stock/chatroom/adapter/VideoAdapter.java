/*
 * Video list adapters with three row styles that share one layout. The base binds cover, title,
 * user name, live text and time span. VipVideoAdapter binds the live name instead and toggles a
 * divider, a VIP tag, a course tag and the start time. SingleLineVideoAdapter reuses the base
 * binding, then hides the course tag, shows the start time when present and limits the title to
 * one line.
 */
package com.priroren.stock.chatroom.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.chatroom.model.entity.VideoEntity;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.BaseListAdapter;

// CHECKSTYLE:OFF

public class VideoAdapter extends BaseListAdapter<VideoEntity>
{

  @Override
	protected CommonViewHolder createItemView(int position, View convertView, ViewGroup parent)
  {
    CommonViewHolder holder = CommonViewHolder.get(convertView, parent, R.layout.item_fine_video);

    VideoEntity data = getData().get(position);

    StringUtils.loadImage(data.getImgUrl(),
                                  (ImageView) holder.findView(R.id.img_item),
                                  R.drawable.line);
    ((TextView) holder.findView(R.id.tv_title)).setText(data.getTitle());
    ((TextView) holder.findView(R.id.tv_note)).setText(data.getUserName());
    ((TextView) holder.findView(R.id.tv_count)).setText(data.getLiveText());
    ((TextView) holder.findView(R.id.tv_time)).setText(data.getTimeSpan());
    return holder;
  }

  /**
   * Replaces the base binding instead of calling super, so tv_count is left untouched here.
   */
  public static class VipVideoAdapter extends VideoAdapter
  {

    @Override
		protected CommonViewHolder createItemView(int position,
        View convertView, ViewGroup parent)
    {
      CommonViewHolder holder = CommonViewHolder.get(convertView,
                                                     parent,
                                                     R.layout.item_fine_video);

      VideoEntity data = getData().get(position);

      StringUtils.loadImage(data.getImgUrl(),
                                    (ImageView) holder.findView(R.id.img_item),
                                    R.drawable.line);

      ((TextView) holder.findView(R.id.tv_title)).setText(data.getLiveName());
      ((TextView) holder.findView(R.id.tv_note)).setText(data.getUserName());
      ((TextView) holder.findView(R.id.tv_time)).setText(data.getTimeSpan());
      // Only the last row hides its divider, with INVISIBLE so its space is kept. For example,
      // with 5 items only position 4 hides it.
      if (position == getCount() - 1)
        {
          holder.findView(R.id.divider).setVisibility(View.INVISIBLE);
        }
      else
        {
          holder.findView(R.id.divider).setVisibility(View.VISIBLE);
        }
      // The VIP tag shows only when isfee is exactly the string "1"; null or any other value hides
      // it.
      if (TextUtils.equals("1", data.getIsfee()))
        {
          holder.findView(R.id.vipTag).setVisibility(View.VISIBLE);
        }
      else
        {
          holder.findView(R.id.vipTag).setVisibility(View.GONE);
        }
      // The course tag shows whenever a course id is present. Each branch sets visibility both
      // ways because rows are recycled.
      if (!TextUtils.isEmpty(data.getCourseID()))
        {
          holder.findView(R.id.tv_isfee_tag).setVisibility(View.VISIBLE);
        }
      else
        {
          holder.findView(R.id.tv_isfee_tag).setVisibility(View.GONE);
        }
      // The start time shows and is filled only when non-empty; otherwise it is removed from
      // layout.
      if (!StringUtils.isEmpty(data.getStarttime()))
        {
          holder.findView(R.id.starttime).setVisibility(View.VISIBLE);
          ((TextView) holder.findView(R.id.starttime)).setText(data.getStarttime());
        }
      else
        {
          holder.findView(R.id.starttime).setVisibility(View.GONE);
        }
      return holder;
    }
  }

  public static class SingleLineVideoAdapter extends VideoAdapter
  {

    @Override
		protected CommonViewHolder createItemView(int position,
        View convertView, ViewGroup parent)
    {
      // Starts from the base binding, so every base field is set before the adjustments below.
      CommonViewHolder holder = super.createItemView(position, convertView, parent);

      VideoEntity data = getData().get(position);

      // Hidden unconditionally, overriding any visibility left on a recycled view.
      holder.findView(R.id.tv_isfee_tag).setVisibility(View.GONE);

      if (!StringUtils.isEmpty(data.getStarttime()))
        {
          holder.findView(R.id.starttime).setVisibility(View.VISIBLE);
          ((TextView) holder.findView(R.id.starttime)).setText(data.getStarttime());
        }
      else
        {
          holder.findView(R.id.starttime).setVisibility(View.GONE);
        }

      ((TextView) holder.findView(R.id.tv_title)).setSingleLine(true);
      ((TextView) holder.findView(R.id.tv_title)).setEllipsize(TextUtils.TruncateAt.END) ;

      return holder;
    }

  }
}
