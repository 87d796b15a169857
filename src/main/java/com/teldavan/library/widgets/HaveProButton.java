/*
 * A composite button whose child views, looked up once inflation finishes, expose a clickable pro
 * area and an image and buy label that callers change directly. Clicks on the pro area go to the
 * optional OnProClickListener along with the clicked view.
 */
package com.teldavan.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.teldavan.library.R;

/**
 * @brief pro组合按钮
 */
public class HaveProButton extends LinearLayout implements OnClickListener {
    public LinearLayout proLayout;
    public ImageView proImage;
    public TextView buyText;
    private OnProClickListener listener;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        proLayout = (LinearLayout) findViewById(R.id.haspro_lin);
        proImage = (ImageView) findViewById(R.id.haspro_img);
        buyText = (TextView) findViewById(R.id.sure_buy_CustomButton);
        // Only the pro area gets a click handler here; the buy label gets none.
        proLayout.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View arg0) {
        VdsAgent.onClick(this, arg0);
        // With no listener registered, the click does nothing.
        if (null != listener)
            listener.onProClick(arg0);
    }


    public interface OnProClickListener {
        public void onProClick(View arg0);
    }

    public void setOnlickListener(OnProClickListener listener) {
        this.listener = listener;
    }

    protected HaveProButton() {
        super(null);
    }

    public HaveProButton(Context context) {
        super(context);
    }

    public HaveProButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
