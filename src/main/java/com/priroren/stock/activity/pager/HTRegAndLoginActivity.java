/*
 * Shows the Haitong sign-in page inside the broker flow. The request context from the caller sets
 * two flags: whether the real and simulated switch is shown instead of the trade-type layout, and
 * a flag passed on when another broker is chosen. On create it queues a broker-list download, and
 * updateViewData keeps that list only when the parser reports the account-opening action. One
 * click listener serves every button: it switches broker, goes back, opens simulated trading, or
 * hands the broker list to BrokerManager for account opening.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.BrokerData;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.resolver.impl.BrokerResolver;

import java.util.ArrayList;
import java.util.List;

public class HTRegAndLoginActivity extends SystemBasicSubActivity {
    /**
     * 选择券商
     */
    private TextView chooseBrokerBtn;
    /**
     * 交易切换是否显示tab的 布局
     */
    private RelativeLayout tradeTypeLayout, foreignSwitchLayout;
    /**
     * 自定义标题的右边按钮
     */
    private RelativeLayout rightTitleBtn;
    /**
     * 自定义标题栏
     */
    private TextView  titleView;
    /**
     * 自定义标题图标
     */
    private ImageView titleBackImage;
    /**
     * 实盘和模拟切换按钮
     */
    private Button foreignRealTradeBtn, foreignVirtualTradeBtn;
    /**
     * Taken from the request context and passed unchanged to BrokerManager when the user switches
     * broker.
     */
    private boolean booFlag;
    /**
     * 保存券商列表
     */
    private List<BrokerData> brokerList = new ArrayList<>();
    private boolean showTab = false;//是否显示切换tab

    @Override
    protected void setLayout() {
        setContentView(R.layout.ht_registerandlogin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no request context, both flags keep their defaults of false, so the trade-type
        // layout is shown.
        if (initRequest != null) {
            booFlag = initRequest.isBoo();
            showTab = initRequest.isShowTab();
        }

        //标题控件初始化
        titleBackBtn = (RelativeLayout) findViewById(R.id.titleBackBtn);
        titleBackImage = (ImageView) findViewById(R.id.titleBackImg);
        titleView = (TextView) findViewById(R.id.mainTitleView);
        titleBackBtn.setOnClickListener(clickListener);
        titleBackImage.setImageResource(R.drawable.titlebar_black_lefterbackicon);
        //设置右边按钮 打开其他券商
        rightTitleBtn = (RelativeLayout) findViewById(R.id.sTitleRightBtn);
        rightTitleBtn.setOnClickListener(clickListener);
        //切换tab
        tradeTypeLayout = (RelativeLayout) findViewById(R.id.selectTradeTypeLayout);
        foreignSwitchLayout = (RelativeLayout) findViewById(R.id.foreignSwitchTypeLayout);
        foreignRealTradeBtn = (Button) findViewById(R.id.foreign_real_trade);
        foreignVirtualTradeBtn = (Button) findViewById(R.id.foreign_virtual_trade);
        foreignRealTradeBtn.setText("A股实盘");
        foreignVirtualTradeBtn.setText("A股模拟");
        foreignVirtualTradeBtn.setOnClickListener(clickListener);
        //标题控件初始化
        titleView.setText("海通证券");
        // The two layouts are exclusive: showTab true shows the real and simulated switch, false
        // shows the trade-type layout.
        if (showTab == true) {
            tradeTypeLayout.setVisibility(View.GONE);
            foreignSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            tradeTypeLayout.setVisibility(View.VISIBLE);
            foreignSwitchLayout.setVisibility(View.GONE);
        }
        rightTitleBtn.setVisibility(View.VISIBLE);
        chooseBrokerBtn = (TextView) findViewById(R.id.chooseBorkerBtn);
        chooseBrokerBtn.setOnClickListener(clickListener);

        refreshData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first start.
        BrokerManager.prepareBrokerEntry(this);
    }

    /**
     * 数据请求
     */
    @Override
    protected void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // updateViewData matches on this same ID 257 to find the broker-list response.
        requestContext.setRequestID(257);
        requestContext.setType(1);//下载券商列表
        addRequestToRequestCache(requestContext);//请求券商列表
    }

    /**
     * 处理请求后的数据 结果
     *
     * @param requestID
     * @param jsonString
     */
    @Override
    protected void updateViewData(int requestID, String jsonString) {
        if (requestID == 257) {
            // 接收处理返回的数据
            List<BrokerData> brokerDataList = BrokerResolver.parseBrokerList(jsonString);
            // BrokerResolver.action is a static field read after parsing; only when it equals this
            // action does the parsed list replace brokerList, so until then brokerList stays the
            // empty list it was created with.
            if ("chooseopenaccountnew".equals(BrokerResolver.action)) {//若开户
                brokerList = brokerDataList;
            }

        }
    }

    /**
     * 控件单击事件响应
     */


    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                // Both buttons fall through to the same broker-switch code.
                case R.id.chooseBorkerBtn://点击切换券商按钮事件
                case R.id.sTitleRightBtn: //右边按钮切换到其他券商
                    //券商切换
                    BrokerManager.openBrokerSelectWithContext(1, booFlag, initRequest, HTRegAndLoginActivity.this);
                    // This page closes after it opens broker selection, so pressing back there
                    // does not return here.
                    finish();
                    break;
                case R.id.titleBackBtn:// 标题栏返回键
                    HTRegAndLoginActivity.this.finish();
                    break;
                case R.id.foreign_virtual_trade:// 模拟交易
                    // The trade type is saved through BrokerManager and also written into
                    // initRequest, which goes on to TradeActivity.
                    BrokerManager.saveTradeType(HTRegAndLoginActivity.this, 1);
                    initRequest.setIndex(1);
                    initRequest.setUserTradeType(1);
                    moveNextActivity(TradeActivity.class, initRequest);
                    finish();
                    break;
                case R.id.btn_open_account: //开户
                    // Passes whatever brokerList holds when tapped, which is empty if no matching
                    // broker-list response has arrived yet.
                    BrokerManager.onBrokerListLoaded(HTRegAndLoginActivity.this, brokerList);
                default:
                    break;
            }
        }
    };
}
