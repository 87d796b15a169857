/*
 * Chat room tab that lists strategies and lets the user switch push notifications for them on or
 * off. loadContent binds views, wires the listeners and starts the first list request, and
 * pull-to-refresh repeats that request. The list request and the push-setting request both go
 * through the shared TaskDispatcher with the userId and subscribed flag read from the arguments in
 * onCreate. Each callback first checks isAdded and a non-null view field, because unbinding in
 * onDestroyView nulls those fields. The switch takes the server's push state after each list load
 * and is set back when a toggle request fails.
 */
package com.priroren.stock.chatroom.ui.strategy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.chatroom.task.BaseTask;
import com.priroren.stock.chatroom.task.PushSettingTask;
import com.priroren.stock.chatroom.task.StrategyListTask;
import com.priroren.stock.chatroom.task.TaskDispatcher;
import com.priroren.stock.chatroom.ui.text_live.RoomTabFragment;
import com.priroren.stock.tool.ToastTool;

public class StrategyFragment extends RoomTabFragment {

    @BindView(R.id.mainRecycler)
    RecyclerView mMainRecycler;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.switchBtn)
    Switch mSwitchBtn;
    Unbinder unbinder;
    @BindView(R.id.emptyLayout)
    FrameLayout emptyLayout;

    private final TaskDispatcher requestExecutor = TaskDispatcher.getInstance();
    private final StrategyListTask listRequest = new StrategyListTask();
    private final PushSettingTask subscribeRequest = new PushSettingTask();

    private StrategyAdapter adapter;

    private String userId;
    private boolean subscribed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must carry userId and a boolean under "bool". A fragment created without
        // arguments would throw here.
        userId = getArguments().getString("userId");
        subscribed = getArguments().getBoolean("bool");
    }

    @Override
    protected void loadContent() {
        // getView() must already return the inflated layout when loadContent runs, because binding
        // needs it.
        unbinder = ButterKnife.bind(this, getView());
        initViews();
        loadStrategies();
    }

    private void initViews() {
        mRefreshLayout.setOnRefreshListener(() -> {
            loadStrategies();
        });
        // Shows the spinner for the first load started by loadContent. Both list callbacks turn it
        // off.
        mRefreshLayout.setRefreshing(true);
        mMainRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StrategyAdapter();
        mMainRecycler.setAdapter(adapter);
        mSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The switch has already toggled when onClick runs, so isChecked is the state the
                // user asked for.
                boolean isChecked = mSwitchBtn.isChecked();
                updateSubscription(isChecked);
            }
        });
    }

    private void loadStrategies() {
        requestExecutor.execute(listRequest, new StrategyListTask.StrategyParams(subscribed, userId), new BaseTask.TaskCallback<StrategyListTask.StrategyResult>() {
            @Override
            public void onSuccess(StrategyListTask.StrategyResult result) {
                // unbind nulls mRefreshLayout, so this check drops results that arrive after the
                // view is destroyed.
                if (isAdded() && mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                    // A null or empty list shows the empty layout. setData still runs afterwards,
                    // so the adapter drops any old rows.
                    if (result.getStrategies() == null || result.getStrategies().isEmpty()) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        mMainRecycler.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        mMainRecycler.setVisibility(View.VISIBLE);
                    }
                    adapter.setData(result.getStrategies());
                    adapter.notifyDataSetChanged();
                    // Overwrites the switch with the server's push state on every load, including
                    // refreshes.
                    mSwitchBtn.setChecked(result.isPushEnabled());
                }
            }

            @Override
            public void onError() {
                if (isAdded() && mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                    // Rows that are already loaded stay visible on failure. The empty layout
                    // appears only when nothing was loaded before.
                    if (adapter.getItemCount() == 0) {
                        mMainRecycler.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void updateSubscription(final boolean checked) {
        requestExecutor.execute(subscribeRequest, new PushSettingTask.PushSettingParams(subscribed, userId, checked), new BaseTask.TaskCallback<PushSettingTask.PushSettingResult>() {
            @Override
            public void onSuccess(PushSettingTask.PushSettingResult result) {
                if (isAdded() && mSwitchBtn != null) {
                    // A result of "1" means the setting was applied. Any other value counts as
                    // failure and reverts the switch.
                    if (TextUtils.equals(result.getResponse().getResult(), "1")) {
                        mSwitchBtn.setChecked(checked);
                        ToastTool.showToast(checked ? "订阅成功" : "取消订阅成功");
                    } else {
                        ToastTool.showToast(checked ? "订阅失败" : "取消订阅失败");
                        // Puts the switch back to the state it had before the user's tap.
                        mSwitchBtn.setChecked(!checked);
                    }
                }
            }

            @Override
            public void onError() {
                if (isAdded() && mSwitchBtn != null) {
                    ToastTool.showToast(checked ? "订阅失败" : "取消订阅失败");
                    mSwitchBtn.setChecked(!checked);
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only once loadContent has run, so it can still be null here.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
