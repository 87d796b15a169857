/*
 * A LinearLayout that inflates a review-status panel showing a header, a tip, a status icon and an
 * optional customer-service phone number that opens the dialer when tapped. Both constructors
 * inflate the layout into this view; onFinishInflate then looks up the child views and sets the
 * default icon, which updateState later replaces. The single-argument constructor calls
 * onFinishInflate itself so the lookups also happen when the view is created in code. The phone
 * link relies on the full-width colon in the displayed text to tell where the number starts.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.tool.StringUtils;

/**
 * 认购审核状态 的 Layout
 */
public class CheckStateView extends LinearLayout
{
    private TextView checkingStateText;
    
    private TextView tipText;
    
    private ImageView statusImage;
    
    private TextView phoneText;
    
    private Context context;
    
    
    
    public CheckStateView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    public CheckStateView(Context context)
    {
        super(context);
        init(context);
        onFinishInflate();
    }
    
    private void init(Context context)
    {
        this.context = context;
        // Attaches the inflated views directly to this layout, so findViewById on this view finds
        // them.
        LayoutInflater.from(context).inflate(R.layout.check_state_quick_save, this, true); 
    }
    
    
    
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        statusImage = (ImageView)findViewById(R.id.stack_check_state_img);
        checkingStateText = (TextView)findViewById(R.id.checking_state);
        tipText = (TextView)findViewById(R.id.check_state_tip);
        phoneText = (TextView)findViewById(R.id.quick_save_phone);
        
        // Default icon, kept by updateState for any state outside the handled cases.
        statusImage.setImageResource(R.drawable.market_buy_right);
    }



    /**
     * 
     *@param state 审核状态
     *@param checkingText 审核界面 顶部显示文字
     *@param tip 提示文字
     *@param phone 客服电话
     */
    public void updateState(int state, String checkingText, String tip, String phone )
    {
        checkingStateText.setText(""+checkingText);
        
        tipText.setText(""+tip);
        
        // A null phone is skipped here, before ""+phone could turn it into the text "null".
        if(phone != null && !StringUtils.isEmpty(""+phone))
        {
            // The phone text is the prefix string followed by the number, and the link code later
            // splits it at its full-width colon.
            phoneText.setText(context.getResources().getString(R.string.client_head)+phone);
            makePhoneClickable();
        }
        
        // States 0 to 2 show the waiting icon; 3 to 6 and 9 show the error icon; any other value,
        // such as 7, leaves the previous icon.
        switch (state)
        {
            case 0:
            case 1:
            case 2:{
                statusImage.setImageResource(R.drawable.market_buy_time);
                break;
            }
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:
            {
                statusImage.setImageResource(R.drawable.market_buy_error);
                break;
            }

            default:
                break;
        }
        
    }
    
    
    /**
     * The movement method is what lets the ClickableSpan receive taps; the text is then replaced
     * by a spannable copy of itself.
     */
    private void makePhoneClickable()
    {
        // 设置可点击
        phoneText.setMovementMethod(LinkMovementMethod.getInstance());

        phoneText.setText(buildPhoneLinkText(phoneText.getText().toString()), TextView.BufferType.SPANNABLE);

    }

    private SpannableStringBuilder buildPhoneLinkText(String originString)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder(originString);
        
        // For text "X：123" the colon is at 2, so the span covers "123" and a tap dials 123.
        // Without the colon it is -1 and the whole text becomes the link and the dialled number.
        final int colonIndex = originString.indexOf("：");
        // 设置“打电话”部分的样式
        ClickableSpan phoneCallClickSpan = new ClickableSpan()
        {

            // 点击拨打电话
            @Override
            @Instrumented
            public void onClick(View arg0)
            {
                VdsAgent.onClick(this, arg0);
                // The number is read from the text shown at tap time, using the colon position
                // found when the span was built.
                String toTelNo = phoneText.getText().toString().substring(colonIndex + 1);
                Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + toTelNo));
                // ACTION_DIAL only opens the dialer with the number filled in; NEW_TASK lets the
                // start work from a context that is not an Activity.
                telIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(telIntent);

            }

            // 电话链接的样式
            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                // super keeps the standard link styling, such as the underline, and only the color
                // is replaced.
                ds.setColor(context.getResources().getColor(R.color.color_us));
            }

        };
        builder.setSpan(phoneCallClickSpan, colonIndex+1, builder.length(), 0);
        
        return builder;
    }
}
