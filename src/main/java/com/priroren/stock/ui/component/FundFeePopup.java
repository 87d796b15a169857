/*
 * Shows a small popup above an anchor view with the previous fee struck through and the current
 * fee beside it, and hides it three seconds after it appears. The constructor stores the anchor
 * and both texts, then builds the whole window in initView, so show only works on a fully built
 * instance. initView measures the inflated fee layout to get the window's exact size, and show
 * uses that measured height to place the popup above the anchor. dismissHandler sends the delayed
 * hide message back to dismiss on the thread that created the popup.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.priroren.stock.R;

public class FundFeePopup {
    private Context context;
    private View anchorView;
    private View popupLayout;
    private int popupHeight = 0;
    private int popupWidth = 0;
    private String previousFee, fundFee;
    public PopupWindow popupWindow;//弹出框主体
    /**
     * Measures the inner fee layout with UNSPECIFIED specs so its natural wrap size is known
     * before any window exists; popupWidth and popupHeight are fixed here and never recomputed, so
     * later text changes would not resize the window.
     */
    private void initView() {
        LayoutInflater inflater=(LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=(LinearLayout)inflater.inflate(R.layout.popwindow_fund_fee, null);
        TextView tvPreviousFee= view.findViewById(R.id.previousFee);

        TextView tvFundFee= view.findViewById(R.id.fundFee);
        LinearLayout layFeePop= view.findViewById(R.id.fee_pop_layout);
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        layFeePop.measure(w, h);
        popupLayout = layFeePop;
        //获取popupWindow的高度和宽度
        anchorView.measure(w, h);
        popupWidth = layFeePop.getMeasuredWidth();
        popupHeight = layFeePop.getMeasuredHeight();
        int[] location=new int[2];
        anchorView.getLocationOnScreen(location);
        // The previous fee is set and then drawn struck through; setFlags replaces the paint's
        // whole flag set with strike-through plus anti-aliasing, so any other flag already on that
        // paint is dropped.
        tvPreviousFee.setText(previousFee);
        //删除线
        tvPreviousFee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        tvFundFee.setText(fundFee);
        //得到一个View的布局方式，宽，高
        //各种属性，点击是否消失属性等，outside就是点击部分消失
        popupWindow = new PopupWindow(view, popupWidth, popupHeight);
        popupWindow.setTouchable(false);
        popupWindow.setOutsideTouchable(false);
        //点击外部区域，框不淡出
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }
    /**
     * Every message, whatever its what, dismisses the popup; the handler runs on the looper of the
     * thread that constructed this object.
     */
    Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismiss();
        }
    };
    /**
     * The guard makes a call before show, or a second call after the popup has closed, do nothing.
     */
    public void dismiss() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }
    /**
     * 构造方法
     */
    public FundFeePopup(Context context,View anchorView,String previousFee,String fundFee) {
        super();
        this.context = context;
        this.anchorView = anchorView;
        this.previousFee = previousFee;
        this.fundFee = fundFee;
        initView();
    }
    /**
     * 展示弹出框
     */
    public void show() {
        int[] location=new int[2];
        anchorView.getLocationInWindow(location);

        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        // Runs only when the popup is not showing, so calling show again while it is visible does
        // not restart the three-second timer.
        if(popupWindow != null &&!popupWindow.isShowing()){

            // Worked example: anchor at y=800 in its window and popupHeight 60 put the popup's top
            // at 800-60-15 = 725, leaving a 15 px gap above the anchor.
            VdsAgent.showAtLocation(popupWindow, anchorView, Gravity.TOP, location[0],
                    location[1]-popupHeight-15);

            // Every show queues a separate auto-hide three seconds later; an earlier message is
            // cancelled first.
            dismissHandler.removeCallbacksAndMessages(null);
            dismissHandler.sendMessageDelayed(new Message(),3*1000);

        }

    }
}
