/*
 * Shows one of five numbered states of an order or account flow as an icon, a status message and
 * an action button, inflated from a layout into this LinearLayout. updateState stores the state
 * and rewrites its own children along with a title and a logo view that the caller passes in.
 * Clicking the button reports the stored state to the listener registered through setOnBtnClick.
 * The child views are looked up in onFinishInflate, so updateState works only after that has run.
 */
package com.teldavan.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.teldavan.library.R;

public class CheckStateView extends LinearLayout {

    private Context context;
    private OnButtonClickListener listener;

    /**
     * Set by updateState and passed to the listener on each click; only the values 0 to 4 change
     * any view.
     */
    public int state;//当前状态

    private ImageView stateImage;

    private TextView stateText;

    private Button actionButton;

    /**
     * Status message shared by states 0 and 4.
     */
    String defaultStatusText = "开通示例证券账户，融资畅玩日内交易";

    /**
     * Status message for state 2; it is read when updateState runs, so it must be assigned before
     * that call.
     */
    public String failureText;
    /**
     * Button label for states 0 and 4; like failureText, it is read when updateState runs.
     */
    public String buttonText;

    public interface OnButtonClickListener {
        void onButtonClick(int state);
    }

    public CheckStateView(Context context) {
        super(context);
        init(context);
        // When built from XML, inflation calls onFinishInflate itself; this code-only constructor
        // has no such pass, so it calls it directly to look up the children and attach the click
        // handler.
        onFinishInflate();
    }

    public CheckStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Attaching to this view as root makes the layout's views its children, so the
        // findViewById calls in onFinishInflate can find them.
        LayoutInflater.from(context).inflate(R.layout.check_state_quick_save_dt, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stateImage = findViewById(R.id.stack_check_state_img);
        stateText = findViewById(R.id.checking_state);
        actionButton = findViewById(R.id.btn);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Sends the state current at click time, not at setup; the listener is called
                // without a check, so it must be registered before the button can be clicked.
                listener.onButtonClick(state);
            }
        });
    }


    /**
     * 更新状态
     *
     * @param state
     * @param title  标题
     * @param mStockCbgLogo
     */
    public void updateState(int state, TextView title, ImageView mStockCbgLogo) {
        // Any value outside 0 to 4 is stored but changes no view, so the previous texts and images
        // stay. States 1, 2 and 3 use fixed labels; 0 and 4 differ only in their title.
        this.state = state;
        //尚未开户
        if (this.state == 0) {
            title.setText("立即开户");
            stateText.setText(defaultStatusText);
            actionButton.setText(buttonText);
            actionButton.setBackgroundResource(R.drawable.market_buy_red_hkus_dt);
            stateImage.setImageResource(R.drawable.rineibao_excalmatory);
            mStockCbgLogo.setImageDrawable(null);
        } else if (1 == this.state) {
            title.setText("立即充值");
            stateText.setText("可用资金不足");
            actionButton.setText("立即入金");
            actionButton.setBackgroundResource(R.drawable.market_buy_red_hkus_dt);
            stateImage.setImageResource(R.drawable.market_buy_error);
            // Only state 1 shows a logo; every other handled state clears it to null.
            mStockCbgLogo.setImageDrawable(getResources().getDrawable(R.drawable.stock_back));

        } else if (2 == this.state) {
            title.setText("委托失败");
            stateText.setText(failureText);
            actionButton.setText("重新下单");
            actionButton.setBackgroundResource(R.drawable.market_buy_red_hkus_dt);
            stateImage.setImageResource(R.drawable.market_buy_error);
            mStockCbgLogo.setImageDrawable(null);
        } else if (3 == this.state) {
            title.setText("委托成功");
            stateText.setText("委托已提交");
            actionButton.setText("查看委托");
            actionButton.setBackgroundResource(R.drawable.market_buy_blue_hkus_dt);
            stateImage.setImageResource(R.drawable.market_buy_right);
            mStockCbgLogo.setImageDrawable(null);
        } else if (4 == this.state) {
            title.setText("设置交易密码");
            stateText.setText(defaultStatusText);
            actionButton.setText(buttonText);
            actionButton.setBackgroundResource(R.drawable.market_buy_red_hkus_dt);
            stateImage.setImageResource(R.drawable.rineibao_excalmatory);
            mStockCbgLogo.setImageDrawable(null);
        }
    }


    public void setOnBtnClick(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
