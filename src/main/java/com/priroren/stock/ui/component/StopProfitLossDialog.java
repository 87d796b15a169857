/*
 * Dialog that lets the user pick a stop-loss ratio from a three-column grid and optionally enter a
 * take-profit ratio, showing reference prices worked out from basePrice. The constructor only
 * stores its inputs. onCreate inflates the layout and then runs initViews, bindData and
 * bindButtons in that order, because each later step uses views found by initViews. surplusType (1
 * on, 0 off) drives refreshInputState and the confirm check; the radio group sets it, or a
 * non-zero starting surplusValue does. Results go to the caller's Handler: what 0 with a Bundle on
 * confirm, what 1 on cancel. The text watcher and LossRateAdapter both price through
 * calculatePrice.
 */
package com.priroren.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.DTSStockData;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;
import com.teldavan.library.util.CommonUtil;
import com.teldavan.library.util.QuoteFormatUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/***
 * 止盈止损设置对话框
 */
public class StopProfitLossDialog extends Dialog {

    String title;
    String info;
    /**
     * Take-profit ratio text, possibly with a "%". On confirm it is replaced by the typed value,
     * or by "" when take-profit is off.
     */
    String surplusValue = "";
    //止损比例选项
    List<DTSStockData.ArrayLossBean> lossItems = new ArrayList<>();

    private Context context;
    private Handler handler;
    private TextView titleText;
    private TextView infoText;
    private Button sureButton;
    private Button cancelButton;

    String dayOrderId;
    /**
     * Price that both reference prices are computed from; reverse swaps which direction is up and
     * which is down in calculatePrice.
     */
    String basePrice;
    boolean reverse;

    RecyclerView lossRecycler;

    //是否止盈单选按钮
    RadioGroup surplusRadioGroup;
    RadioButton surplusRadioButton;
    RadioButton notSurplusRadioButton;
    //止盈比例
    TextView surplusProportionTitle;
    TextView surplusProportionSymbol;
    EditText surplusProportionEdit;
    //参考止损价
    TextView lossPriceValue;
    //参考止盈价
    TextView earnPriceTitle;
    TextView earnPriceValue;

    ImageView closeImage;

    /**
     * Starts at the int default of 0 (off) until bindData or the radio listener changes it.
     */
    int surplusType;//1是止盈，0不是止盈

    /**
     * Worked out once in the constructor as 85% of the screen width; example: 1080 px gives 918.
     */
    private int dialogWidth;

    LossRateAdapter adapter;


    /**
     * When lossItems is null the field keeps its empty list, so adapter.setItems always has a list
     * to copy.
     */
    public StopProfitLossDialog(Context mContext, Handler handler, String title, String info, List<DTSStockData.ArrayLossBean> lossItems, String surplusValue, String dayOrderId, String basePrice, boolean reverse) {
        super(mContext, R.style.dialog);
        this.context = mContext;
        this.handler = handler;
        this.title = title;
        this.info = info;
        if (lossItems != null) {
            this.lossItems = lossItems;
        }
        this.surplusValue = surplusValue;
        this.dayOrderId = dayOrderId;
        this.basePrice = basePrice;
        this.reverse = reverse;

        //设置对话框的宽度
        float width = context.getResources().getDisplayMetrics().widthPixels;
        dialogWidth = (int) (width * 0.85);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_tradeforeign_dt_stop_s_l, null);
        this.setContentView(layout);

        // Fixed width with wrap-content height; it is applied after setContentView in onCreate.
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews();
        bindData();
        bindButtons();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        sureButton = (Button) findViewById(R.id.sure);
        cancelButton = (Button) findViewById(R.id.cancel);
        titleText = (TextView) findViewById(R.id.dialogTitle);
        infoText = (TextView) findViewById(R.id.infoTxt);
        lossRecycler = (RecyclerView) findViewById(R.id.stopLossRecycler);

        surplusRadioGroup = (RadioGroup) findViewById(R.id.isSurplusRdGroup);
        surplusRadioButton = (RadioButton) findViewById(R.id.isSurplusRdobtn);
        notSurplusRadioButton = (RadioButton) findViewById(R.id.isNotSurplusRdobtn);
        //止盈比例
        surplusProportionTitle = (TextView) findViewById(R.id.stopSurplusProportionTitle);
        surplusProportionSymbol = (TextView) findViewById(R.id.stopSurplusProportionSymbol);
        surplusProportionEdit = (EditText) findViewById(R.id.stopSurplusProportionEdit);
        //参考止损价
        lossPriceValue = (TextView) findViewById(R.id.lossPriceValueTxt);
        //参考止盈价
        earnPriceTitle = (TextView) findViewById(R.id.earnPriceTItleTxt);
        earnPriceValue = (TextView) findViewById(R.id.earnPriceValueTxt);

