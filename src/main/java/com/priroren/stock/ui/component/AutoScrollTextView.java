/*
 * A TextSwitcher that cycles through a list of strings on a timer, sliding each new string up into
 * place. A Handler drives it: message 1001 advances currentIndex, shows the string at currentIndex
 * modulo the list size and reposts itself after scrollInterval, while message 1002 removes pending
 * 1001 messages. startScrolling and stopScrolling post these messages and set the flag that
 * isScrolling reports. makeView builds the TextViews the switcher alternates between, styled from
 * the attributes read in the constructor, and when the view is clickable forwards taps to the
 * listener with the current list position.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory
{
    private Context context;
    private Handler messageHandler;

    /** 动画时间间隔 滚动间隔 */
    private int scrollInterval = 3000;

    private int animationDuration = 300;

    private float textSize = 24;

    private int defaultPadding = 20;

    private int paddingLeft = defaultPadding;

    private int paddingRight = defaultPadding;

    private int paddingTop = defaultPadding;

    private int paddingBottom = defaultPadding;

    private int textColor = Color.BLACK;

    /**
     * -1 means nothing has been shown yet: the first tick raises it to 0, which also installs the
     * slide animations, and the click handler ignores taps while it is still -1.
     */
    private int currentIndex = -1;

    private boolean running = false;

    private ArrayList<String> textList;

    private OnItemClickListener2 onItemClickListener;

    public AutoScrollTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // Attributes are read by index, each with a fallback equal to the field's default; the
        // dimensions come back in pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.autoScrollHeight);

        textSize = typedArray.getDimension(8, 24);
        paddingLeft = (int) typedArray.getDimension(3, defaultPadding);
        paddingRight = (int) typedArray.getDimension(4, defaultPadding);
        paddingTop = (int) typedArray.getDimension(5, defaultPadding);
        paddingBottom = (int) typedArray.getDimension(2, defaultPadding);

        scrollInterval = typedArray.getInteger(6, 3000);
        animationDuration = typedArray.getInteger(0, 300);
        textColor = typedArray.getColor(7, Color.BLACK);
        typedArray.recycle();
        initView();
    }

    public AutoScrollTextView(Context context)
    {
        // With null attrs every read in the other constructor falls back to its default value.
        this(context, null);
        this.context = context;
    }

    private void initView()
    {
        textList = new ArrayList<String>();
        // Runs on the thread that creates the view, so text changes and reposts happen there.
        messageHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                case 1001: // 动画跳转
                    // With an empty list nothing is shown, but the tick is still reposted, so text
                    // appears once setTextList supplies items.
                    if (0 < textList.size())
                    {
                        ++currentIndex;
                        // With 3 strings and currentIndex 4, this shows 4 % 3 = 1, the second
                        // string.
                        setText(textList.get(currentIndex % textList.size()));
                        if (currentIndex == 0)
                        {
                            // The animations are installed only after the first string is set, so
                            // that one appears without sliding. In moves up from 80 px below; out
                            // moves up by 80 px.
                            Animation in = new TranslateAnimation(0, 0, 80, 0);
                            in.setDuration(animationDuration);
                            in.setInterpolator(new AccelerateInterpolator());
                            Animation out = new TranslateAnimation(0, 0, 0, -80);
                            out.setDuration(animationDuration);
                            out.setInterpolator(new AccelerateInterpolator());
                            setInAnimation(in);
                            setOutAnimation(out);
                        }
                    }
                    messageHandler.sendEmptyMessageDelayed(1001, scrollInterval);
                    break;
                case 1002:
                    messageHandler.removeMessages(1001);
                    break;
                }
            }
        };
        // setFactory calls makeView right away for the switcher's children, so the clickable state
        // is the one the view had when construction reached this call.
        setFactory(this);
    }

    /**
     * 设置公告列表
     */
    public void setTextList(List<String> textList)
    {
        // The list is copied into the existing one, and null just empties it; currentIndex is
        // kept, so the next tick continues modulo the new size.
        this.textList.clear();

        if (textList != null)
        {
            this.textList.addAll(textList);
        }

    }

    /**
     * 开始滚动
     */
    public void startScrolling()
    {
        running = true;
        messageHandler.sendEmptyMessage(1001);
    }

    /**
     * 停止滚动
     */
    public void stopScrolling()
    {
        running = false;
        messageHandler.sendEmptyMessage(1002);
    }

    /**
     * @return 滚动状态
     */
    public boolean isScrolling()
    {
        return running;
    }

    @Override
    public View makeView()
    {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setMaxLines(1);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        textView.setTextColor(textColor);
        // textSize is already in pixels from getDimension, so it is applied as pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setClickable(isClickable());
        if (isClickable())
        {
            textView.setOnClickListener(new OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    // Reports the position of the string shown last, taken modulo the current list
                    // size.
                    if (null != onItemClickListener && 0 < textList.size() && -1 != currentIndex)
                    {
                        onItemClickListener.onItemClick(currentIndex % textList.size());
                    }
                }
            });
        }

        return textView;
    }

    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener2
    {
        void onItemClick(int position);
    }
}
