/*
 * Shows a fixed help screen: it sets the title and fills two text views with the US and Hong Kong
 * alert conditions, each passed with its market label to StringUtils.highlightText.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.tool.StringUtils;

public class AlertHelpActivity extends SystemBasicSubActivity {

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_alert_help);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.titleNameView.setText("智能量化预警");
        TextView tv_us = (TextView) findViewById(R.id.tv_us);
        TextView tv_hk = (TextView) findViewById(R.id.tv_hk);
        // Each condition line is passed with its market label and the opaque ARGB color 0xff458cf5
        // to highlightText.
        tv_us.setText(StringUtils.highlightText("美股：股票市值<20,000,000&（股价52周最低=0或52周最高/52周最低>2）&流动性<100,000","美股", 0xff458cf5));
        tv_hk.setText(StringUtils.highlightText("港股：股票市值<200,000,000&（股价52周最低=0或52周最高/52周最低>2）&流动性<1000,000","港股", 0xff458cf5));
    }

    /**
     * Nothing to load, since the content is fixed text.
     */
    @Override
    protected void refreshData() {

    }
}
