/*
 * A TextView that truncates its text with "..." itself once it exceeds the max line count, and
 * tells listeners when the truncated state changes. Changes to the text or to the max lines only
 * set needsEllipsis; onDraw, where the width is known, turns off the platform ellipsize and calls
 * updateEllipsis. updateEllipsis lays out originalText with a StaticLayout using the view's paint,
 * padding and line spacing, then cuts it at word boundaries until it fits with "...". The result
 * is written through setText with settingText raised, so the truncated text never replaces
 * originalText. Ellipsize settings from outside are ignored through the empty setEllipsize
 * override.
 */
package com.priroren.stock.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 超出最大行数时自行添加省略号并通知监听的自定义文本框
 */
@SuppressLint("AppCompatCustomView")
public class EllipsizeTextView extends TextView {

    // 变更监听
    public interface EllipsizeListener {
        void onEllipsizeChanged(final boolean ellipsized);
    }

    /**
     * Listeners are kept in the order added; null is rejected and duplicates are notified once per
     * copy.
     */
    private final List<EllipsizeListener> listeners = new ArrayList<>();
    private boolean wasEllipsized;

    /**
     * Holds the last text set from outside; truncated versions never overwrite it.
     */
    private String originalText;

    /**
     * -1, or no value set yet, means no line limit, and then the text is never truncated.
     * No initializer, because the base constructor may already have called setMaxLines.
     */
    private int maxLinesValue;
    private boolean maxLinesSet;
    /**
     * These mirror the values given to setLineSpacing so that createLayout measures lines the way
     * the view draws them; 1.0 and 0.0 mean no extra spacing.
     */
    private float lineSpacingMult = 1.0f;
    private float lineSpacingExtra = 0.0f;

    // 是否需要重新计算省略
    private boolean needsEllipsis;
    /**
     * True only during updateEllipsis's own setText, so onTextChanged can tell that write apart
     * from a caller's text.
     */
    private boolean settingText;

    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void addEllipsizeListener(final EllipsizeListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        listeners.add(listener);
    }

    @Override
    public void setMaxLines(final int maxLines) {
        super.setMaxLines(maxLines);
        maxLinesValue = maxLines;
        maxLinesSet = true;
        // Truncation is not recomputed here; the flag defers it to the next onDraw.
        needsEllipsis = true;
    }

    @Override
    public int getMaxLines() {
        // Until setMaxLines is called, -1 is reported, meaning there is no line limit.
        return maxLinesSet ? maxLinesValue : -1;
    }

    @Override
    public void setLineSpacing(final float add, final float mult) {
        lineSpacingExtra = add;
        lineSpacingMult = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before,
                                 final int after) {
        super.onTextChanged(text, start, before, after);
        if (!settingText) {
            originalText = text.toString();
            needsEllipsis = true;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (needsEllipsis) {
            // Passing null to super turns off the platform ellipsize, because this class's
            // setEllipsize override ignores every call.
            super.setEllipsize(null);
            updateEllipsis();
        }
        super.onDraw(canvas);
    }

    private void updateEllipsis() {
        int maxLines = getMaxLines();

        // 是否出现省略号
        boolean isEllipsied = false;
        String text = originalText;
        if (maxLines != -1) {
            // 排版结构
            Layout layout = createLayout(text);
            // 行数是否大于最大行
            if (layout.getLineCount() > maxLines) {
                // 第几行结束的
                // 截取最大最大行之前的字符
                text = originalText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                // 增加最后的截断字符是否超出最大行数
                // 超出 去掉最后一个空格之前的内容，补充 省略号
                while (createLayout(text + "...").getLineCount() > maxLines) {
                    // Each pass cuts the text back to its last space and measures again with "..."
                    // appended. If no space is left, the loop stops and "..." is added even if the
                    // text still overflows, so an unbroken long word can exceed maxLines.
                    int lastSpace = text.lastIndexOf(' ');
                    if (lastSpace == -1) break;
                    text = text.substring(0, lastSpace);
                }
                text = text + "...";
                isEllipsied = true;
            }
        }

        // Equal text is not set again, which avoids a needless setText and the extra layout and
        // draw it requests.
        if (!text.equals(getText())) {
            settingText = true;
            // The finally block resets settingText even if setText throws, so later text changes
            // are still recorded.
            try {
                setText(text);
            } finally {
                settingText = false;
            }
        }

        needsEllipsis = false;
        // 是否状态发生变化
        if (isEllipsied != wasEllipsized) {
            wasEllipsized = isEllipsied;
            for (final EllipsizeListener listener : listeners) {
                listener.onEllipsizeChanged(isEllipsied);
            }
        }
    }

    private Layout createLayout(String text) {
        // The width available for text is the view width minus the left and right padding.
        final int widthLimit = getWidth() - getPaddingLeft() - getPaddingRight();
        return new StaticLayout(text, getPaint(), widthLimit, Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMult, lineSpacingExtra, false);
    }

    @Override
    public void setEllipsize(final TextUtils.TruncateAt where) {
        // Ellipsize settings are not respected
    }
}
