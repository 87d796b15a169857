/*
 * Runs a simulated buy or sell order form for one stock inside a parent panel. The arguments
 * supply the quote and the order side, and the form shows price and quantity inputs. Each time the
 * price box holds a positive number, account limits such as maximum quantity and available funds
 * are fetched into simTradeInfo. Pressing an order button inflates a confirmation view, and
 * confirming sends the order on a background task and then shows a result view. The steps share
 * viewState (0 form, 1 confirm, 2 result), marketOrder and simTradeInfo, and an order can only be
 * placed once a limits fetch has returned a non-null simTradeInfo.
 */
package com.priroren.stock.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.os.AsyncTaskCompat;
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

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.activity.pager.TradeDateHistoryActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.SimTradeInfo;
import com.priroren.stock.data.entity.TradeData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.request.BaseRequest;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.DefaultRequestResolver;
import com.priroren.stock.data.resolver.impl.TradeResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.network.RequestDispatcher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * onCreate reads all of its state from getArguments(), so this fragment must be created with an
 * arguments Bundle.
 */
@Instrumented
public class SimTradeFragment extends Fragment {
    /**
     * Market value taken from the arguments; the only place it is used is the debug log in
     * placeOrder.
     */
    private String market;
    private ImageView backImage;
    private ImageView closeImage;
     private boolean showingActions;
    private TextView stockLabelText;
    private TextView priceConfirmText;
    private TextView countConfirmText;
    private TextView amountConfirmText;
    private Button confirmButton;
    /**
     * The confirmation and result views are inflated from ViewStubs on first use and are only
     * shown or hidden after that. They stay null until then, which is why hideResultViews checks
     * them.
     */
    private View confirmView;
    private View resultView;
    private TextView resultText;
    private Button resultButton;
    private TextView sumLabelText;
    private String stockName;
    private String stockCode;
    /**
     * 0 is a buy and 1 is a sell. It picks the button styles, whether funds are shown, the limit
     * hint, the trade type code and the market-order price.
     */
    private int buySellType;
    /**
     * Passed through unchanged as the type of the order request.
     */
    private int statType;
    private ImageView brokerImage;
    private TextView brokerNameText;
    private TextView changeBrokerText;
    private EditText priceEdit;
    private EditText countEdit;
    private TextView consumeText;
    private TextView sumText;
    private TextView newPriceText;
    private TextView upPriceText;
    private TextView downPriceText;
    /**
     * Quote strings from the arguments. upPrice and downPrice are also parsed as BigDecimal to
     * price market orders.
     */
    private String newPrice;
    private String upPrice;
    private String downPrice;
    private String markUp;
    private Button primaryButton;
    private Button marketOrderButton;
    private Button addCountButton;
    private Button subCountButton;
    private Button addPriceButton;
    private Button subPriceButton;
    /**
     * Set by whichever order button was pressed. showConfirmView and the confirm listener both
     * read it, so it must be set before showConfirmView runs.
     */
    private boolean marketOrder = false;
    private boolean confirming = false;
    private float priceStep = 0.01F;
    /**
     * Number of fraction digits kept in the price box and used to format the cost. With 2, a typed
     * 10.123 is cut to 10.12.
     */
    private int decimalDigits = 2;
    /**
     * Latest limits returned by querySimTradeInfo. It stays null until the first successful fetch
     * and is only replaced by non-null results, so a failed fetch leaves the older value in place.
     */
    private SimTradeInfo simTradeInfo;
    private int viewState = 0;

