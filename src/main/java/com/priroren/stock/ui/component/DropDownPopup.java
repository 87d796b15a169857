/*
 * Builds a PopupWindow that lists string items as tappable text rows separated by one-pixel lines.
 * The window is sized to its own measured content and placed relative to an anchor view. Each
 * constructor stores its inputs and calls buildPopup at once, so context, anchor, handler and
 * items must be ready at construction; the show methods only position the already built window.
 * Choices reach the caller through the Handler: a tap sends the item's index in the items array
 * and then dismisses the window. Every dismissal, whether from a tap or an outside touch, sends
 * -2, so a tap yields two messages in that order.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.helper.DeviceInfo;

/**
 * Pop Dialog
 */
public class DropDownPopup {
    int textColor;
    public PopupWindow popupWindow;
    private Context context;
    private View contentLayout;
    // Layout height
    private int popupHeight = 0;
    // Layout width
    private int popupWidth = 0;
    private String[] items;
    private Handler handler;
    private View anchorView;

    /**
     * Index into items drawn in the accent color; a value outside 0 to length-1 leaves every row
     * white.
     */
    private int selectedIndex = 0;

    /**
     * When true, rows are laid out from the last item to the first and the reversed background is
     * used.
     */
    private boolean reversed = false;

    /**
     * A value of 1 switches the accent color to C13, while any other value keeps hot_red. Only the
     * first constructor sets it.
     */
    private int variant = 0;

    public DropDownPopup(int variant, Context context, View anchorView,
                         Handler handler, String[] items, int selectedIndex) {
        this.variant = variant;
        this.reversed = false;
        this.context = context;
        this.anchorView = anchorView;
        this.handler = handler;
        this.items = items;
        this.selectedIndex = selectedIndex;
        buildPopup();
    }

    public DropDownPopup(Context context, View anchorView, Handler handler,
                         String[] items, int selectedIndex) {
        this.reversed = false;
        this.context = context;
        this.anchorView = anchorView;
        this.handler = handler;
        this.items = items;
        this.selectedIndex = selectedIndex;
        buildPopup();
    }

    public DropDownPopup(Context context, View anchorView, Handler handler,
                         String[] items, int selectedIndex, boolean reversed) {
        this.context = context;
        this.anchorView = anchorView;
        this.handler = handler;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.reversed = reversed;
        buildPopup();
    }

