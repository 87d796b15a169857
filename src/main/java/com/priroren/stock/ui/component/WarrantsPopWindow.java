/*
 * Presents a filter popup under or over an anchor view, showing either the warrant type options or
 * the expiry options, depending on the type passed at construction. Each option sends a fixed
 * code, 4 to 8 for type options and 9 to 11 for expiry options, to the WarrantsSelectListener and
 * as an empty message to the Handler, then closes the popup. The window takes the anchor's width
 * and the measured height of the options layout. showPopup decides at show time whether to open
 * downward or upward from the anchor's position in the window.
 */
package com.priroren.stock.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.helper.DeviceInfo;

public class WarrantsPopWindow {
    private Context context;
    private View anchorView;
    /**
     * May be null; when set, each choice is posted as an empty message whose what field is the
     * option code.
     */
    private Handler handler;
    private int popupHeight = 0;
    private int type = 0;//0标识类型（个股，指数权证） ，1标识到期日

    public interface WarrantsSelectListener {
        void onTypeSelected(int position);
    }

    private WarrantsSelectListener listener;

    /**
     * Public so callers can reach the window directly; it is created once in initView.
     */
    public PopupWindow popupWindow;

    /**
     * initView reads the anchor's width, so the anchor should already be laid out or the window
     * width will be 0.
     */
    public WarrantsPopWindow(Context context, View anchorView, Handler handler, int type) {
        this.context = context;
        this.anchorView = anchorView;
        this.handler = handler;
        this.type = type;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.popwindow_warrants, null);

        // Touches that reach the root view dismiss the popup; returning false does not consume the
        // event.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        LinearLayout popLayout = (LinearLayout) contentView.findViewById(R.id.warrantsPopLayout);
        LinearLayout timeLayout = (LinearLayout) contentView.findViewById(R.id.warrantsTimeLayout);
        LinearLayout typeLayout = (LinearLayout) contentView.findViewById(R.id.warrantsTypeLayout);

        RelativeLayout typeAllLayout = (RelativeLayout) contentView.findViewById(R.id.typeAllLayout);
        RelativeLayout typeRengouLayout = (RelativeLayout) contentView.findViewById(R.id.typeRengouLayout);
        RelativeLayout typeRenguLayout = (RelativeLayout) contentView.findViewById(R.id.typeRenguLayout);
        RelativeLayout typeNiuzhengLayout = (RelativeLayout) contentView.findViewById(R.id.typeNiuzhengLayout);
        RelativeLayout typeXiongzhengLayout = (RelativeLayout) contentView.findViewById(R.id.typeXiongzhengLayout);

        RelativeLayout timeAllLayout = (RelativeLayout) contentView.findViewById(R.id.timeAllLayout);
        RelativeLayout timeThreeMonthLayout = (RelativeLayout) contentView.findViewById(R.id.timeThreeMonthLayout);
        RelativeLayout timeThreeMonthLaterLayout = (RelativeLayout) contentView.findViewById(R.id.timeThreeMonthLaterLayout);

        // Codes 4 to 8 belong to the type options and 9 to 11 to the expiry options; the same code
        // goes to both the listener and the handler.
        typeAllLayout.setOnClickListener(new TypeClickListener(4));
        typeRengouLayout.setOnClickListener(new TypeClickListener(5));
        typeRenguLayout.setOnClickListener(new TypeClickListener(6));
        typeNiuzhengLayout.setOnClickListener(new TypeClickListener(7));
        typeXiongzhengLayout.setOnClickListener(new TypeClickListener(8));

        timeAllLayout.setOnClickListener(new TypeClickListener(9));
        timeThreeMonthLayout.setOnClickListener(new TypeClickListener(10));
        timeThreeMonthLaterLayout.setOnClickListener(new TypeClickListener(11));

        // Only one section is shown; any type other than 0 or 1 leaves both sections as the layout
        // declares them.
        if (type == 0) {
            typeLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
        } else if (type == 1) {
            typeLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
        }

        // Measuring happens after the visibilities are set, so a GONE section adds nothing to the
        // height.
        popLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupHeight = popLayout.getMeasuredHeight();
        // The window matches the anchor's width and the measured height of the visible section.
        popupWindow = new PopupWindow(contentView, anchorView.getWidth(), popupHeight);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }


    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @SuppressLint("NewApi")
    public void showPopup() {

        int[] location = new int[2];
        anchorView.getLocationInWindow(location);

        //防止弹框上面与窗口上面重叠
        if (location[1] + anchorView.getHeight() * 5 > DeviceInfo.screenHeight) {
            //向上弹框
            if (type == 0) {
                // Type 0 opens five anchor heights above the anchor's top, so the example above
                // places it at y 1000.
                if (!(popupWindow instanceof PopupWindow)) {
                    popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP,
                            location[0], location[1] - anchorView.getHeight() * 5);
                } else {
                    VdsAgent.showAtLocation(popupWindow, anchorView, Gravity.LEFT | Gravity.TOP,
                            location[0], location[1] - anchorView.getHeight() * 5);
                }
            } else if (type == 1) {
                // Type 1 opens three anchor heights above the anchor's top, at y 1200 in the
                // example; other types show nothing when opening upward.
                if (!(popupWindow instanceof PopupWindow)) {
                    popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP,
                            location[0], location[1] - anchorView.getHeight() * 3);
                } else {
                    VdsAgent.showAtLocation(popupWindow, anchorView, Gravity.LEFT | Gravity.TOP,
                            location[0], location[1] - anchorView.getHeight() * 3);
                }
            }
        } else {
            //向下弹框
            if (!(popupWindow instanceof PopupWindow)) {
                // When opening downward, the popup's top sits at the anchor's bottom edge, aligned
                // with its left edge.
                popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP,
                        location[0], location[1] + anchorView.getHeight());
            } else {
                VdsAgent.showAtLocation(popupWindow, anchorView, Gravity.LEFT | Gravity.TOP,
                        location[0], location[1] + anchorView.getHeight());
            }
        }

    }

    /**
     * Optional; choices are still sent to the handler and the popup still closes when no listener
     * is set.
     */
    public void setListener(WarrantsSelectListener listener) {
        this.listener = listener;
    }


    class TypeClickListener implements View.OnClickListener {
        int position = 0;

        public TypeClickListener(int position) {
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // The listener is notified before the handler message is sent, and the popup closes
            // last.
            VdsAgent.onClick(this, v);
            if (listener != null) {
                listener.onTypeSelected(position);
            }
            if (handler != null) {
                handler.sendEmptyMessage(position);
            }
            dismiss();
        }

    }


}
