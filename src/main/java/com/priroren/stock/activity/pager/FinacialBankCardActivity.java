/*
 * Shows one bank card's name, number, logo, support text and support phone, taken from the intent
 * extras "bank", "bankinfo" and "tel". bindBankInfo reads all the extras, and tapping the phone
 * number dials it when one was given.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FinacialBankInfo;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtil;

public class FinacialBankCardActivity extends SystemBasicSubActivity {
    private SmartImageView bankIcon;
    private TextView bankNameView;
    private TextView bankNoView;
    private TextView bankSupportView;
    private TextView supportTelView;
    private FinacialBankInfo bankInfo;
    private LinearLayout telLayout;
    private String tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bankIcon = (SmartImageView) findViewById(R.id.bankIcon);
        bankNameView = (TextView) findViewById(R.id.bankName);
        bankNoView = (TextView) findViewById(R.id.bankNo);
        bankSupportView = (TextView) findViewById(R.id.bankSupport);
        supportTelView = (TextView) findViewById(R.id.supportTel);
        telLayout = (LinearLayout) findViewById(R.id.telLayout);
        bindBankInfo();
        setupCallClick();
    }

    private void bindBankInfo() {
        titleNameView.setText("银行卡");
        // The card arrives as a Serializable extra. When it is missing, no field is filled and the
        // phone row is not made visible.
        bankInfo = (FinacialBankInfo) getIntent().getSerializableExtra("bank");
        if (bankInfo != null) {
            bankNameView.setText(bankInfo.getBankname());
            bankNoView.setText(bankInfo.getBankcard());
            // The logo is loaded from its URL only when one is set; otherwise the image view keeps
            // its layout default.
            if (!StringUtils.isEmpty(bankInfo.getBanklogo())) {
                bankIcon.setImageUrl(bankInfo.getBanklogo());
            }
            telLayout.setVisibility(View.VISIBLE);
            bankSupportView.setText(getIntent().getStringExtra("bankinfo"));
            // The number is kept in a field because the click listener reads it later, at tap
            // time.
            tel = getIntent().getStringExtra("tel");
            supportTelView.setText(tel);
        }
    }

    private void setupCallClick() {
        supportTelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Dials only when a non-empty number was passed in.
                if (!StringUtils.isEmpty(tel)) {
                    ViewUtil.dialPhone(FinacialBankCardActivity.this, tel);
                }

            }
        });
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.finacial_bankcard);
    }

}
