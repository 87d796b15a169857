/*
 * Turns taps on clickable spans in a TextView into span clicks by mapping each touch point to a
 * character offset through the widget's layout. A down event on a span highlights the span's range
 * and records the time. An up event on a span fires that span's click only when it comes within
 * 500 ms of the last recorded down. Touches elsewhere clear the highlight and pass to the parent
 * movement method, and getInstance lazily creates one instance that all callers share.
 */
package com.priroren.stock.ui.component;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod{
    /**
     * Time of the last down on a span. The instance is shared, so a down in one widget counts
     * toward an up in another.
     */
    private long lastClickTime;
    private static LinkTouchMovementMethod instance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        //只处理按下和抬起事件
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN){
            //获取x，y坐标
            int x = (int) event.getX();
            int y = (int) event.getY();

            //去掉textview的padding
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            // Adding the scroll turns view coordinates into layout coordinates. For example, touch
            // x 120 with left padding 20 and scrollX 0 gives layout x 100.
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            //获取当前文字行数
            int line = layout.getLineForVertical(y);
            //获取当前文字段
            int offset = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (link.length != 0){
                if (action == MotionEvent.ACTION_UP){
                    if (System.currentTimeMillis() - lastClickTime < 500){
                        link[0].onClick(widget);
                    }
                }else if (action == MotionEvent.ACTION_DOWN){
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                // Returning true consumes the event, so the parent method never sees a down or up
                // that lands on a span.
                return true;
            }else {
                //去除spannable的选中状态
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    public static LinkTouchMovementMethod getInstance(){
        if (instance == null){
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }
}
