/*
 * Drop-down list for choosing a fund record type: each entry of options becomes a centred text
 * row, rows are split by one-pixel lines, and the row at the initial selection is red. Tapping a
 * row recolours it, sends its index as the what of an empty message to resultHandler, and
 * dismisses the popup. A touch that reaches the content view itself, and not a row, also dismisses
 * it. The constructor builds the whole window through initPopup and measures the list, so show can
 * place the popup above or below the anchor from the anchor's height on screen.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.helper.DeviceInfo;

/**
 * 基金-资金记录-类型筛选
 */
public class FundRecordTypePopup {
    private Context context;
    private View anchorView;
    private View popupLayout;
    private int popupHeight = 0;
    private int popupWidth = 0;
    private int initialSelection = -1;
    private Handler resultHandler;
    /**
     * Set from the constructor's initialSelection; a value outside 0 to options.length-1
     * highlights no row.
     */
    private int selectedIndex = 0;
    /**
     * Must not be null, since initPopup reads its length; an empty array gives a popup with no
     * rows.
     */
    private String[] options;
    public PopupWindow popupWindow;//弹出框主体
    public void dismiss() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }
    public FundRecordTypePopup(Context context, View anchorView, Handler resultHandler, String[] options, int initialSelection) {
        super();
        this.context = context;
        this.anchorView = anchorView;
        this.resultHandler = resultHandler;
        this.options = options;
        this.selectedIndex = initialSelection;
        initPopup();
    }
    private void initPopup() {
        LayoutInflater inflater=(LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView=inflater.inflate(R.layout.pop_select_fund_record_type, null);

        // A touch on the content background, outside any row, closes the popup.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returning false leaves the event unconsumed, so the view's normal touch handling
                // still runs after dismiss.
                return false;
            }
        });
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.ll_pop_layout);

        View lineView = null;
        TextView textView = null;

        // 循环创建条目
        for (int i = 0; i < options.length; i++) {
            // 创建分割线
            lineView = new View(context);
            // A separator is made on every pass but added only between rows, so 3 options give 5
            // children: text, line, text, line, text.
            lineView.setBackgroundColor(context.getResources().getColor(R.color.color_space_line));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lineView.setLayoutParams(lp);

            // 创建文字
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);

            // Text size is in sp, while the padding below is raw pixels, so the row height changes
            // with the screen density.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            textView.setText(options[i]);
            textView.setTextColor(context.getResources().getColor(R.color.color_first_text));
            // The initial highlight uses fund_operate_red, while a tapped row uses
            // color_fund_main, so the selected colour changes after the first tap.
            if(i == selectedIndex) {
                textView.setTextColor(context.getResources().getColor(R.color.fund_operate_red));
            }
            lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp);
            textView.setPadding(30, 30, 30, 30);
            textView.setBackgroundResource(R.drawable.functionselector);

            // 添加到面板
            layout.addView(textView);
            if (i != options.length - 1) {
                layout.addView(lineView);
            }
            // Each row keeps its own index i, so the handler gets the position in options and not
            // the child index, which also counts separators.
            textView.setOnClickListener(new OptionClickListener(i, layout));

        }

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        layout.measure(w, h);
        popupLayout = layout;
        anchorView.measure(w, h);
        // The width is measured but the window uses MATCH_PARENT; popupWidth is used only for the
        // horizontal offset in show.
        popupWidth = layout.getMeasuredWidth();
        popupHeight = layout.getMeasuredHeight();
        int[] location=new int[2];
        anchorView.getLocationOnScreen(location);

        //得到一个View的布局方式，宽，高
        //各种属性，点击是否消失属性等，outside就是点击部分消失
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
        // Touchable, outside-touchable and focusable, with a background drawable set, so a tap
        // outside or the back key can close this popup.
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    class OptionClickListener implements View.OnClickListener {
        int index = 0;
        LinearLayout container;
        public OptionClickListener(int index, LinearLayout container) {
            this.index = index;
            this.container = container;
        }
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Every TextView child goes back to the default colour and separators are skipped,
            // then only the tapped row is coloured.
            int count = container.getChildCount();
            // 将全部文字恢复为默认颜色
            for(int j = 0;j < count;j++) {
                View child = container.getChildAt(j);
                if(child instanceof TextView) {
                    ((TextView)child).setTextColor(context.getResources().getColor(R.color.color_first_text));
                }
            }
            ((TextView)v).setTextColor(context.getResources().getColor(R.color.color_fund_main));
            // The option index is the message's what, so the first option arrives as what 0.
            resultHandler.sendEmptyMessage(index);
            FundRecordTypePopup.this.dismiss();
        }
    }

    /**
     * 判断popup是否正在显示
     */
    public boolean isShowing(){
        // popupWindow is always created in the constructor, so this is never called on a missing
        // window.
        return popupWindow.isShowing();
    }

    /**
     * 展示弹出框
     */
    public void show() {
        // 计算弹出框显示位置
        int[] location=new int[2];
        // The window location is read on each show, so the up-or-down choice follows the anchor's
        // current position.
        anchorView.getLocationInWindow(location);
        // 自定义动画
        popupWindow.setAnimationStyle(R.style.popWindow_animation);

        // 锚点位置靠下时向上展示，否则向下展示
        if (location[1] > (DeviceInfo.displayMetrics.density * 320)) {
            // Above 320 dp (960 px at density 3) the popup moves up by its own height plus 16 dp;
            // with popupHeight 400 the y offset is -(400+48) = -448. The x offset is location[0]
            // minus 1.5 times popupWidth, e.g. 100-300 = -200. DeviceInfo.displayMetrics must
            // already be set.
            VdsAgent.showAsDropDown(popupWindow, anchorView,
                    location[0]-popupWidth*3/2,
                    (int) -(popupHeight + DeviceInfo.displayMetrics.density * 16));
        } else {
            // When the anchor sits higher on screen, the popup drops straight below it with no
            // vertical offset.
            VdsAgent.showAsDropDown(popupWindow, anchorView,
                    location[0]-popupWidth*3/2,
                    0);
        }
        popupWindow.update();


    }
}
