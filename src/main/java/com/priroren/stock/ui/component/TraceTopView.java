/*
 * A header with a yes/no financing choice, inflated from view_trace_top into itself. Tapping a
 * choice swaps the two selection icons, records chooseResult and reports it to the matching
 * listener. Tapping the question icon calls its own listener. When showRightView is true, the
 * right-side number and tip area also changes: the first "yes" hides it and shows a tip for three
 * seconds, and "no" restores it. showRightView starts false, and nothing in this class sets it.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;

public class TraceTopView extends LinearLayout implements View.OnClickListener{
    public  ImageView leftImg;
    public  TextView financingTitle;
    public  LinearLayout financingYesLayout;
    public  LinearLayout financingNoLayout;
    public  ImageView financingYesImg;
    public  ImageView financingNoImg;
    private String TAG="TraceTopView";
    public  boolean chooseResult=false;//融资结果
    private FinancingYesListener yesListener;
    private FinancingNoListener noListener;
    public TextView financingNum;
    public LinearLayout rightLayout;
    public TextView financingTip;
    public ImageView questionImg;
    private RightTopImgListener rightTopListener;
    private Context context;
    private boolean hintShown=false;
    /**
     * Created in init on the constructing thread, so the delayed restore in selectYes runs on that
     * thread's looper.
     */
    private Handler handler;
    private boolean showRightView=false;
    public TraceTopView(Context context) {
        super(context);
        init(context);
    }
    public TraceTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private void init(Context context) {
        handler=new Handler();
        this.context=context;
        // With attachToRoot true, the layout's views become children of this LinearLayout itself.
        LayoutInflater.from(context).inflate(R.layout.view_trace_top, this,true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftImg = (ImageView) findViewById(R.id.left_img);
        financingTitle = (TextView) findViewById(R.id.is_financing_title);
        financingYesLayout = (LinearLayout) findViewById(R.id.financing_yes);
        financingNoLayout = (LinearLayout) findViewById(R.id.financing_no);
        financingYesImg = (ImageView) findViewById(R.id.financing_yes_img);
        financingNoImg = (ImageView) findViewById(R.id.financing_no_img);
        financingNum = (TextView)findViewById(R.id.financingNum);
        rightLayout = (LinearLayout)findViewById(R.id.right_lay);
        financingTip = (TextView)findViewById(R.id.financingTip);
        questionImg = (ImageView) findViewById(R.id.questionFinancingImg);
        setClickListeners();
    }

    private void setClickListeners() {
        financingYesLayout.setOnClickListener(this);
        financingNoLayout.setOnClickListener(this);
        questionImg.setOnClickListener(this);
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch(v.getId()){
            case R.id.financing_yes:
                selectYes();
                break;
            case  R.id.financing_no:
                selectNo();
                break;
            case  R.id.questionFinancingImg:
                if(rightTopListener!=null){
                    rightTopListener.onRightTopImgClick();
                }
                break;
                // Any other view id is only logged; only the three views registered in
                // setClickListeners send clicks here.
                default:Log.e(TAG,TAG);
        }
    }

    private void selectNo() {
        financingYesImg.setImageResource(R.drawable.market_buy_select);
        financingNoImg.setImageResource(R.drawable.market_buy_select1);
        // The new choice is passed to the "no" listener, boxed into a Boolean by that listener's
        // signature.
        chooseResult=false;
        if(noListener!=null){
            noListener.onChoose(chooseResult);
        }
        if(showRightView){
            setRightViewState(View.VISIBLE);
        }
    }
    private void selectYes() {
        financingYesImg.setImageResource(R.drawable.market_buy_select1);
        financingNoImg.setImageResource(R.drawable.market_buy_select);
        chooseResult=true;
        if(yesListener!=null){
            yesListener.onChoose(chooseResult);
        }
        if(showRightView){
            // hintShown makes only the first "yes" hide the right area and restore it 3000 ms
            // later; later "yes" taps leave it unchanged.
            if(!hintShown){
                setRightViewState(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRightViewState(View.VISIBLE);
                    }
                },3000);
            }
            hintShown=true;
        }
    }
    private void setRightViewState(int state){
        questionImg.setVisibility(state);
        financingNum.setVisibility(state);
        // 8 is View.GONE: the tip shows the financingTip string in red. Any other state shows
        // money_num and turns the tip and number text transparent. financingTip's own visibility
        // is never changed here.
        if(state==8){
            financingTip.setText(context.getResources().getString(R.string.financingTip));
            financingTip.setTextColor(context.getResources().getColor(R.color.color_standard_red));
        }else{
            financingTip.setTextColor(context.getResources().getColor(R.color.transparent));
            financingNum.setTextColor(context.getResources().getColor(R.color.transparent));
            financingTip.setText(context.getResources().getString(R.string.money_num));
        }
    }

    public boolean getChooseResult() {
        return chooseResult;
    }

    public void setFinancingYesOnClick(FinancingYesListener listener){
        this.yesListener=listener;
    }
    public void setFinancingNoOnClick(FinancingNoListener listener){
        this.noListener=listener;
    }
    public void setRightTopImgOnclick(RightTopImgListener listener){
        this.rightTopListener=listener;
    }
    public  interface RightTopImgListener{
        void onRightTopImgClick();
    }
    public  interface FinancingYesListener{
        void onChoose(boolean result);
    }
    public  interface  FinancingNoListener{
        void onChoose(Boolean result);
    }
}
