/*
 * Builds and shows an anchored popup in one of two modes and reports the user's choice to the
 * caller's Handler as an empty message. The five-argument constructor builds a list of choices
 * from a string array, highlighting one entry and separating entries with thin lines. The
 * four-argument constructor builds a fixed sell/share menu. Both constructors inflate the layout,
 * measure it and create popupWindow sized to it, so they must run before showAboveAnchor or
 * showDropDown. Item clicks send their code to the Handler and then dismiss the popup.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.helper.DeviceInfo;

public class FundPopup {
    private Context context;
    private View anchor;

    /**
     * Created by whichever constructor ran, so it is never null after construction; public, so
     * callers can reach the window directly.
     */
    public PopupWindow popupWindow;
    /**
     * Measured size of the inner layout in pixels; used both as the window size and in the
     * position offsets of the show methods.
     */
    private int popupHeight = 0;
    private int popupWidth = 0;
    private View popupLayout;
    private Handler handler;

    private String[] items;
    private int mode = -1;  // 模式
    private int selectedIndex = 0; // 选中项

    public FundPopup(Context context, View anchor, Handler handler, int mode) {
        this.context = context;
        this.anchor = anchor;
        this.handler = handler;
        this.mode = mode;
        this.initMoreView();
    }

    /**
     * List-mode constructor: items must be non-null, since the loop reads its length. A
     * selectedIndex outside 0..items.length-1 leaves every row in the normal text colour.
     */
    public FundPopup(Context context, View anchor, Handler handler, String[] items, int selectedIndex) {
        this.context = context;
        this.anchor = anchor;
        this.handler = handler;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.initSelectView();
    }

    private void initSelectView() {
        LinearLayout selectLayout = (LinearLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.pop_select_fund_ranking_time, null); // 定pop布局

        // Touches that reach the root layout itself, rather than a clickable row, close the popup;
        // returning false leaves the event unconsumed.
        selectLayout.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return false;
            }
        });
        LinearLayout layout = (LinearLayout) selectLayout.findViewById(R.id.ll_pop_layout);

        // Children end up alternating row, separator, row: three items give five children, with no
        // separator after the last row.
        for (int i = 0; i < items.length; i++) {
            View view = new View(context);
            view.setBackgroundColor(context.getResources().getColor(R.color.color_space_line));
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

            TextView itemView = new TextView(context);
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            itemView.setText(items[i]);
            itemView.setTextColor(context.getResources().getColor(R.color.color_first_text));
            if (i == selectedIndex) {
                itemView.setTextColor(context.getResources().getColor(R.color.color_fund_main));
            }
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            itemView.setPadding(0, 20, 0, 20);
            itemView.setBackgroundResource(R.drawable.functionselector);
            layout.addView(itemView);
            if (i != items.length - 1)
                layout.addView(view);

            // Each row gets its own listener holding its position, so the message code equals the
            // item's index in items.
            itemView.setOnClickListener(new ItemClickListener(i, layout));
        }

        // UNSPECIFIED lets the layout report its natural size; the result becomes the fixed popup
        // width and height.
        final int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(w, h);
        popupLayout = layout;
        anchor.measure(w, h);
        popupWidth = layout.getMeasuredWidth(); // 获取宽度
        popupHeight = layout.getMeasuredHeight(); // 获取高度

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(selectLayout, popupWidth, popupHeight);

        popupWindow.setTouchable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Fires on every dismissal in list mode, including the one after a row click, so the
        // Handler gets the row index followed by -2; outside touches and Back give only -2.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.sendEmptyMessage(-2);
            }
        });
    }

    private void initMoreView() {
        LinearLayout moreView = (LinearLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.fund_more_pop, null); // 自定义的布局
        moreView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return false;
            }
        });

        // More-mode menu: only the sell and share views are wired up.
        RelativeLayout sellBtn = (RelativeLayout) moreView.findViewById(R.id.sellBtn); // 卖出
        RelativeLayout shareBtn = (RelativeLayout) moreView.findViewById(R.id.shareBtn); // 分享
        LinearLayout layout = (LinearLayout) moreView.findViewById(R.id.stockMorePopView);
        layout.setPadding(2, 0, 2, 0);

        final int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(w, h);
        popupLayout = layout;
        anchor.measure(w, h);
        popupWidth = layout.getMeasuredWidth(); // 获取宽度
        popupHeight = layout.getMeasuredHeight(); // 获取高度

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Sell sends 0 and share sends 2; this mode sets no dismiss listener, so no -2 message
        // follows.
        sellBtn.setOnClickListener(new ActionClickListener(0));
        shareBtn.setOnClickListener(new ActionClickListener(2));

        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(moreView, popupWidth, popupHeight);

        popupWindow.setTouchable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    // 关闭popupWindow
    public void dismissPopup() {
        // Makes repeated calls harmless: dismissing an already closed window is skipped.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // 向上显示popupWindow
    @SuppressWarnings("deprecation")
    public void showAboveAnchor() {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        // Shifts the popup left by one and a half widths and above the anchor by its height plus
        // 15 px. Example: anchor at x=600, y=800 with a 200×120 popup gives x=300, y=665.
        VdsAgent.showAtLocation(popupWindow, anchor, Gravity.TOP, location[0] - popupWidth * 3 / 2, location[1] - popupHeight - 15);
    }

    // 向下显示popupWindow
    @SuppressWarnings("deprecation")
    public void showDropDown() {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        // The switch point is 320 dp in pixels, for example 640 px at density 2. Anchors lower on
        // the window than that open upward, using a negative y offset of height plus 16 dp (-120 -
        // 32 = -152 for a 120 px popup); higher anchors open directly below.
        if (location[1] > 320 * DeviceInfo.displayMetrics.density) {
            VdsAgent.showAsDropDown(popupWindow, anchor, location[0] - popupWidth * 3 / 2, (int) (-popupHeight - 16 * DeviceInfo.displayMetrics.density));
        } else {
            VdsAgent.showAsDropDown(popupWindow, anchor, location[0] - popupWidth * 3 / 2, 0);
        }
        popupWindow.update();
    }

    // 更多点击事件
    class ActionClickListener implements OnClickListener {
        int index = 0;

        public ActionClickListener(int index) {
            this.index = index;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            handler.sendEmptyMessage(this.index);
            dismissPopup();
        }

    }

    class ItemClickListener implements OnClickListener {
        int index = 0;
        LinearLayout container;

        public ItemClickListener(int index, LinearLayout container) {
            this.index = index;

            this.container = container;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Resets every row to the normal colour before highlighting the tapped one. The
            // instanceof check skips the plain separator Views between rows.
            int count = container.getChildCount();
            // 遍历每个元素，重置字体颜色
            for (int i = 0; i < count; i++) {
                View view = container.getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_first_text));
                }
            }

            // 将点击的元素的字体颜色设置为选中颜色
            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_fund_main));

            // The index is sent before dismissPopup, so it reaches the Handler ahead of the -2
            // posted by the dismiss listener.
            handler.sendEmptyMessage(this.index);
            dismissPopup();
        }
    }
}
