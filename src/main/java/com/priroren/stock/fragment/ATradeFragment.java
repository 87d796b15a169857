/*
 * Buy or sell order panel for one stock, configured entirely from the fragment arguments read in
 * onCreate. onViewCreated binds the price and count inputs, the price step buttons and the two
 * order buttons. Text watchers keep the computed amount and the enabled state of the order buttons
 * in line with the inputs. Either order button opens a confirm panel, inflated once from a
 * ViewStub, whose confirm button calls submitTrade. The back image, found in the host activity in
 * onActivityCreated, changes meaning with panelState: on the trade panel it closes the parent
 * TradeFragment's panel, and on the confirm panel it returns to the trade panel.
 */
package com.priroren.stock.fragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.image.basic.StockFormatter;

@Instrumented
public class ATradeFragment extends Fragment {

    // A股交易面板Fragment

    // 股票名字
    private String stockName;
    // 股票代码
    private String stockCode;
    // 市场
    private String market;
    // 最新价
    private String newPrice;
    // 涨停价
    private String upPrice;
    // 跌停价
    private String downPrice;
    // 涨跌幅
    private String markUp;
    // 股票的唯一标识
    private String innerCode;
    // 交易类型
    private int statType;
    // 买卖类型 买入或卖出
    private int buySellType;
    // 是否加载勾选部分
    private boolean openSelect = true;

    // 当前是否被选中
    private boolean isSelected;
    // 当前是否是市价委托
    private boolean marketOrder = false;
    // 当前是否显示确认面板
    private boolean confirming = false;

    // 影响修改和加减的数字相互关系
    private float priceStep = 0.01f;
    /**
     * priceStep and decimalPlaces go together. The step buttons add or subtract priceStep and
     * format the result with decimalPlaces digits, and limitDecimals cuts typed input to the same
     * number of digits, so 10.00 plus 0.01 shows as 10.01. A step finer than one unit in the last
     * digit would be rounded away.
     */
    private int decimalPlaces = 2;

    // 数据面板状态
    // 数据面板 0：交易面板 1:确定面板
    private int panelState = 0;

    // 面板视图
    private TextView brokerNameView; // 券商信息
    private TextView brokerAccountView;
    private TextView changeBrokerView; // 切换
    private EditText priceInput; // 新价输入框
    private EditText countInput; // 委托数量输入框
    private TextView consumeView; // 计算相应金额
    private TextView sumView; // 数目金额
    private TextView sumLabelView; // 数目标签
    private TextView newPriceView; // 最新价
    private TextView upPriceView; // 涨停价
    private TextView downPriceView; // 跌停价
    private Button primaryButton; // 买入和卖出按钮
    private ImageView brokerImg; // 券商图标
    private Button marketButton; // 市价下单按钮
    private Button addCountButton; // 加数目按钮
    private Button subCountButton; // 减数目按钮
    private Button subPriceButton; // 减价
    private Button addPriceButton; // 加价

    private ImageView backImg;
    private ImageView closeImg;

    // 二级面板
    private View secondaryPanel;
    // 确定视图
    private View confirmPanel;
    // 确定视图 -- 里面的视图部分
    private TextView confirmStockView;
    private TextView confirmPriceView;
    private TextView confirmCountView;
    private TextView confirmSumView;
    private Button confirmButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must not be null here. Missing string keys give null, a missing buySellType
        // gives 0 (the buy side), and a missing isOpenSelect gives true.
        Bundle bundle = getArguments();
        stockName = bundle.getString("stockName");
        stockCode = bundle.getString("stockCode");
        market = bundle.getString("market");

        newPrice = bundle.getString("newPrice");
        upPrice = bundle.getString("upPrice");
        downPrice = bundle.getString("downPrice");
        markUp = bundle.getString("markUp");