    /**
     * Copies the quote and the order side from the arguments. Bundle.getInt returns 0 for a
     * missing buySellType, which means buy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        stockName = bundle.getString("stockName");
        stockCode = bundle.getString("stockCode");
        market = bundle.getString("market");
        newPrice = bundle.getString("newPrice");
        upPrice = bundle.getString("upPrice");
        downPrice = bundle.getString("downPrice");
        markUp = bundle.getString("markUp");
        buySellType = bundle.getInt("buySellType");
        statType = bundle.getInt("statType");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.a_trade_fragment, container, false);
    }

    /**
     * Binds the form widgets, hides the broker row and shows available funds only for buys. It
     * then prefills the price with the latest quote and wires up the buttons and text watchers.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        brokerImage = (ImageView) view.findViewById(R.id.imgBroker);
        brokerNameText = (TextView) view.findViewById(R.id.brokerNameTv);
        changeBrokerText = (TextView) view.findViewById(R.id.changeBrokerTv);
        priceEdit = (EditText) view.findViewById(R.id.priceTv);
        countEdit = (EditText) view.findViewById(R.id.countTv);
        consumeText = (TextView) view.findViewById(R.id.consumeTv);
        sumText = (TextView) view.findViewById(R.id.sumTv);
        newPriceText = (TextView) view.findViewById(R.id.newTv);
        upPriceText = (TextView) view.findViewById(R.id.upTv);
        downPriceText = (TextView) view.findViewById(R.id.downTv);
        primaryButton = (Button) view.findViewById(R.id.button1);
        marketOrderButton = (Button) view.findViewById(R.id.button2);
        addCountButton = (Button) view.findViewById(R.id.addMount);
        subCountButton = (Button) view.findViewById(R.id.subMount);
        addPriceButton = (Button) view.findViewById(R.id.addPrice);
        subPriceButton = (Button) view.findViewById(R.id.subPrice);
        sumLabelText = (TextView) view.findViewById(R.id.sumTvLabel);
        view.findViewById(R.id.layoutBroker).setVisibility(View.GONE);
        view.findViewById(R.id.layoutTypeDivider).setVisibility(View.GONE);
        if (buySellType == 0) {
            sumLabelText.setVisibility(View.VISIBLE);
            sumText.setVisibility(View.VISIBLE);
        } else {
            sumLabelText.setVisibility(View.INVISIBLE);
            sumText.setVisibility(View.INVISIBLE);
        }
        newPriceText.setTextColor(StockFormatter.colorByChangeText(markUp));
        newPriceText.setText(newPrice);
        upPriceText.setText(upPrice);
        downPriceText.setText(downPrice);
        // This runs before the watchers are attached, so the prefill triggers no limits fetch
        // here; onResume does the first fetch.
        priceEdit.setText(newPrice);
        applyTradeTypeStyle(buySellType);
        // Limit order: the typed price is used, so marketOrder is cleared before the confirmation
        // is built.
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideKeyboard(v);
                marketOrder = false;
                showConfirmView();
            }
        });
        // Market order: the confirmation shows no price, and submitOrder later derives one from
        // the limit prices.
        marketOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                marketOrder = true;
                showConfirmView();
            }
        });
        addPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String priceText = priceEdit.getText().toString();
            }
        });
        subPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String priceText = priceEdit.getText().toString();
                if (TextUtils.isEmpty(priceText)) {
                }
            }
        });
        // The watchers are attached last so that the programmatic prefill above does not fire
        // them.
        priceEdit.addTextChangedListener(priceWatcher);
        countEdit.addTextChangedListener(countWatcher);
    }

    /**
     * The back and close images belong to the host activity's layout, so they are looked up here.
     * Either can be null, which showConfirmView and showResultView check before using backImage.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backImage = (ImageView) getActivity().findViewById(R.id.backImg);
        closeImage = (ImageView) getActivity().findViewById(R.id.closeImg);
    }

    /**
     * Refreshes the limits on every resume, using whatever price is currently in the box.
     */
    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        loadSimTradeInfo();
    }

    /**
     * Styles both order buttons for the side: red for 0 and blue for 1. Any other value leaves the
     * layout's defaults.
     */
    private void applyTradeTypeStyle(int buySellType) {
        if (buySellType == 0) {
            primaryButton.setBackgroundResource(R.drawable.market_buy_red_selector);
            marketOrderButton.setBackgroundResource(R.drawable.market_buy_red_selector);
            primaryButton.setText("买入");
            marketOrderButton.setText("市价买入");
        } else if (buySellType == 1) {
            primaryButton.setBackgroundResource(R.drawable.market_buy_blue_selector);
            marketOrderButton.setBackgroundResource(R.drawable.market_buy_blue_selector);
            primaryButton.setText("卖出");
            marketOrderButton.setText("市价卖出");
        }
    }

    /**
     * Switches to the confirmation step. viewState is set first so that setBackEnabled picks the
     * back icon for this step. The confirmation is then filled from the current form contents.
     */
    private void showConfirmView() {
        viewState = 1;
        setBackEnabled(true);
        confirming = true;
        if (backImage != null) {
            backImage.setVisibility(View.VISIBLE);
        }
        // A ViewStub can be inflated only once, so the inflated view and its children are kept and
        // reused on later calls.
        if (confirmView == null) {
            ViewStub viewStub = (ViewStub) getView().findViewById(R.id.viewStub1);
            confirmView = viewStub.inflate();
            stockLabelText = (TextView) confirmView.findViewById(R.id.text1);
            priceConfirmText = (TextView) confirmView.findViewById(R.id.text2);
            countConfirmText = (TextView) confirmView.findViewById(R.id.text3);
            amountConfirmText = (TextView) confirmView.findViewById(R.id.text4);
            confirmButton = (Button) confirmView.findViewById(R.id.button1);
        }
        confirmView.setVisibility(View.VISIBLE);
        if (buySellType == 0) {
            confirmButton.setBackgroundResource(R.drawable.market_buy_red_selector);
            confirmButton.setText("确认买入");
        } else if (buySellType == 1) {
            confirmButton.setBackgroundResource(R.drawable.market_buy_blue_selector);
            confirmButton.setText("确认卖出");
        }
        // The button is enabled again and given a new listener on every call, because an earlier
        // confirm disabled it to block a double submit.
        confirmButton.setEnabled(true);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                confirmButton.setEnabled(false);
                submitOrder(marketOrder);
            }
        });
        stockLabelText.setText(stockName + "(" + stockCode + ")");
        // For a limit order the total is price times quantity, so 12.50 and 300 give 3750.00.
        // Input that cannot be parsed shows 0.00 instead of throwing.
        if (!marketOrder) {
            priceConfirmText.setText(priceEdit.getText().toString());
            countConfirmText.setText(countEdit.getText().toString());
            try {
                float price = Float.parseFloat(priceEdit.getText().toString());
                int amount = Integer.parseInt(countEdit.getText().toString());
                amountConfirmText.setText(String.format("%.2f", price * amount));
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
                amountConfirmText.setText("0.00");
            }
        } else {
            // For a market order the price and total are not known until submitOrder derives the
            // price.
            priceConfirmText.setText("市价");
            countConfirmText.setText(countEdit.getText().toString());
            amountConfirmText.setText("--");
        }
    }

    /**
     * Moves to the result step and hides the back image, so the result button is the way onward.
     * onTradeResult fills in the text and the button after this returns.
     */
    private void showResultView() {
        viewState = 2;
        setBackEnabled(true);
        confirming = false;
        if (backImage != null) {
            backImage.setVisibility(View.INVISIBLE);
        }
        if (resultView != null) {
            resultView.setVisibility(View.VISIBLE);
        } else {
            ViewStub viewStub = (ViewStub) getView().findViewById(R.id.viewStub2);
            resultView = viewStub.inflate();
            resultText = (TextView) resultView.findViewById(R.id.text1);
            resultButton = (Button) resultView.findViewById(R.id.button1);
        }
    }

    /**
     * Market orders are sent at one tick inside the daily limit: a buy uses upPrice minus 0.01 and
     * a sell uses downPrice plus 0.01. For example, an upPrice of 11.00 gives a buy at 10.99.
     * BigDecimal keeps this arithmetic exact, unlike float.
     */
    private void submitOrder(boolean marketOrder) {
        if (marketOrder) {
            if (buySellType == 0) {
                try {
                    placeOrder(new BigDecimal(upPrice.trim()).subtract(new BigDecimal("0.01")).toPlainString(), countEdit.getText().toString(), marketOrder);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                try {
                    placeOrder(new BigDecimal(downPrice.trim()).add(new BigDecimal("0.01")).toPlainString(), countEdit.getText().toString(), marketOrder);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        } else {
            // A limit order sends the typed price and quantity text unchanged.
            placeOrder(priceEdit.getText().toString(), countEdit.getText().toString(), marketOrder);
        }
    }

    /**
     * Builds a trade request (ID 42) from simTradeInfo's inner code and the given price and
     * quantity. It sends the request on a parallel background task and shows the outcome in the
     * result view.
     */
    private void placeOrder(String price, String amount, boolean marketOrder) {
        // Nothing is sent when price or quantity is empty. The order is also skipped when
        // simTradeInfo has not loaded yet, because its inner code is required. The confirm button
        // is then enabled again so the order can be retried.
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(amount) || simTradeInfo == null) {
            confirmButton.setEnabled(true);
            return;
        }
        Log.d("trade", "-----------------------trade\nstockCode = " + stockCode + "\nprice = " + price + "\nmarket = " + market);
        if (simTradeInfo != null) {
            ActivityRequestContext request = new ActivityRequestContext();
            request.setRequestID(42);
            request.setInnerCode(simTradeInfo.getInnerCode());
            request.setTradePrice(price);
            request.setTradeAmount(amount);
            // getTradeTypeCode maps a buy to "1" and a sell to "2".
            request.setTradeType(getTradeTypeCode(buySellType));
            request.setOperate("1");
            request.setType(statType);
            request.setIsCreatePlan("0");
            // Marks whether the order came from the market button ("1") or is a limit order ("0").
            // Both kinds carry an explicit price.
            request.setDelegateType(marketOrder ? "1" : "0");
            request.setId("");
            // The request is resolved on the UI thread; only the network send and the parsing run
            // in doInBackground.
            final BaseRequest gameDataReq = DefaultRequestResolver.getInstance().resolve(request);
            AsyncTaskCompat.executeParallel(new AsyncTask<String, Void, TradeData>() {
                @Override
                protected TradeData doInBackground(String... params) {
                    try {
                        RequestDispatcher.sendRequest(gameDataReq);
                        TradeData searchResultModel = TradeResolver.parseTradeDataWithGson((String) gameDataReq.getData());
                        if (searchResultModel != null) {
                            return searchResultModel;
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(TradeData tradeData) {
                    onTradeResult(tradeData);
                }

                protected void onTradeResult(TradeData tradeData) {
                    // The task can finish after the fragment has been detached. Touching views at
                    // that point would fail, so the result is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    showResultView();
                    // The order counts as a success only when the result field is exactly "1".
                    // Otherwise the server's message, or a fixed text when nothing came back, is
                    // shown with a retry button.
                    if (tradeData != null && "1".equals(tradeData.getResult())) {
                        resultText.setText(tradeData.getMessage());
                        resultButton.setText("查看委托");
                        resultText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.market_buy_right, 0, 0);
                        resultButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Closes the panel through the host's close image first. It then
                                // opens TradeDateHistoryActivity for the opened account, but only
                                // when account data exists.
                                closeImage.callOnClick();
                                if (MyApplication.getInstance().openAccountData!= null) {
                                    ActivityRequestContext tmpRequest = new ActivityRequestContext(-1);
                                    tmpRequest.setTitle("当日委托");
                                    tmpRequest.setType(2);
                                    tmpRequest.setUserTradeType(1);
                                    tmpRequest.setId(MyApplication.getInstance().openAccountData.getAccountID());
                                    ((SystemBasicActivity) getActivity()).moveNextActivity(TradeDateHistoryActivity.class, tmpRequest);
                                }
                            }
                        });
                    } else {
                        resultText.setText(tradeData == null ? "提交委托失败" : tradeData.getMessage());
                        resultButton.setText("重新下单");
                        resultText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.market_buy_error, 0, 0);
                        resultButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // hideResultViews resets viewState to 0 before setBackEnabled
                                // runs, so the back image gets the form's icon and closing
                                // behaviour. The form inputs are kept for a resubmit.
                                hideResultViews();
                                setBackEnabled(true);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Repoints the host's back image for the current viewState, so callers set viewState first.
     * Passing false changes only the flag and leaves the previous listener in place. backImage
     * must be non-null when enabled is true.
     */
    public void setBackEnabled(boolean enabled) {
        showingActions = enabled;
        if (enabled) {
            if (viewState == 0) {
                backImage.setImageResource(R.drawable.market_buy_full);
            } else {
                backImage.setImageResource(R.drawable.market_buy_back);
            }
            // The listener reads viewState when it is clicked, not when it is set, so it follows
            // later state changes.
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // On the form, this button closes the panel, and the parent closes itself if the
                    // button could not, so the parent must be a TradeFragment. On the other panels it steps
                    // back to the form.
                    if (viewState == 0) {
                        if (closeImage != null) {
                            closeImage.callOnClick();
                        }
                        ((TradeFragment) getParentFragment()).closePanel();
                    } else {
                        hideResultViews();
                    }
                }
            });
        }
    }

    /**
     * Returns to the form step by hiding both overlays. Views that were never inflated are
     * skipped, and the form inputs are not touched.
     */
    public void hideResultViews() {
        viewState = 0;
        if (confirmView != null) {
            confirmView.setVisibility(View.INVISIBLE);
        }
        if (resultView != null) {
            resultView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps 1 (sell) to "2". Every other value, including 0 (buy), maps to "1".
     */
    private String getTradeTypeCode(int buySellType) {
        return buySellType == 1 ? "2" : "1";
    }

    /**
     * Trims the price text to decimalDigits fraction digits by deleting the excess from the
     * Editable. With 2 digits, "3.456" has its dot at index 1 and fraction "456", so characters
     * from index 4 onward are deleted, leaving "3.45".
     */
    private void limitDecimalPlaces(Editable editable) {
        try {
            String temp = editable.toString().trim();
            int posDot = temp.indexOf(".");
            if (posDot == -1) {
                return;
            }
            if ((posDot + 1) < temp.length()) {
                String fraction = temp.substring(posDot + 1, temp.length());
                if (fraction.length() >= decimalDigits) {
                    // Changing the Editable here runs afterTextChanged again. On that pass the
                    // fraction already fits, so nothing more is removed.
                    editable.delete(posDot + 1 + decimalDigits, temp.length());
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Recomputes the estimated cost and which order buttons are enabled. The market button needs
     * only a quantity, while the limit button also needs a positive price. For example, a count of
     * 100 with an empty price disables the limit button, enables the market button and shows 0.00.
     */
    private void updateConsumeAndButtons() {
        String countText = countEdit.getText().toString();
        String priceText = priceEdit.getText().toString();
        if (TextUtils.isEmpty(countText) || TextUtils.isEmpty(priceText)) {
            primaryButton.setEnabled(false);
            marketOrderButton.setEnabled(!TextUtils.isEmpty(countText));
            consumeText.setText(String.format("%." + decimalDigits + "f", 0.0));
            return;
        }
        try {
            // Long.valueOf rejects decimals and non-digits. Those cases go to the catch, which
            // updates only the cost and leaves the button states as they were.
            long countValue = Long.valueOf(countText);
            if (countValue <= 0) {
                primaryButton.setEnabled(false);
                marketOrderButton.setEnabled(false);
                consumeText.setText(String.format("%." + decimalDigits + "f", 0.0));
                return;
            }
            float priceValue = Float.valueOf(priceText);
            // A non-positive price disables only the limit button, because market orders do not
            // use the typed price.
            if (priceValue <= 0F) {
                primaryButton.setEnabled(false);
                consumeText.setText(String.format("%." + decimalDigits + "f", 0.0));
                return;
            }
            // With decimalDigits 2, a price of 10.5 and a count of 200 show 2100.00.
            consumeText.setText(String.format("%." + decimalDigits + "f", priceValue * countValue));
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
            consumeText.setText(String.format("%." + decimalDigits + "f", 0.0));
            return;
        }
        primaryButton.setEnabled(true);
        marketOrderButton.setEnabled(true);
    }

    /**
     * Each price edit trims extra decimals, updates the cost and buttons, and fetches limits
     * again, because the price is a parameter of the limits query.
     */
    private TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            limitDecimalPlaces(editable);
            updateConsumeAndButtons();
            loadSimTradeInfo();
        }
    };

    /**
     * Quantity edits only update the cost and buttons. The limits query does not include the
     * quantity, so no fetch is made.
     */
    private TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateConsumeAndButtons();
        }
    };

    /**
     * Fetches limits only when the price box holds a positive number. priceText is captured, so
     * the request uses the price at call time even if the box changes meanwhile. Fetches can
     * overlap, and whichever non-null result arrives last ends up in simTradeInfo.
     */
    private void loadSimTradeInfo() {
        final String priceText = priceEdit.getText().toString();
        try {
            if (TextUtils.isEmpty(priceText) || Float.valueOf(priceText) <= 0F) {
                return;
            }
        } catch (NumberFormatException e) {
            // partial input such as "." is not a price yet
            return;
        }
        AsyncTaskCompat.executeParallel(new AsyncTask<String, Void, SimTradeInfo>() {
            @Override
            protected SimTradeInfo doInBackground(String... params) {
                return loadInfo(params);
            }

            @Override
            protected void onPostExecute(SimTradeInfo info) {
                onInfoLoaded(info);
            }

            protected SimTradeInfo loadInfo(String... params) {
                return querySimTradeInfo(priceText, stockCode);
            }

            // Runs on the UI thread. A null result leaves the previous limits and hint in place.
            // The funds text is updated for both sides, but it is visible only for buys.
            protected void onInfoLoaded(SimTradeInfo info) {
                if (info != null) {
                    simTradeInfo = info;
                    if (buySellType == 0) {
                        countEdit.setHint("最大可买" + info.getMaxBuy() + "股");
                    } else {
                        countEdit.setHint("最大可卖" + info.getMaxSell() + "股");
                    }
                    sumText.setText(info.getAvaliable());
                }
            }
        });
    }

    /**
     * A blocking network call, so it is only run from doInBackground. It sends the user token, the
     * price and the stock code as key-value request 444 and parses the JSON response into
     * SimTradeInfo. It returns null on any failure.
     */
    private SimTradeInfo querySimTradeInfo(String price, String stockCode) {
        List<KeyValueData> params = new ArrayList<KeyValueData>();
        params.add(new KeyValueData("userToken", UserManager.getToken()));
        params.add(new KeyValueData("p", price));
        params.add(new KeyValueData("stockcode", stockCode));
        KeyValueRequest request = new KeyValueRequest(444, params);
        try {
            RequestDispatcher.sendRequest(request);
            String content = (String) request.getData();
            SimTradeInfo model = CommonResponseParser.fromJson2(content, SimTradeInfo.class);
            if (model != null) {
                return model;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Hides the keyboard using the clicked view's window token. getContext() needs the fragment to
     * be attached.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Lets the parent push a price into the box; the call is ignored before the view exists or
     * after detaching. The new text goes through priceWatcher, so it also trims decimals, updates
     * the buttons and fetches limits again.
     */
    public void setPriceText(String price) {
        if (isAdded() && priceEdit != null) {
            priceEdit.setText(price);
        }
    }

    /**
     * These lifecycle overrides forward each event to VdsAgent alongside the usual superclass
     * call.
     */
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
