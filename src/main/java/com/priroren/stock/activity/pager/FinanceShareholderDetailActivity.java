/*
 * Shows a stock's shareholder details in three sections: a two-column top table, and middle and
 * bottom four-column tables that each switch between tabs. onCreate binds the views, sets defaults
 * and sends request 443 with the stock code. updateViewData parses the matching reply into a
 * FinanceF10Response, and applyData splits it into top data and type data 0 and 1. Each tab
 * section keeps its selected index in a field, so a pull-down refresh redraws the same tab, reset
 * to 0 if the new tab list is too short. Tab buttons use their list position as view ID, which the
 * check listeners read back to redraw only their own section's table.
 */
package com.priroren.stock.activity.pager;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.FinanceF10Item;
import com.priroren.stock.data.entity.FinanceF10Response;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FinanceShareholderDetailActivity extends SystemBasicScrollActivity implements View.OnClickListener {
    private View titleBackBtn;
    private View titleShareBtn;
    private TextView titleName;
    private TextView titleRight;
    private ImageView rightIcon;

    private LinearLayout contentLayout;
    private LayoutInflater inflater;

    /**
     * Tab rows for the middle and bottom sections; initDefaults hides them and only the
     * tab-building methods show them again once matching data arrives.
     */
    RadioGroup middleTypeGroup ;
    RadioGroup bottomTypeGroup ;
    private LinearLayout topContainer;
    private LinearLayout middleContainer;
    private LinearLayout bottomContainer;

    TextView topTitle;
    TextView middleTitle;
    TextView bottomTitle;
    View middleLine;
    View bottomLine;

    /**
     * Last parsed reply; it is replaced only by a non-null parse, so a reply that fails to parse
     * keeps the previous screen.
     */
    FinanceF10Response response;
    FinanceF10Item topData;
    FinanceF10Item middleData;
    FinanceF10Item bottomData;
    /**
     * Selected tab positions, equal to the view IDs of the checked RadioButtons; they survive
     * refreshes and are reset only by initDefaults or the clamp in the tab-building methods.
     */
    int middleSelectedIndex;
    int bottomSelectedIndex;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_scroll_base);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // bindViews must run before initDefaults, which writes to the bound views, and the first
        // request goes out last so every view exists before a reply can arrive.
        super.onCreate(savedInstanceState);
        bindViews();
        initDefaults();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void refreshData() {
        // Both the first load and pull-down refresh route through here, so each refresh repeats
        // the same request.
        requestFundDetail();
    }

    private void requestFundDetail() {
        ActivityRequestContext requestCache = new ActivityRequestContext();
        List<KeyValueData> values = new ArrayList<KeyValueData>();
        // The stock's inner code comes from initRequest and is sent as the "code" parameter;
        // updateViewData recognises the reply by the ID 443 set below.
        values.add(new KeyValueData("code", this.initRequest.getInnerCode()));

        requestCache.setRequestID(443);
        requestCache.setKeyValueDatas(values);
        addRequestToRequestCache(requestCache);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        titleRight = (TextView) findViewById(R.id.tv_titleRight);
        rightIcon = (ImageView) findViewById(R.id.iv_right);

        inflater = LayoutInflater.from(this);
        // Inflated with no parent and attached to scrollView before the lookups below, because
        // findViewById on the activity searches only views already in its tree and would return
        // null for these content views otherwise.
        contentLayout = (LinearLayout) inflater.inflate(R.layout.finance_shareholder_detail_content, null);
        scrollView.addView(contentLayout);

        middleTypeGroup = (RadioGroup) findViewById(R.id.rg_middle_type);
        bottomTypeGroup = (RadioGroup) findViewById(R.id.rg_bottom_type);
        topContainer = (LinearLayout) findViewById(R.id.list_top_container);
        middleContainer = (LinearLayout) findViewById(R.id.list_middle_container);
        bottomContainer = (LinearLayout) findViewById(R.id.list_bottom_container);

        topTitle = (TextView) findViewById(R.id.tv_top_title);
        middleTitle = (TextView) findViewById(R.id.tv_middle_title);
        bottomTitle = (TextView) findViewById(R.id.tv_bottom_title);

        middleLine = findViewById(R.id.line_middle);
        bottomLine = findViewById(R.id.line_bottom);

        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
    }

    private void initDefaults() {
        // Both sections start on their first tab; a refresh does not come back here, so the user's
        // tab choice is kept across reloads.
        middleSelectedIndex = 0;
        bottomSelectedIndex = 0;
        titleName.setText("股东详情");
        titleRight.setText("");
        this.rightIcon.setVisibility(View.GONE);
        titleShareBtn.setVisibility(View.VISIBLE);
        titleRight.setVisibility(View.GONE);

        // Tab rows stay hidden until fillMiddleTabs or fillBottomTabs finds data, so a reply
        // without that data never shows an empty tab bar.
        middleTypeGroup.setVisibility(View.GONE);
        bottomTypeGroup.setVisibility(View.GONE);
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void updateViewData(final int tag, final String response) {
        super.updateViewData(tag, response);
        // 443 matches the request ID set in requestFundDetail; replies with other tags are left to
        // the superclass call above.
        if (443 == tag) {
            //取消加载框
            endLoadMore();
            // The spinners stop before parsing, so they end even when the reply can't be parsed.
            completeRefresh();
            FinanceF10Response data = CommonResponseParser.fromJson2(response, FinanceF10Response.class);
            // A null parse leaves response and every view as they were.
            if (data != null) {
                this.response = data;
                applyData();
            }
            return;
        }
    }

    private void applyData() {
        topData = this.response.getTopData();
        // Type data 0 feeds the middle section and type data 1 the bottom section.
        middleData = this.response.getTypeData(0);
        bottomData = this.response.getTypeData(1);

        fillTopTable();

        // The tabs are built before each table because the tab method clamps the selected index to
        // the new list; filling the table first could read past the end of a shorter tab list.
        fillMiddleTabs();
        // fill middle table
        fillMiddleTable(this.middleSelectedIndex);

        fillBottomTabs();
        // fill bottom table
        fillBottomTable(this.bottomSelectedIndex);
    }

    private void fillMiddleTabs(){
        // fill middle tabs
        if (this.middleData != null) {
            this.middleTypeGroup.setVisibility(View.VISIBLE);
            this.middleTitle.setText(this.middleData.getName());
            // An empty tab list returns before the clamp and the rebuild; fillMiddleTable then
            // hides the whole section.
            if (this.middleData.getList() == null || this.middleData.getList().isEmpty()) {
                return;
            }
            // Old buttons are removed first, so a refresh does not add a second set of tabs.
            this.middleTypeGroup.removeAllViews();
            // Example: tab 2 was selected and the new reply has only two tabs, so the index falls
            // back to 0.
            if (this.middleSelectedIndex >= this.middleData.getList().size()) {
                this.middleSelectedIndex = 0;
            }
            // Each tab is numbered with its list position before any button is built; that number
            // becomes the button's view ID, which the listener reads back as the selected index.
            for (int i = 0; i < this.middleData.getList().size(); i++) {
                FundTableData childTable = this.middleData.getList().get(i);
                childTable.setIndex(i);
            }
            for (int i = 0; i < this.middleData.getList().size(); i++) {
                FundTableData childTable = this.middleData.getList().get(i);
                RadioButton radioButton = new RadioButton(this);
                radioButton.setBackgroundResource(R.drawable.radio_fund_type_new);
                // A transparent button drawable hides the radio circle, so only the background
                // drawable marks the selection.
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setPadding(15, 15, 15, 15);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                radioButton.setGravity(Gravity.CENTER);

                // The selected tab starts black and checked, the others gray. setChecked runs
                // before the listener is attached, so this first check does not trigger a redraw;
                // applyData fills the table itself.
                if (childTable.getIndex() == this.middleSelectedIndex) {
                    radioButton.setTextColor(getResColor(R.color.black));
                    radioButton.setChecked(true);
                } else {
                    radioButton.setTextColor(getResColor(R.color.gray));
                    radioButton.setChecked(false);
                }

                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);// width, height
                // Equal weights split the group's width evenly between the tabs.
                params.weight = 1;
                radioButton.setLayoutParams(params);
                radioButton.setId(childTable.getIndex());
                radioButton.setText(childTable.getTab());
                this.middleTypeGroup.addView(radioButton);

                // When another button is checked, RadioGroup unchecks the previous one, so that
                // button's listener gets isChecked false and turns gray while the new one turns
                // black and redraws the table.
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Passes the event to the GrowingIO analytics agent before it is handled.
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        RadioButton selectedRadioButton = (RadioButton) buttonView;
                        if (isChecked) {
                            buttonView.setTextColor(getResColor(R.color.black));
                            middleSelectedIndex = selectedRadioButton.getId();
                            fillMiddleTable(middleSelectedIndex);
                        } else {
                            selectedRadioButton.setTextColor(getResColor(R.color.gray));
                        }
                    }
                });
            }
        }
    }

    /**
     * Same steps as fillMiddleTabs, applied to the bottom section's data, group, title and
     * selected index.
     */
    private void fillBottomTabs(){
        if (this.bottomData != null) {
            this.bottomTypeGroup.setVisibility(View.VISIBLE);
            this.bottomTitle.setText(this.bottomData.getName());
            if (this.bottomData.getList() == null || this.bottomData.getList().isEmpty()) {
                return;
            }
            this.bottomTypeGroup.removeAllViews();
            if (this.bottomSelectedIndex >= this.bottomData.getList().size()) {
                this.bottomSelectedIndex = 0;
            }
            for (int i = 0; i < this.bottomData.getList().size(); i++) {
                FundTableData childTable = this.bottomData.getList().get(i);
                childTable.setIndex(i);
            }
            for (int i = 0; i < this.bottomData.getList().size(); i++) {
                FundTableData childTable = this.bottomData.getList().get(i);
                RadioButton radioButton = new RadioButton(this);
                radioButton.setBackgroundResource(R.drawable.radio_fund_type_new);
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setPadding(15, 15, 15, 15);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                radioButton.setGravity(Gravity.CENTER);

                if (childTable.getIndex() == this.bottomSelectedIndex) {
                    radioButton.setTextColor(getResColor(R.color.black));
                    radioButton.setChecked(true);
                } else {
                    radioButton.setTextColor(getResColor(R.color.gray));
                    radioButton.setChecked(false);
                }

                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);// width, height
                params.weight = 1;
                radioButton.setLayoutParams(params);
                radioButton.setId(childTable.getIndex());
                radioButton.setText(childTable.getTab());
                this.bottomTypeGroup.addView(radioButton);

                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        RadioButton selectedRadioButton = (RadioButton) buttonView;
                        if (isChecked) {
                            buttonView.setTextColor(getResColor(R.color.black));
                            // The button ID is the tab's list position, so it can be used directly
                            // as the index into bottomData's list.
                            bottomSelectedIndex = selectedRadioButton.getId();
                            fillBottomTable(bottomSelectedIndex);
                        } else {
                            selectedRadioButton.setTextColor(getResColor(R.color.gray));
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills the two-column top table with one name/value row per entry; the title is set even when
     * StringUtils.isEmpty finds no entries, and in that case the existing rows stay as they are.
     */
    private void fillTopTable() {
        if (topData != null) {
            this.topTitle.setText(topData.getName());
            if (StringUtils.isEmpty(topData.getList())) {
                return;
            }
            this.topContainer.removeAllViews();
            for (int i = 0; i < topData.getList().size(); i++) {
                FundTableData childTable = topData.getList().get(i);
                LinearLayout container_item = (LinearLayout) inflater.inflate(R.layout.item_finance_shareholder_top, null);
                // Stripes even rows: with three entries, rows 0 and 2 get the tinted background
                // and row 1 keeps the layout's default.
                if (i % 2 == 0) {
                    container_item.setBackgroundColor(Color.parseColor("#f9fbfd"));
                }
                // The last row drops its divider, so no line is drawn under the table.
                if (i == topData.getList().size() - 1) {
                    container_item.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                }
                TextView tv_left = (TextView) container_item.findViewById(R.id.tv_left1);
                TextView tv_right = (TextView) container_item.findViewById(R.id.tv_right1);

                tv_left.setText(childTable.getName());
                tv_right.setText(childTable.getVal());
                this.topContainer.addView(container_item);
            }
        }
    }

    /**
     * Draws the selected middle tab as a header row plus one row per entry. If data is missing,
     * the whole section is hidden; an empty selected tab only clears the table. Nothing here sets
     * these views back to visible.
     */
    private void fillMiddleTable(int selectedIndex) {
        if (middleData != null) {
            if (StringUtils.isEmpty(middleData.getList())) {
                middleContainer.setVisibility(View.GONE);
                this.middleTypeGroup.setVisibility(View.GONE);
                this.middleTitle.setVisibility(View.GONE);
                this.middleLine.setVisibility(View.GONE);
                return;
            }
            // From applyData, selectedIndex is in range because fillMiddleTabs clamped it first. A
            // selected tab with no rows only clears the old rows, and the tabs and title stay
            // visible.
            if (StringUtils.isEmpty(this.middleData.getList().get(selectedIndex).getList())) {
                this.middleContainer.removeAllViews();
                return;
            }
            this.middleContainer.removeAllViews();
            // index -1 is the header row
            for (int i = -1; i < this.middleData.getList().get(selectedIndex).getList().size(); i++) {
                LinearLayout container_item = (LinearLayout) inflater.inflate(R.layout.item_finance_shareholder_middle, null);
                // In Java the remainder keeps the sign, so -1 % 2 is -1 and the header is never
                // tinted. With three data rows: header plain, row 0 tinted, row 1 plain, row 2
                // tinted and drawn without a divider.
                if (i % 2 == 0) {
                    container_item.setBackgroundColor(Color.parseColor("#f9fbfd"));
                }
                if (i == this.middleData.getList().get(selectedIndex).getList().size()-1) {
                    container_item.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                }
                TextView tv_Left1 = (TextView) container_item.findViewById(R.id.tv_left1);
                TextView tv_Left2 = (TextView) container_item.findViewById(R.id.tv_left2);
                TextView tv_right1 = (TextView) container_item.findViewById(R.id.tv_right1);
                TextView tv_right2 = (TextView) container_item.findViewById(R.id.tv_right2);

                if (i == -1) {
                    tv_Left1.setTextColor(getResColor(R.color.color_gray_text));
                    tv_Left2.setTextColor(getResColor(R.color.color_gray_text));
                    tv_right1.setTextColor(getResColor(R.color.color_gray_text));
                    tv_right2.setTextColor(getResColor(R.color.color_gray_text));

                    // The header needs at least four titles, which label the four columns in
                    // order.
                    tv_Left1.setText(this.middleData.getTitles().get(0));
                    tv_Left2.setText(this.middleData.getTitles().get(1));
                    tv_right1.setText(this.middleData.getTitles().get(2));
                    tv_right2.setText(this.middleData.getTitles().get(3));

                    // The header size is given as 30 pixels converted by ViewUtils.pxToSp, because
                    // setTextSize(float) takes sp.
                    tv_Left1.setTextSize(ViewUtils.pxToSp(tv_Left1.getContext(), 30));
                    tv_Left2.setTextSize(ViewUtils.pxToSp(tv_Left1.getContext(), 30));
                    tv_right1.setTextSize(ViewUtils.pxToSp(tv_Left1.getContext(), 30));
                    tv_right2.setTextSize(ViewUtils.pxToSp(tv_Left1.getContext(), 30));
                } else {
                    FundTableData row = this.middleData.getList().get(selectedIndex).getList().get(i);
                    // A row with fewer than four cells is still added, with the layout's default
                    // text.
                    if (!StringUtils.isEmpty(row.getRow()) && row.getRow().size() >= 4) {
                        tv_Left1.setText(row.getRow().get(0));
                        tv_Left2.setText(row.getRow().get(1));
                        tv_right1.setText(row.getRow().get(2));
                        tv_right2.setText(row.getRow().get(3));

                        // Only the fourth column is coloured, using
                        // StockFormatter.nonZeroTextColor on that cell's value.
                        tv_right2.setTextColor(StockFormatter.nonZeroTextColor(row.getRow().get(3)));
                    }
                }
                this.middleContainer.addView(container_item);
            }
        } else {
            // With no middle data at all, the section is hidden the same way as for an empty tab
            // list.
            middleContainer.setVisibility(View.GONE);
            this.middleTypeGroup.setVisibility(View.GONE);
            this.middleTitle.setVisibility(View.GONE);
            this.middleLine.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors fillMiddleTable for the bottom section, with the same header at index -1, the same
     * striping and the same four-cell rule, but the last row keeps its divider.
     */
    private void fillBottomTable(int selectedIndex) {
        if (bottomData != null) {
            if (StringUtils.isEmpty(bottomData.getList())) {
                bottomContainer.setVisibility(View.GONE);
                this.bottomTypeGroup.setVisibility(View.GONE);
                this.bottomTitle.setVisibility(View.GONE);
                this.bottomLine.setVisibility(View.GONE);
                return;
            }
            if (StringUtils.isEmpty(this.bottomData.getList().get(selectedIndex).getList())) {
                this.bottomContainer.removeAllViews();
                return;
            }
            this.bottomContainer.removeAllViews();
            // index -1 is the header row
            for (int i = -1; i < this.bottomData.getList().get(selectedIndex).getList().size(); i++) {
                // Uses the middle table's row layout, so both four-column tables share one column
                // arrangement.
                View container_item = inflater.inflate(R.layout.item_finance_shareholder_middle, null);
                if (i % 2 == 0) {
                    container_item.setBackgroundColor(Color.parseColor("#f9fbfd"));
                }
                TextView tv_Left1 = (TextView) container_item.findViewById(R.id.tv_left1);
                TextView tv_Left2 = (TextView) container_item.findViewById(R.id.tv_left2);
                TextView tv_right1 = (TextView) container_item.findViewById(R.id.tv_right1);
                TextView tv_right2 = (TextView) container_item.findViewById(R.id.tv_right2);

                if (i == -1) {
                    tv_Left1.setTextColor(getResColor(R.color.color_gray_text));
                    tv_Left2.setTextColor(getResColor(R.color.color_gray_text));
                    tv_right1.setTextColor(getResColor(R.color.color_gray_text));
                    tv_right2.setTextColor(getResColor(R.color.color_gray_text));

                    tv_Left1.setText(this.bottomData.getTitles().get(0));
                    tv_Left2.setText(this.bottomData.getTitles().get(1));
                    tv_right1.setText(this.bottomData.getTitles().get(2));
                    tv_right2.setText(this.bottomData.getTitles().get(3));

                    tv_Left1.setTextSize(ViewUtils.pxToSp(tv_Left1.getContext(), 30));
                    tv_Left2.setTextSize(ViewUtils.pxToSp(tv_Left1.getContext(), 30));
                    tv_right1.setTextSize(ViewUtils.pxToSp(tv_Left1.getContext(), 30));
                    tv_right2.setTextSize(ViewUtils.pxToSp(tv_Left1.getContext(), 30));
                } else {
                    FundTableData row = this.bottomData.getList().get(selectedIndex).getList().get(i);
                    if (!StringUtils.isEmpty(row.getRow()) && row.getRow().size() >= 4) {
                        tv_Left1.setText(row.getRow().get(0));
                        tv_Left2.setText(row.getRow().get(1));
                        tv_right1.setText(row.getRow().get(2));
                        tv_right2.setText(row.getRow().get(3));

                        tv_right2.setTextColor(StockFormatter.nonZeroTextColor(row.getRow().get(3)));
                    }
                }
                this.bottomContainer.addView(container_item);
            }
        } else {
            bottomContainer.setVisibility(View.GONE);
            this.bottomTypeGroup.setVisibility(View.GONE);
            this.bottomTitle.setVisibility(View.GONE);
            this.bottomLine.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Both the back button and the share button close the screen.
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                finish();
                break;
            default:
                break;
        }
    }
}
