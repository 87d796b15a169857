/*
 * Shows a full-width sharing panel at the bottom of the screen. It reports the tapped target, or
 * the cancel button, to the caller's Handler using the tapped view's resource id as the message
 * code. The constructor builds and configures the window, so showPopup can be called right away,
 * and dismissPopup can be called at any time.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;

public class SharePopup {
    private Context context;
    private Handler handler; // 事件处理handler
    public PopupWindow popupWindow;

    /**
     * One listener serves all eight buttons; the Handler tells them apart only by the view id in
     * msg.what.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The popup is closed before the message is sent, so the Handler runs with the panel
            // already gone.
            dismissPopup();
            handler.sendEmptyMessage(v.getId());
        }
    };

    public SharePopup(Context con, Handler han) {
        context = con;
        handler = han;

        initView();
    }

    private void initView() {

        RelativeLayout moreView = (RelativeLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.popwindow_share, null); // 自定义的布局
        // Touching the panel's own background, outside any button, closes it; returning false
        // leaves the event unconsumed.
        moreView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return false;
            }
        });

        LinearLayout weixinBtn = (LinearLayout) moreView.findViewById(R.id.weixinBtn);
        LinearLayout circleBtn = (LinearLayout) moreView.findViewById(R.id.circleBtn);
        LinearLayout qqBtn = (LinearLayout) moreView.findViewById(R.id.qqBtn);
        LinearLayout sinaBtn = (LinearLayout) moreView.findViewById(R.id.sinaBtn);
        LinearLayout smsBtn = (LinearLayout) moreView.findViewById(R.id.smsBtn);
        LinearLayout qzoneBtn = (LinearLayout) moreView.findViewById(R.id.qzoneBtn);
        LinearLayout tencentBtn = (LinearLayout) moreView.findViewById(R.id.tencentBtn);
        Button cancelBtn = (Button) moreView.findViewById(R.id.cancelShareBtn);

        // Cancel is wired to the same listener, so it also closes the panel and also sends its id
        // to the Handler.
        weixinBtn.setOnClickListener(clickListener);
        circleBtn.setOnClickListener(clickListener);
        qqBtn.setOnClickListener(clickListener);
        sinaBtn.setOnClickListener(clickListener);
        smsBtn.setOnClickListener(clickListener);
        qzoneBtn.setOnClickListener(clickListener);
        tencentBtn.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);

        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(moreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setTouchable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    // 关闭popupWindow
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // 显示popupWindow
    public void showPopup() {
        // Bottom gravity with zero offsets pins the panel to the screen's lower edge; its width
        // was set to MATCH_PARENT when the window was created.
        VdsAgent.showAtLocation(popupWindow, new View(context), Gravity.BOTTOM, 0, 0);
    }
}
