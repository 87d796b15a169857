/*
 * Binds a list of CoursePayDateData rows into course_pay_date_item views for an AdapterView, one
 * row per list element. getView reuses recycled rows through a ViewHolder stored as the view tag.
 * It then sets the price, date, struck-through original price, a discount corner mark and the
 * selected or unselected styling from each row's string flags. Each visual property touched in one
 * branch is also set in the other, because a recycled row still carries the state of the element
 * it showed before.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.CoursePayDateData;
import com.priroren.stock.tool.StringUtils;

import java.util.List;

public class CoursePayDateAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Held by reference to the caller's list; getCount reads its size on each call, so it must not
     * be null.
     */
    List<CoursePayDateData> items;

    public CoursePayDateAdapter(Context cnt, List<CoursePayDateData> list) {
        inflater = LayoutInflater.from(cnt);
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row: it is inflated and its children are looked up once
        // and cached in the holder, so later binds skip findViewById.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.course_pay_date_item, null);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.course_pay_date_layout);
            holder.discountIcon = (ImageView) convertView.findViewById(R.id.discount_iv);
            holder.discountText = (com.priroren.stock.ui.component.RotateTextView) convertView.findViewById(R.id.discount_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.price_tv);
            holder.dateText = (TextView) convertView.findViewById(R.id.date_tv);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_iv);
            holder.originalPriceText = (TextView) convertView.findViewById(R.id.original_price_tv);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final CoursePayDateData item = items.get(position);
        // Reset before every bind because only the code-100 path below shows the image mark;
        // without this a recycled row could keep an old image.
        holder.discountIcon.setVisibility(View.GONE);//初始化角标图片属性
        if("1".equals(item.getIsDiscount()))//是否开启打折
        {
            holder.originalPriceText.setVisibility(View.VISIBLE);
            holder.originalPriceText.setText(item.getIprice());
            holder.discountText.setVisibility(View.VISIBLE);
            try {
                // discountstate is parsed as a number. A value from 1 to 9 shows text such as 8折
                // on the rotated label, and 100 shows an image mark instead. Any other value hides
                // the label, as does a non-numeric or null value that throws. For example "7"
                // gives 7折, while "10" hides the label.
                Integer i = Integer.parseInt(item.getDiscountstate());
                if (i > 0 && i < 10) {//规定折扣范围
                    holder.discountText.setText(i + "折");
                } else if (i == 100) {//图片角标
                    holder.discountIcon.setVisibility(View.VISIBLE);//显示角标图片
                    holder.discountText.setVisibility(View.GONE);//隐藏文字角标
                    String url = null;
                    // The image depends on selection: discountpic1 when the row is selected,
                    // discountpic2 otherwise.
                    if("1".equals(item.getSelectType()))//选中状态
                    {
                        url = item.getDiscountpic1();
                    }else{
                        url = item.getDiscountpic2();
                    }
                    StringUtils.loadImage(url,holder.discountIcon,0);

                } else {//其他状态
                    holder.discountText.setVisibility(View.GONE);
                }
            } catch (Exception e) {//发生异常
                holder.discountText.setVisibility(View.GONE);
            }

        }else
        {
            holder.originalPriceText.setVisibility(View.GONE);
            holder.discountText.setVisibility(View.GONE);
        }
        // getDiscount supplies the price always shown; getIprice above is the original price,
        // shown only when the discount flag is "1".
        holder.priceText.setText(item.getDiscount());
        holder.dateText.setText(item.getDate());
        //设置原价删除线格式显示
        holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // A selectType of "1" marks the chosen row with the check icon, the selected frame and the
        // selected corner-mark background. Any other value, including null, gets the unselected
        // set.
        if ("1".equals(item.getSelectType())) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.layout.setBackgroundResource(R.drawable.shape_select_white_red_s);//点击状态
            holder.discountText.setBackgroundResource(R.drawable.live_pitchon_cornermark);


        } else{
            holder.selectIcon.setVisibility(View.GONE);
            holder.layout.setBackgroundResource(R.drawable.shape_select_white_red_n);//非点击状态
            holder.discountText.setBackgroundResource(R.drawable.live_cornermark);

        }


        return convertView;
    }

    class ViewHolder {
        RelativeLayout layout;
        com.priroren.stock.ui.component.RotateTextView discountText;
        TextView priceText;
        TextView dateText;
        ImageView selectIcon;
        TextView originalPriceText;
        ImageView discountIcon;

    }

}