    private void buildPopup() {
        textColor = context.getResources().getColor(R.color.hot_red);
        if (variant == 1) {
            textColor = context.getResources().getColor(R.color.C13);
        }
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popLayout = layoutInflater.inflate(R.layout.pop_common_drop_down,
                null);

        if (reversed)//true，从下至上
            popLayout.setBackgroundResource(R.drawable.topicchoose_down);
        else
            popLayout.setBackgroundResource(R.drawable.topicchoose);
        // Touches that reach the popup's root view dismiss it; returning false leaves the event
        // unconsumed.
        popLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

        LinearLayout ll_pop_layout = (LinearLayout) popLayout
                .findViewById(R.id.ll_pop_layout);
        // j is the item index this row shows. In reversed mode i=0 shows the last item, so with 3
        // items the rows read items[2], items[1], items[0]. The selection test and click listener
        // both use j, so reported positions refer to the original array order.
        for (int i = 0; i < items.length; i++) {
            int j = i;
            int k = selectedIndex;
            if (reversed) {
                j = items.length - 1 - i;
                k = selectedIndex;
            }

            View lineView = new View(context);
            lineView.setBackgroundColor(0xFF5C5D5D);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            lineView.setLayoutParams(lineParams);
            lineView.setPadding(10, 0, 10, 0);
            TextView popupButton = new TextView(context);
            popupButton.setGravity(Gravity.CENTER);
            popupButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            popupButton.setText(items[j]);
            if (j == k) {
                popupButton.setTextColor(textColor);
            } else {
                popupButton.setTextColor(context.getResources().getColor(R.color.color_white));
            }

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            popupButton.setLayoutParams(buttonParams);
            // Rows for the first and last array items get 10dp vertical padding and inner rows get
            // 12dp; in reversed mode these are still the bottom and top rows.
            if (j == 0 || j == items.length - 1) {
                popupButton.setPadding(0, DeviceInfo.dpToPx(10.0F, context), 0, DeviceInfo.dpToPx(10.0F, context));
            } else {
                popupButton.setPadding(0, DeviceInfo.dpToPx(12.0F, context), 0, DeviceInfo.dpToPx(12.0F, context));
            }
            popupButton.setBackgroundResource(R.drawable.trade_button_bg);
            ll_pop_layout.addView(popupButton);

            // A divider follows each row except the last one added. In normal order that is the
            // last array item, and in reversed order it is item 0, so 3 items give 3 rows and 2
            // lines.
            if ((!reversed && j != items.length - 1) || (reversed && j != 0))
                ll_pop_layout.addView(lineView);

            ItemClickListener itemClickListener = new ItemClickListener(j, ll_pop_layout);
            popupButton.setOnClickListener(itemClickListener);
        }

        // Measuring with UNSPECIFIED specs yields the list's natural size, which becomes the
        // window's fixed width and height below.
        int popSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        ll_pop_layout.measure(popSpec, unspecified);
        contentLayout = ll_pop_layout;

        anchorView.measure(unspecified, unspecified);
        popupWidth = ll_pop_layout.getMeasuredWidth();
        popupHeight = ll_pop_layout.getMeasuredHeight();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        popupWindow = new PopupWindow(popLayout, popupWidth, popupHeight);
        // Focusable and outside-touchable with a background drawable set, so an outside touch
        // closes the window, which goes through the dismiss listener below.
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // -2 通知弹窗已关闭
                handler.sendEmptyMessage(-2);
            }
        });
    }

    /**
     * Does nothing when the window is not showing, so a repeated call sends no second -2.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * Shows the window at window-relative y with TOP gravity. The x position is the anchor's
     * window x minus one and a half popup widths, in integer math; for example, anchor x 900 and
     * width 201 give 900 - 301 = 599.
     */
    public void showAtLocation(int y) {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        popupWindow.showAtLocation(anchorView, Gravity.TOP, location[0]-(popupWidth*3/2), y);
    }

    /**
     * Opens above the anchor when the anchor's top lies more than 320dp down the window, and below
     * it otherwise. With density 3 the threshold is 960px, and a 300px-tall popup then gets a y
     * offset of -300 - 48 = -348. The x offset is the anchor's window x minus 1.5 popup widths,
     * applied relative to the anchor.
     */
    public void showAsDropDown() {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        popupWindow.setAnimationStyle(R.style.popWindow_animation1);
        if (location[1] > 320 * DeviceInfo.displayMetrics.density)
            popupWindow.showAsDropDown(anchorView, location[0] - (popupWidth*3/2), (int) (-popupHeight - 16 * DeviceInfo.displayMetrics.density));
        else
            popupWindow.showAsDropDown(anchorView, location[0] - (popupWidth*3/2), 0);
        popupWindow.update();
    }


    /**
     * Click handler for one row; it keeps that row's original array index and the layout that
     * holds all rows.
     */
    class ItemClickListener implements View.OnClickListener {
        int position;
        LinearLayout layout;

        public ItemClickListener(int position, LinearLayout layout) {
            this.position = position;
            this.layout = layout;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            //调用父元素的全部子元素
            int count = layout.getChildCount();
            // Whitens each TextView in the list so only the tapped row keeps the accent color;
            // dividers are plain Views and are skipped.
            for (int i = 0; i < count; i++) {
                //获得所有TextButton再设置颜色为白色
                View child = layout.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(context.getResources().getColor(R.color.color_white));
                }
            }
            //设置当前选择的TextButton颜色为选中颜色
            ((TextView) v).setTextColor(textColor);
            handler.sendEmptyMessage(position);
            dismiss();
        }

    }
}
