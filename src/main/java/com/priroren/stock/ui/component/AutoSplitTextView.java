/*
 * A TextView that inserts hard line breaks into its own text so each line fits the width between
 * its paddings. onMeasure rewrites the text only when both dimensions are EXACTLY and the view
 * already has a non-zero size from an earlier layout, then lets TextView measure the result.
 * splitTextToFit keeps lines that fit whole and re-splits wider ones character by character.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoSplitTextView extends TextView
{
    private boolean autoSplitEnabled = true;

    public AutoSplitTextView(Context context)
    {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setAutoSplitEnabled(boolean autoSplitEnabled)
    {
        this.autoSplitEnabled = autoSplitEnabled;
    }

    // readjust the text (insert '\n') after the size of this view is
    // finalized.
    // NOTE: not support vertical text.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // getWidth and getHeight are still 0 before the first layout, so the first measure pass
        // never splits.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && 0 < getWidth()
                && 0 < getHeight() && autoSplitEnabled)
        {
            String text = splitTextToFit(this);
            // An empty result, such as from empty text, leaves the text untouched.
            if (!TextUtils.isEmpty(text))
            {
                setText(text);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private String splitTextToFit(TextView tx)
    {
        String src = tx.getText().toString();
        Paint paint = tx.getPaint();
        // Available width, e.g. 200 px wide with 10 px padding each side gives 180.
        float maxWidth = tx.getWidth() - tx.getPaddingLeft() - tx.getPaddingRight();
        float tmpWidth = 0;
        float width = 0;

        // Carriage returns are dropped so only \n separates lines, and existing breaks are kept.
        String linetxts[] = src.replaceAll("\r", "").split("\n");

        StringBuilder sb = new StringBuilder();
        for (String linetxt : linetxts)
        {
            width = paint.measureText(linetxt);
            if (width <= maxWidth)
            {
                sb.append(linetxt);
            } else
            {
                tmpWidth = 0;
                int i = 0;
                while (i != linetxt.length())
                {
                    char c = linetxt.charAt(i);
                    float charWidth = paint.measureText(String.valueOf(c));
                    tmpWidth += charWidth;
                    // tmpWidth == charWidth means this is the first character on the line, which
                    // is always taken. With maxWidth 100 and 30 px characters, three fit (90), the
                    // fourth makes 120 and starts a new line.
                    if (tmpWidth <= maxWidth || tmpWidth == charWidth)
                    {
                        sb.append(c);
                    } else
                    {
                        sb.append("\n");
                        tmpWidth = 0;
                        // Steps back so the character that overflowed starts the next line. A
                        // single character wider than maxWidth is kept alone on its own line.
                        --i;
                    }
                    ++i;
                }
            }
            sb.append("\n");
        }

        // Remove the last linebreaker
        if (!src.endsWith("\n"))
        {
            // For "a\nb" the builder holds "a\nb\n" and the trailing break is removed; empty text
            // gives "\n", trimmed to "".
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

}
