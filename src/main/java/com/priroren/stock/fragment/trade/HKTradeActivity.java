package com.priroren.stock.fragment.trade;

import android.os.Bundle;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.fragment.basic.BaseLazyLoadFragment;

/**
 * The HK/US trade screen opened from the trade entries. ForeignTradeHelper.positionMode, set by
 * the caller before it opens this screen, picks the account: 1 shows the simulated account
 * (HKSimulateTradeFragment), any other value the real account (HKTotalFragment, which shows the
 * account page or the account-opening page).
 */
public class HKTradeActivity extends SystemBasicSubActivity {

    private BaseLazyLoadFragment tradeFragment;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_hk_trade);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean simulated = ForeignTradeHelper.positionMode == 1;
        titleNameView.setText(simulated ? "港美股模拟交易" : "港美股交易");
        tradeFragment = simulated ? HKSimulateTradeFragment.newInstance() : HKTotalFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.hkTradeContent, tradeFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void refreshData() {
        if (tradeFragment != null) {
            tradeFragment.refreshData();
        }
    }
}