        buySellType = bundle.getInt("buySellType");
        innerCode = bundle.getString("innerCode");
        statType = bundle.getInt("statType");
        openSelect = bundle.getBoolean("isOpenSelect", true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.a_trade_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 券商账户信息
        brokerImg = (ImageView) view.findViewById(R.id.imgBroker);
        brokerNameView = (TextView) view.findViewById(R.id.brokerNameTv);
        brokerAccountView = (TextView) view.findViewById(R.id.brokerAccountTv);
        changeBrokerView = (TextView) view.findViewById(R.id.changeBrokerTv);

        priceInput = (EditText) view.findViewById(R.id.priceTv);
        countInput = (EditText) view.findViewById(R.id.countTv);
        consumeView = (TextView) view.findViewById(R.id.consumeTv);
        sumView = (TextView) view.findViewById(R.id.sumTv);
        sumLabelView = (TextView) view.findViewById(R.id.sumTvLabel);
        newPriceView = (TextView) view.findViewById(R.id.newTv);
        upPriceView = (TextView) view.findViewById(R.id.upTv);
        downPriceView = (TextView) view.findViewById(R.id.downTv);
        primaryButton = (Button) view.findViewById(R.id.button1);
        marketButton = (Button) view.findViewById(R.id.button2);
        addCountButton = (Button) view.findViewById(R.id.addMount);
        subCountButton = (Button) view.findViewById(R.id.subMount);
        addPriceButton = (Button) view.findViewById(R.id.addPrice);
        subPriceButton = (Button) view.findViewById(R.id.subPrice);

        // The order type row and its divider are always hidden in this panel.
        view.findViewById(R.id.layoutType).setVisibility(View.GONE);
        view.findViewById(R.id.layoutTypeDivider).setVisibility(View.GONE);

        // Only buy orders show the sum row. For other types it is INVISIBLE rather than GONE, so
        // it still holds its space in the layout.
        if (buySellType == 0) {
            // 买入
            sumLabelView.setVisibility(View.VISIBLE);
            sumView.setVisibility(View.VISIBLE);

        } else {
            // 卖出
            sumLabelView.setVisibility(View.INVISIBLE);
            sumView.setVisibility(View.INVISIBLE);

        }

        newPriceView.setTextColor(StockFormatter.colorByChangeText(markUp));
        newPriceView.setText(newPrice);
        upPriceView.setText(upPrice);
        downPriceView.setText(downPrice);
        // The watchers are attached at the end of this method, so this initial price doesn't run
        // limitDecimals or updateButtons. The order buttons keep their layout state until the
        // first edit.
        priceInput.setText(newPrice);

        updateButtonStyle(buySellType);

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 去委托下单面板 右边显示确认面板
                hideKeyboard(v);
                // marketOrder must be set before showConfirmPanel, which reads it to choose
                // between the limit and market displays.
                marketOrder = false;
                showConfirmPanel();

            }
        });

        marketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                marketOrder = true;
                showConfirmPanel();

            }
        });

        // 加价按钮
        addPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String price = priceInput.getText().toString();
                // Empty input counts as 0, so the first tap gives 0.01. Unparseable text is caught
                // and leaves the field unchanged. The new text goes through priceWatcher like a
                // typed value.
                price = TextUtils.isEmpty(price) ? "0" : price;
                try {
                    float iPrice = Float.valueOf(price) + priceStep;
                    priceInput.setText(String.format("%."+ decimalPlaces +"f", iPrice));
                    // Keeps the cursor after the last digit.
                    priceInput.setSelection(priceInput.length());
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });

        // 减价按钮
        subPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String price = priceInput.getText().toString();
                price = TextUtils.isEmpty(price) ? "0" : price;
                try {
                    // Unparseable text falls into the catch. The decremented value is written back
                    // unless it would go below zero.
                    float iPrice = Float.valueOf(price);
                    iPrice = iPrice - priceStep;
                    if (!(iPrice < 0)) {
                        priceInput.setText(String.format("%."+ decimalPlaces +"f", iPrice));
                        priceInput.setSelection(priceInput.length());
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });

        // Both watchers are registered only after the initial price text has been set above.
        priceInput.addTextChangedListener(priceWatcher);

        countInput.addTextChangedListener(countWatcher);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These images belong to the host activity's layout, so they are looked up here rather
        // than in onViewCreated. Until this callback runs they are null.
        backImg = (ImageView) getActivity().findViewById(R.id.backImg);
        closeImg = (ImageView) getActivity().findViewById(R.id.closeImg);
    }

    @Override
    public void onResume() {
        // Lifecycle changes here and in onPause, onHiddenChanged and setUserVisibleHint are
        // forwarded to VdsAgent alongside the usual super call.
        VdsAgent.onFragmentResume(this);
        super.onResume();
    }

    // 根据买卖类型更新 买卖按钮样式
    private void updateButtonStyle(int type) {

        // Types other than 0 and 1 leave both buttons as the layout defines them.
        if (type == 0) {
            // 买入
            primaryButton.setBackgroundResource(R.drawable.market_buy_red_selector);
            marketButton.setBackgroundResource(R.drawable.market_buy_red_selector);
            primaryButton.setText("买入");
            marketButton.setText("市价买入");
        } else if (type == 1) {
            // 卖出
            primaryButton.setBackgroundResource(R.drawable.market_buy_blue_selector);
            marketButton.setBackgroundResource(R.drawable.market_buy_blue_selector);
            primaryButton.setText("卖出");
            marketButton.setText("市价卖出");
        }
    }

    // 显示确认面板
    private void showConfirmPanel() {
        // panelState is set before setSelectedState so that the back image shows the back icon and
        // its click returns to the trade panel.
        panelState = 1;

        setSelectedState(true);

        confirming = true;
        if (backImg != null) {
            backImg.setVisibility(View.VISIBLE);
        }
        // A ViewStub can be inflated only once and is replaced in the hierarchy by its layout. The
        // inflated panel and its child views are therefore cached and reused on later calls.
        if (confirmPanel == null) {
            confirmPanel = ((ViewStub) getView().findViewById(R.id.viewStub1)).inflate();

            confirmStockView = (TextView) confirmPanel.findViewById(R.id.text1);
            confirmPriceView = (TextView) confirmPanel.findViewById(R.id.text2);
            confirmCountView = (TextView) confirmPanel.findViewById(R.id.text3);
            confirmSumView = (TextView) confirmPanel.findViewById(R.id.text4);
            confirmButton = (Button) confirmPanel.findViewById(R.id.button1);
        }
        confirmPanel.setVisibility(View.VISIBLE);

        if (buySellType == 0) {
            // 买入
            confirmButton.setBackgroundResource(R.drawable.market_buy_red_selector);
            confirmButton.setText("确认买入");
        } else if (buySellType == 1) {
            // 卖出
            confirmButton.setBackgroundResource(R.drawable.market_buy_blue_selector);
            confirmButton.setText("确认卖出");
        }

        // The button is re-enabled each time the panel opens. A confirm click disables it, which
        // blocks repeat submits until the panel is shown again.
        confirmButton.setEnabled(true);
        // The listener is replaced on every call, so only one is attached at a time.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                confirmButton.setEnabled(false);
                submitTrade();
            }
        });

        confirmStockView.setText(stockName + "(" + stockCode + ")");

        if (!marketOrder) {
            // 限价
            confirmPriceView.setText(priceInput.getText().toString());
            confirmCountView.setText(countInput.getText().toString());
            // A limit order's amount is price times count to two places; for example, 10.5 and 200
            // give 2100.00. An empty or non-numeric price or count shows 0.00.
            try {
                confirmSumView.setText(String.format("%.2f", Float.parseFloat(priceInput.getText().toString()) * Integer.parseInt(countInput.getText().toString())));
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
                confirmSumView.setText("0.00");
            }
        } else {
            // Market orders show no price and no amount, only the count.
            confirmPriceView.setText("市价");
            confirmCountView.setText(countInput.getText().toString());
            confirmSumView.setText("--");
        }
    }

    // 提交委托下单
    void submitTrade() {
        String price = priceInput.getText().toString();

        // A limit order needs both a price and a count, while a market order needs only a count.
        // When the check passes, the order fields are written to the log and nothing else happens
        // here.
        if ((marketOrder || !TextUtils.isEmpty(price)) && !TextUtils.isEmpty(countInput.getText().toString())) {
            Log.d("trade", "-----------------------trade\nstockCode = " + stockCode + "\nprice = " + price + "\nmarket = " + market);
        }

    }

    // 设置选择状态 选中或未选中
    public void setSelectedState(boolean selected) {
        // Only true changes any views; false just records the flag. backImg must already be set by
        // onActivityCreated, since it is used here without a null check.
        isSelected = selected;

        if (isSelected) {
            if (selected) {
                //左上按钮
                if (panelState == 0) {
                    backImg.setImageResource(R.drawable.market_buy_full);
                } else {
                    backImg.setImageResource(R.drawable.market_buy_back);
                }
                backImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        // panelState is read at click time, not when the listener is set, so the
                        // same listener follows later panel changes.
                        if (panelState == 0) {
                            // On the trade panel the host's close image is clicked first, then the
                            // parent fragment, which must be a TradeFragment, is told to close its
                            // panel.
                            if (closeImg != null)
                                closeImg.callOnClick();

                            ((TradeFragment) getParentFragment()).closePanel();
                        } else {
                            hidePanels();
                        }
                    }
                });
            }
        }
    }

    public void hidePanels() {
        // 隐藏确认面板
        panelState = 0;
        if (backImg != null) {
            backImg.setImageResource(R.drawable.market_buy_full);
        }
        if (confirmPanel != null) {
            confirmPanel.setVisibility(View.INVISIBLE);
        }

        // 隐藏二级面板
        if (secondaryPanel != null) {
            secondaryPanel.setVisibility(View.INVISIBLE);
        }
    }


    // --------------- 金额 和 数量 -----------------
    private TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 对小数点之类的做限制

            limitDecimals(s);
            // limitDecimals edits s, which makes Android call afterTextChanged again for the
            // shortened text. That nested pass finds no excess digits and stops, and these checks
            // also run on the final text.
            updateButtons();
            checkPrice();
        }
    };

    private TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Count changes only affect the order buttons and the amount; no digit limit applies
            // to the count.
            updateButtons();
        }
    };

    // 数字显示的内容适配
    private void limitDecimals(Editable s) {

        try {
            String xx = s.toString().trim();
            // Truncates the fraction to decimalPlaces digits. With 2, "12.345" has its dot at
            // index 2 and becomes "12.34" by deleting from index 5. With exactly 2 digits the
            // delete range is empty, so nothing changes.
            int xIndex = xx.indexOf(".");
            // 去除小数点后的位数计算
            if (xIndex != -1 && xIndex + 1 < xx.length()
                    && xx.substring(xIndex + 1, xx.length()).length() >= decimalPlaces) {
                s.delete(xIndex + 1 + decimalPlaces, xx.length());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    // 更新下单按钮的点击状态 数据为空时使其不能点击
    private void updateButtons() {
        String count = countInput.getText().toString();;
        String price = priceInput.getText().toString();

        // Missing input disables the limit button. The market button needs only a count, since
        // market orders take no price.
        if (TextUtils.isEmpty(count) || TextUtils.isEmpty(price)) {
            primaryButton.setEnabled(false);
            marketButton.setEnabled(!TextUtils.isEmpty(count));
            consumeView.setText(String.format("%."+ decimalPlaces +"f", 0d));
            return;
        }

        try {
            long nCount = Long.valueOf(count);
            // A zero or negative count disables both buttons. The count is parsed as a whole
            // number, so "1.5" throws and lands in the catch.
            if (nCount <= 0) {
                primaryButton.setEnabled(false);
                marketButton.setEnabled(false);
                consumeView.setText(String.format("%."+ decimalPlaces +"f", 0d));
                return;
            }

            float fPrice = Float.valueOf(price);
            // A non-positive price disables only the limit button and leaves the market button as
            // it was.
            if (fPrice <= 0f) {
                primaryButton.setEnabled(false);
                consumeView.setText(String.format("%."+ decimalPlaces +"f", 0d));
                return;
            }
            // The amount is price times count; for example, 10.51 and 300 give 3153.00 with 2
            // decimals.
            consumeView.setText(String.format("%."+ decimalPlaces +"f", fPrice * nCount));
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
            // Unparseable input disables only the limit button; the market button keeps its
            // previous state.
            primaryButton.setEnabled(false);
            consumeView.setText(String.format("%."+ decimalPlaces +"f", 0d));
            return;
        }

        // Both buttons are enabled only when count and price both parse as positive numbers.
        primaryButton.setEnabled(true);
        marketButton.setEnabled(true);
    }

    // 检查价格
    private void checkPrice() {

        String price = priceInput.getText().toString();

        if (!TextUtils.isEmpty(price)) {
            float iPrice = 0f;
            try {
                iPrice = Float.valueOf(price);
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }


    // 隐藏键盘
    private void hideKeyboard(View v) {
        InputMethodManager imm = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));

        // Flag 0 hides the keyboard with no extra conditions; v only supplies the window token.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void setPrice(String newPrice) {
        // Guards against calls made before the fragment is attached or before onViewCreated has
        // bound the input. The new text passes through priceWatcher, so the amount and buttons are
        // recomputed.
        if (isAdded()) {
            if (priceInput != null) {
                priceInput.setText(newPrice);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
