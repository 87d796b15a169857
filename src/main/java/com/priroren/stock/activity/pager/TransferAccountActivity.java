/*
 * Shows the bank–securities transfer menu screen, with the title set and the title-bar refresh
 * button hidden. The four rows found in onCreate share one click listener that switches on the
 * clicked view id. The toBroker, toBank and bankSearch rows each build a fresh
 * ActivityRequestContext carrying an index and a title, then open BrokerBankActivity through
 * moveNextActivity. That one target screen is reused for the three rows, and the index and title
 * are all that tell those launches apart.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;

public class TransferAccountActivity extends SystemBasicSubActivity {
    private RelativeLayout toBrokerLayout;
    private RelativeLayout toBankLayout;
    private RelativeLayout bankSearchLayout;
    private RelativeLayout waterLineLayout;


    @Override
    protected void setLayout() {
        setContentView(R.layout.transferaccount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleNameView.setText("银证转账");
        // refreshData below has an empty body, so the refresh button is hidden.
        titleRefreshBtn.setVisibility(View.GONE);
        toBrokerLayout = (RelativeLayout) findViewById(R.id.toBroker);
        toBankLayout = (RelativeLayout) findViewById(R.id.toBank);
        bankSearchLayout = (RelativeLayout) findViewById(R.id.bankSearch);
        waterLineLayout = (RelativeLayout) findViewById(R.id.waterLine);
        // One listener instance serves every row; it tells rows apart only by v.getId(), so a new
        // row needs its own id branch in onClick.
        toBrokerLayout.setOnClickListener(clickListener);
        toBankLayout.setOnClickListener(clickListener);
        bankSearchLayout.setOnClickListener(clickListener);
        waterLineLayout.setOnClickListener(clickListener);
    }

    /**
     * Built as a field initializer, so it already exists when onCreate attaches it to the rows.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // Reports the click to the GrowingIO agent before any dispatch.
            VdsAgent.onClick(this, v);
            int id = v.getId();
            if (id == R.id.toBroker) {
                ActivityRequestContext activityRequestContext = new ActivityRequestContext(-1);
                // Index 0 and its title go to BrokerBankActivity. The two branches below differ
                // only in index (1 and 2) and title.
                activityRequestContext.setIndex(0);
                activityRequestContext.setTitle("银行转账证券");
                moveNextActivity(BrokerBankActivity.class, activityRequestContext);

            } else if (id == R.id.toBank) {
                ActivityRequestContext activityRequestContext = new ActivityRequestContext(-1);
                activityRequestContext.setIndex(1);
                activityRequestContext.setTitle("证券转账银行");
                moveNextActivity(BrokerBankActivity.class, activityRequestContext);

            } else if (id == R.id.bankSearch) {
                ActivityRequestContext activityRequestContext = new ActivityRequestContext(-1);
                activityRequestContext.setIndex(2);
                activityRequestContext.setTitle("银行资金查询");
                moveNextActivity(BrokerBankActivity.class, activityRequestContext);

            }
        }
    };

    /**
     * Empty: the screen loads nothing itself, and each row only launches another activity.
     */
    @Override
    protected void refreshData() {
    }
}
