/*
 * Binds course list rows: the name, the notice, and an action button styled by whether the user
 * has a relation to the course. Each row also gets a row of tags in which a matching substring can
 * be colored. The empty-state row tells the user the host has no courses yet and that following
 * the host brings course notices.
 */
package com.priroren.stock.chatroom.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.chatroom.model.entity.Course;
import com.priroren.stock.ui.component.BaseListAdapter;

import java.util.List;

// CHECKSTYLE:OFF

public class CourseAdapter extends BaseListAdapter<Course>
{

  @Override
	protected CommonViewHolder createItemView(int position, View convertView, ViewGroup parent)
  {
    CommonViewHolder holder = CommonViewHolder.get(convertView,
                                                   parent,
                                                   R.layout.from_master_course_item_2);
    Course course = (Course) getItem(position);
    ((TextView) holder.findView(R.id.courseNameTV)).setText(course.getCourseName());
    ((TextView) holder.findView(R.id.liveInfoTv)).setText(course.getNotice());
    View btn =  holder.findView(R.id.buttonLayout);
    TextView buttonText = ((TextView) holder.findView(R.id.buttonText));
    buttonText.setText(course.getButtonText());
    // Relation 0 gives the purchase style, with white text and a trailing arrow. Any other value
    // gives the enter style and clears the icon, which must be reset because a recycled row keeps
    // earlier drawables.
    if(course.getRelation()==0)
    {
      btn.setBackgroundResource( R.drawable.buy_course_button);
      buttonText.setTextColor(buttonText.getResources().getColor(R.color.color_white));
      buttonText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.trade_button_arrow,0);
    }
    else
    {
      btn.setBackgroundResource(R.drawable.enter_course_button);
      buttonText.setTextColor(buttonText.getResources().getColor(R.color.chat_room_blue));
      buttonText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
    }
    LinearLayout tagLayout =(LinearLayout) holder.findView(R.id.tagLayout);
    List<Course.TagListEntity> tagList = course.getTagList();
    if(tagList!=null&&!tagList.isEmpty()){
        tagLayout.setVisibility(View.VISIBLE);
        // Clearing first matters because a recycled row may still hold tags from an earlier
        // course.
        tagLayout.removeAllViews();
        for(Course.TagListEntity tmp:tagList){
            TextView tag = (TextView)LayoutInflater.from(tagLayout.getContext()).inflate(R.layout.chat_course_item_tag, tagLayout, false);
            // Plain text is used when the match text or color is empty or the text does not
            // contain the match. For example, text "Live now" with match "now" and a color goes on
            // to be highlighted.
            if(TextUtils.isEmpty(tmp.getMatchText())||TextUtils.isEmpty(tmp.getColor())||(tmp.getText().length()<tmp.getMatchText().length())||!tmp.getText().contains(tmp.getMatchText())){
                tag.setText(tmp.getText());
            }else{
                int start = tmp.getText().indexOf(tmp.getMatchText());
                if(start==-1){
                    tag.setText(tmp.getText());
                    return holder;
                }
                // For text "Live now" and match "now", start is 5 and end is 8, so the span covers
                // the last three characters.
                int end = start+tmp.getMatchText().length();

                SpannableString spannableString = new SpannableString(tmp.getText());
                try{
                    // parseColor throws IllegalArgumentException for an unrecognized color string;
                    // the tag then shows the text uncolored.
                    int color = Color.parseColor(tmp.getColor());
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    spannableString.setSpan(span,start,end,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }catch (IllegalArgumentException e){

                }
                tag.setText(spannableString);
            }
            tagLayout.addView(tag);
        }

    }else{
        // A null or empty tag list hides the whole tag row.
        tagLayout.setVisibility(View.GONE);
    }
    return holder;
  }
    /**
     * Empty-state row: fixed message, the no-course image shown and the action button hidden.
     */
    @Override
    protected CommonViewHolder createEmptyView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(convertView,
                parent,
                R.layout.chat_course_empty_view);
        ((TextView) holder.findView(R.id.emptyText)).setText("该播主暂无课程，关注播主即可及时收到开课通知");
        ((ImageView) holder.findView(R.id.emptyImg)).setImageResource(R.drawable.no_course);
        holder.findView(R.id.emptyImg).setVisibility(View.VISIBLE);
        holder.findView(R.id.emptyButton).setVisibility(View.GONE);
        return holder;
    }
}