        closeImage = (ImageView) findViewById(R.id.closeImg);
        //止盈比例输入框监听
        surplusProportionEdit.addTextChangedListener(textWatcher);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                // Closing only dismisses; unlike cancel, it sends nothing to the handler.
                hideKeyboard(surplusProportionEdit);
            }
        });
        surplusRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                int radioButtonId = group.getCheckedRadioButtonId();
                if (R.id.isSurplusRdobtn == radioButtonId) {
                    surplusType = 1;
                } else if (R.id.isNotSurplusRdobtn == radioButtonId) {
                    surplusType = 0;
                    hideKeyboard(surplusProportionEdit);
                }
                // Applies the new surplusType to focus, colours and the keyboard.
                refreshInputState();
            }
        });
    }

    private void bindData() {
        titleText.setText(title);
        infoText.setText(info);
        // Runs while surplusType may still be 0, which disables and clears the input; a radio
        // check below that changes the selection runs it again through the listener.
        refreshInputState();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        lossRecycler.setLayoutManager(gridLayoutManager);
        adapter = new LossRateAdapter();
        lossRecycler.setAdapter(adapter);
        // Binding the rows sets lossPriceValue for the default or preselected stop-loss item.
        adapter.setItems(lossItems);

        // Example: "5%" becomes "5", which is not "0", so take-profit is turned on; "0%" or an
        // empty value leaves surplusType as it was.
        if (!StringUtils.isEmpty(surplusValue)
                && !"0".equals(surplusValue.replace("%", ""))) {
            surplusType = 1;
        }
        if (1 == surplusType) {
            surplusRadioGroup.check(R.id.isSurplusRdobtn);
        } else if (surplusType == 0) {
            surplusRadioGroup.check(R.id.isNotSurplusRdobtn);
        }
        // Set after the radio check because the "off" branch of refreshInputState clears the edit
        // text; setting it here keeps the starting value visible.
        if (!StringUtils.isEmpty(surplusValue)) {
            surplusProportionEdit.setText(surplusValue);
        }
    }

    /**
     * 刷新输入框的状态显示
     */
    private void refreshInputState() {
        // In mode 1 the input is enabled, focused and given the C3 colour, and the keyboard is
        // forced up. In mode 0 it is disabled, cleared and muted, and the keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (1 == surplusType) {
            surplusProportionEdit.setFocusableInTouchMode(true);
            surplusProportionEdit.setFocusable(true);
            surplusProportionEdit.requestFocus();
            earnPriceTitle.setTextColor(context.getResources().getColor(R.color.C3));
            earnPriceValue.setTextColor(context.getResources().getColor(R.color.C3));
            surplusProportionTitle.setTextColor(context.getResources().getColor(R.color.C3));
            surplusProportionEdit.setTextColor(context.getResources().getColor(R.color.C3));
            surplusProportionSymbol.setTextColor(context.getResources().getColor(R.color.C3));
            imm.showSoftInput(surplusProportionEdit, InputMethodManager.SHOW_FORCED);
        } else if (surplusType == 0) {
            surplusProportionEdit.setFocusable(false);
            surplusProportionEdit.setFocusableInTouchMode(false);
            // Clearing the text fires the text watcher, which updates the reference take-profit
            // price.
            surplusProportionEdit.setText("");
            earnPriceTitle.setTextColor(context.getResources().getColor(R.color.stop_surplus_bg));
            earnPriceValue.setTextColor(context.getResources().getColor(R.color.stop_surplus_bg));
            surplusProportionTitle.setTextColor(context.getResources().getColor(R.color.stop_surplus_bg));
            surplusProportionEdit.setTextColor(context.getResources().getColor(R.color.color_white));
            surplusProportionSymbol.setTextColor(context.getResources().getColor(R.color.stop_surplus_bg));
            imm.hideSoftInputFromWindow(surplusProportionEdit.getWindowToken(), 0); //强制隐藏键盘
        }

    }

    /**
     * 按钮事件
     */
    private void bindButtons() {
        // One Message object is shared by the confirm and cancel listeners.
        final Message message = new Message();

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                try {
                    // validate() only catches an empty ratio while the take-profit button is
                    // checked. The same check is repeated below, before the dialog is
                    // dismissed.
                    boolean err = validate();
                    if (err) {
                    } else {
                        // The ratio is parsed and checked before the dialog is dismissed. A
                        // toast-and-return below leaves the dialog open with nothing sent to the
                        // handler.
                        String lossRate = null;
                        // lossRate stays null when no grid item has been selected, and it is sent
                        // as null.
                        if ((adapter != null && !StringUtils.isEmpty(adapter.getSelectedValue()))) {
                            lossRate = adapter.getSelectedValue();
                        }
                        if (surplusType == 0) {
                            surplusValue = "";
                        } else if (1 == surplusType) {     //如果是止盈的点击，则输入框未输入时不做允许点击事件
                            if (StringUtils.isEmpty(surplusProportionEdit.getText().toString())) {
                                ToastTool.showToast( "请输入止盈比例");
                                return;
                            }
                            // The "%" is removed before parsing. Text that is not a number throws
                            // NumberFormatException, which the catch below handles; the dialog
                            // then stays open and nothing is sent.
                            Double proportion = Double.parseDouble(surplusProportionEdit.getText().toString().replace("%", ""));
                            // Written as !(p > 0) so that 0, negative values and NaN are all
                            // rejected.
                            if (!(proportion > 0)) {
                                ToastTool.showToast( "止盈比例需大于0");
                                return;
                            }
                            surplusValue = surplusProportionEdit.getText().toString();
                        }
                        // The dialog is dismissed before the result goes to the handler.
                        StopProfitLossDialog.this.dismiss();
                        hideKeyboard(surplusProportionEdit);
                        Bundle b = new Bundle();
                        // These Bundle keys are what the handler reads for the order id, the
                        // stop-loss ratio and the take-profit ratio.
                        b.putString("DayOrderID", dayOrderId);
                        b.putString("lossrateValue", lossRate);
                        b.putString("surplusValue", surplusValue);
                        message.setData(b);
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                } catch (NumberFormatException e) {
                    ThrowableExtension.printStackTrace(e);
                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideKeyboard(surplusProportionEdit);
                // Cancel sends what 1 through the same shared Message.
                message.what = 1;
                handler.sendMessage(message);
                dismiss();
            }
        });
    }

    /***
     * 输入格式校验
     *
     * @return 止盈比例未填写时返回true
     */
    private boolean validate() {
        // Returns true, and shows its own toast, only when the take-profit button is checked and
        // the input is empty.
        boolean erro = false;
        //止盈比例为空
        if (surplusProportionEdit != null
                && (surplusRadioButton.isChecked() && TextUtils.isEmpty(surplusProportionEdit.getText().toString()))) {
            ToastTool.showToast( "请输入止盈比例");
            erro = true;
        }
        return erro;
    }

    /**
     * 隐藏键盘
     *
     * @param v
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 止盈输入监听事件
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // A Boolean true tag makes the watcher return at once; this code only ever sets
                // the tag to false.
                boolean isEdit = surplusProportionEdit.getTag() != null ? (Boolean) surplusProportionEdit.getTag() : false;
                if (isEdit) {
                    return;
                }
                String temp = surplusProportionEdit.getText().toString();
                // Removes sign characters so that the ratio cannot be typed as negative or signed.
                temp = temp.replace("+", "");
                temp = temp.replace("-", "");
                String ftemp = temp;
                boolean change = false;
                // Example with decimalDigits 2: "12.345" has length 6 and the dot at index 2 = 6 -
                // 4, so it is cut to substring(0, 5) = "12.34". Only text exactly one digit too
                // long matches, and the check runs after every keystroke.
                for (int i = temp.length() - 1; i >= 0; i--) {
                    char ch = temp.charAt(i);
                    // 小数位超出 decimalDigits 位时截断
                    if ('.' == ch && i == temp.length() - (decimalDigits + 2)) {
                        temp = temp.substring(0, i + decimalDigits + 1);
                        if (temp.endsWith(".")) {
                            temp = temp.substring(0, i + 1);
                        }
                        change = true;
                        break;
                    }
                }
                // 以.开头时在前面补0
                int posDot = ftemp.indexOf(".");
                if (posDot == 0) {
                    temp = "0" + temp;
                    change = true;
                }
                if (change) {
                    // setText calls this watcher again with the corrected text, which then needs
                    // no further change.
                    surplusProportionEdit.setText(temp);
                }
                if (CommonUtil.isEmptyString(ftemp) || ftemp.length() < 1) {
                } else {
                    // Moves the caret to the end whenever there is text, including after a
                    // correction.
                    surplusProportionEdit.setSelection(surplusProportionEdit.length());
                }
                surplusProportionEdit.setTag(false);
                // 如果比例为空的话，参考止盈显示为“--”
                if (!StringUtils.isEmpty(temp) && !StringUtils.isEmpty(basePrice)) {
                    if (!StringUtils.isEmpty(calculatePrice(temp, basePrice, true)))
                        earnPriceValue.setText(QuoteFormatUtil.placeholderIfEmpty(calculatePrice(temp, basePrice, true)));

                } else if (StringUtils.isEmpty(temp) || "0".equals(temp)) {
                    earnPriceValue.setText("--");
                }


            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }

    };


    /**
     * Maximum number of decimals kept in the take-profit ratio input; the watcher reads it only
     * when it runs, after construction.
     */
    private int decimalDigits = 2;

    /**
     * Returns price × (1 + p) when isCyk is true and price × (1 − p) otherwise, where p = percent
     * / 100; reverse swaps the two. Signs are removed from the price and "%" from the percent, and
     * the result is formatted as "#0.00". Example: price "20", percent "3%", isCyk false gives
     * "19.40", or "20.60" with reverse. A parse failure returns "".
     */
    private String calculatePrice(String percent, String price, boolean isCyk) {
        String value = "";
        try {
            String money = price.replace("+", "").replace("-", "");
            percent = percent.replace("%", "");
            if (reverse) {
                isCyk = !isCyk;
            }
            double dPercent = StringUtils.multiply(Double.parseDouble(percent), 0.01);
            DecimalFormat formatter = new DecimalFormat("#0.00");
            if (isCyk) {
                value = String.valueOf(formatter.format(CommonUtil.multiply(1 + dPercent, Double.parseDouble(money))));
            } else {
                value = String.valueOf(formatter.format(CommonUtil.multiply(1 - dPercent, Double.parseDouble(money))));
            }
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return value;
    }

    /**
     * Single-choice grid of stop-loss ratios. selectedView holds the currently highlighted label
     * so that a click can un-highlight it, and selectedValue is what the confirm button reads.
     */
    class LossRateAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private ArrayList<DTSStockData.ArrayLossBean> items = new ArrayList<>();
        private TextView selectedView;
        private String selectedValue;


        public LossRateAdapter() {
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_trade_dt_stop_item, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            final BaseViewHolder holder1 = holder;
            final int position1 = position;
            final DTSStockData.ArrayLossBean item = items.get(position1);
            holder1.setText(R.id.lossValueTxt, item.getValue());
            // The first row is selected by default only when no item has its selected flag set to
            // "1".
            if (position1 == 0) {
                boolean isChecked = false;
                //第一个标签，如果带有选中标签，就不设置默认选中了
                for (DTSStockData.ArrayLossBean bean : items) {
                    if ("1".equals(bean.getSelected())) {
                        isChecked = true;
                    }
                }
                if (!isChecked) {
                    holder1.setBackgroundRes(R.id.lossValueTxt, R.drawable.shape_black_strike_checked);
                    holder1.setTextColor(R.id.lossValueTxt, context.getResources().getColor(R.color.C9));
                    selectedView = (TextView) holder1.getView(R.id.lossValueTxt);
                    selectedValue = item.getValue();
                    if (!StringUtils.isEmpty(basePrice) && !StringUtils.isEmpty(calculatePrice(selectedValue, basePrice, false)))
                        lossPriceValue.setText(QuoteFormatUtil.placeholderIfEmpty(calculatePrice(selectedValue, basePrice, false)));
                }
            }
            // An item flagged "1" is highlighted and becomes the selection; if several are
            // flagged, the last one bound wins.
            if ("1".equals(item.getSelected())) {
                holder1.setBackgroundRes(R.id.lossValueTxt, R.drawable.shape_black_strike_checked);
                holder1.setTextColor(R.id.lossValueTxt, context.getResources().getColor(R.color.C9));
                selectedView = (TextView) holder1.getView(R.id.lossValueTxt);
                selectedValue = item.getValue();
                if (!StringUtils.isEmpty(calculatePrice(selectedValue, basePrice, false)))
                    lossPriceValue.setText(QuoteFormatUtil.placeholderIfEmpty(calculatePrice(selectedValue, basePrice, false)));
            } else {
                holder1.setBackgroundRes(R.id.lossValueTxt, R.drawable.shape_black_strike);
                holder1.setTextColor(R.id.lossValueTxt, context.getResources().getColor(R.color.C4));
            }
            // A click un-highlights the previous label, highlights this one, stores its value and
            // recomputes the reference stop-loss price.
            holder1.setOnClickListener(R.id.position_item, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (selectedView != null) {
                        selectedView.setBackgroundResource(R.drawable.shape_black_strike);
                        selectedView.setTextColor(getContext().getResources().getColor(R.color.C4));
                    }
                    holder1.setBackgroundRes(R.id.lossValueTxt, R.drawable.shape_black_strike_checked);
                    holder1.setTextColor(R.id.lossValueTxt, context.getResources().getColor(R.color.C9));
                    selectedView = (TextView) holder1.getView(R.id.lossValueTxt);
                    selectedValue = item.getValue();
                    if (!StringUtils.isEmpty(calculatePrice(selectedValue, basePrice, false)))
                        lossPriceValue.setText(QuoteFormatUtil.placeholderIfEmpty(calculatePrice(selectedValue, basePrice, false)));
                }
            });
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Copies the list into the adapter's own list, then rebinds all rows.
         */
        public void setItems(List<DTSStockData.ArrayLossBean> list) {
            this.items.clear();
            this.items.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Null until a row has been bound as selected or clicked.
         */
        public String getSelectedValue() {
            return selectedValue;
        }
    }


}
