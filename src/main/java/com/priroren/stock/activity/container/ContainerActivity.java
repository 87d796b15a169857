/*
 * Hosts one fragment without tabs, chosen by the integer "type" extra that start() writes into the
 * intent, and passes every request response it receives to that fragment. onCreate records the
 * type, sets the matching title, and either reuses a fragment restored into container_fl or adds a
 * new one. updateViewData later uses the same type to pick which fragment field gets the response.
 */
package com.priroren.stock.activity.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.fragment.FinacialCalendarFragment;
import com.priroren.stock.fragment.HSHKStockHSHKFragment;
import com.priroren.stock.log.Logger;
import com.priroren.stock.ui.component.TitleView;

/**
 * 用做容纳fragment
 * 不带有tab
 */
public class ContainerActivity extends SystemBasicSubActivity implements TitleView.TitleClickListener {
    private TitleView titleView;
    /**
     * 沪深港
     */
    private HSHKStockHSHKFragment hshkFragment;
    /**
     * 财经日历
     */
    private FinacialCalendarFragment financialCalendarFragment;
    /**
     * 页面类型
     */
    private int contentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        titleView = findViewById(R.id.container_titleView);
        titleView.setMyListener(this);

        // -1 is the fallback when the extra is missing; it matches no case, so the container stays
        // empty and the title is not set.
        contentType = getIntent().getIntExtra("type", -1);

        //根据type，初始化页面
        switch (contentType) {
            case 1://沪深港
                // After a recreate the restored fragment is reused; otherwise a new one is added.
                if (getSupportFragmentManager().findFragmentById(R.id.container_fl) instanceof HSHKStockHSHKFragment) {
                    hshkFragment = (HSHKStockHSHKFragment) getSupportFragmentManager().findFragmentById(R.id.container_fl);
                } else {
                    // The fragment field has to be assigned in both branches because
                    // updateViewData calls it directly.
                    hshkFragment = HSHKStockHSHKFragment.newInstance(4);
                    getSupportFragmentManager().beginTransaction().add(R.id.container_fl, hshkFragment).commit();
                }
                titleView.setTitle("A股通");
                break;
            case 2://财经日历
                if (getSupportFragmentManager().findFragmentById(R.id.container_fl) instanceof FinacialCalendarFragment) {
                    financialCalendarFragment = (FinacialCalendarFragment) getSupportFragmentManager().findFragmentById(R.id.container_fl);
                } else {
                    financialCalendarFragment = new FinacialCalendarFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.container_fl, financialCalendarFragment).commit();
                }
                titleView.setTitle("财经日历");
                break;
            default:
                break;
        }
    }


    @Override
    protected void setLayout() {

    }


    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestID, String content) {
        // Every response is logged at error level before it is dispatched.
        Logger.logError("updd", requestID + " " + content);
        //根据type，刷新数据
        switch (contentType) {
            case 1:
                hshkFragment.onRequestMessage(requestID, content);
                break;
            case 2://财经日历
                financialCalendarFragment.onRequestMessage(requestID, content);
                break;
            default:
                break;
        }
    }

    /**
     * 启动此activity
     * @param context 上下文
     * @param type 显示内容
     */
    public static void start(Context context, int type) {
        // The value put here is read back by onCreate under the same "type" key; 1 opens the first
        // page and 2 opens the calendar.
        Intent startIntent = new Intent(context, ContainerActivity.class);
        startIntent.putExtra("type", type);
        context.startActivity(startIntent);
    }


    @Override
    public void onRightClick() {

    }

    @Override
    public void onLeftClick() {
        // The left title button closes this screen.
        finish();
    }
}
