/*
 * Lists the user's stock alerts and lets the user add, open or delete them. The list is asked for
 * through ActivityNavigator.openMyAlert with ID 76 on every resume and on pull-to-refresh, and
 * updateViewData puts the parsed alerts into the alerts field that AlertAdapter reads. A
 * long-press stores the row in selectedIndex and shows a confirm dialog. Confirming sends ID 77
 * with that alert's inner code, and a reply status of 0 removes the same row. The title button
 * opens LocalSearchActivity to add an alert, and tapping a row opens AlertStockActivity for that
 * stock.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.AlertData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.AlertResponseParser;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class MyAlertActivity extends SystemBasicListActivity implements DialogHelper.DialogClickListener {

    private RelativeLayout addAlertBtn;
    private ImageView addIcon;
    private AlertAdapter alertAdapter;

    /**
     * Starts empty so getCount and removeAlert can use it before the first reply; each list reply
     * replaces it rather than merging into it.
     */
    private List<AlertData> alerts = new ArrayList<AlertData>();
    /**
     * Row picked by the last long-press, read again when the dialog is confirmed and when the
     * delete reply arrives; -1 until a row is pressed.
     */
    private int selectedIndex = -1;

    @Override
    protected void setLayout() {
        layoutId = R.layout.commonlist;
        setContentView(R.layout.commonlist);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("智能预警");
        addAddAlertBtnPlaceholder();
    }

    private void addAddAlertBtnPlaceholder() {
        addAlertBtn = (RelativeLayout) this.findViewById(R.id.titleReplyBtn);
        addAlertBtn.setVisibility(View.VISIBLE);
        addAlertBtn.setOnClickListener(clickListener);

        addIcon = (ImageView) this.findViewById(R.id.titleRightImg);
        addIcon.setImageResource(R.drawable.addalert);

        alertAdapter = new AlertAdapter(this);
        listView.setAdapter(alertAdapter);
        listView.setOnItemLongClickListener(itemLongClickListener);

        emptyDataText.setText("暂未设置");
        // Alerts arrive as one list, so load-more is turned off from the start and onLoadMore does
        // nothing.
        stopLoadMore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the alert list is asked for again each time this screen returns
        // to the front.
        ActivityNavigator.openMyAlert(76, "", false);
    }

    @Override
    protected void onRefresh() {
        ActivityNavigator.openMyAlert(76, "", false);
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onItemClick2(int optionID) {
        // optionID is used directly as the index into alerts.
        AlertData alertData = alerts.get(optionID);
        ActivityRequestContext context = ActivityRequestContextFactory.createStockRequest(-1, alertData.getInnerCode(), alertData.getStockCode(),
                alertData.getStockName(), alertData.getStockMarket());
        moveNextActivity(AlertStockActivity.class, context);
    }

    @Override
    protected void refreshData() {
    }

    public void setAlerts(List<AlertData> alerts) {
        this.alerts = alerts;
        alertAdapter.notifyDataSetChanged();
        stopRefreshing();
    }

    public void removeAlert(int index) {
        // Indexes at or past the end are ignored; when the last row is removed, the empty view is
        // shown.
        if (index < alerts.size()) {
            alerts.remove(index);
            alertAdapter.notifyDataSetChanged();
            if (alerts.size() <= 0) {
                setEmptyViewVisible(true);
            }
        }
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if (requestID == 76) {
            // The empty view is hidden first and shown again below when the reply is null or has
            // no alerts; a null reply keeps the current list, while an empty one still replaces
            // it.
            setEmptyViewVisible(false);
            List<AlertData> alerts = AlertResponseParser.parseAlertList(result);
            if (alerts == null) {
                setEmptyViewVisible(true);
                stopLoadMore();
            } else {
                if (alerts.size() <= 0) {
                    setEmptyViewVisible(true);
                }
                setAlerts(alerts);
            }
        } else if (requestID == 77) {
            int status = AlertResponseParser.parseTradeStatus(result);
            // Status 0 counts as a successful delete; any other value only shows a failure toast
            // and keeps the row.
            if (status == 0) {
                this.removeAlert(selectedIndex);
            } else {
                ToastTool.showToast("删除失败");
            }
        }
    }

    private class AlertAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public AlertAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return alerts.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlertViewHolder holder = null;
            if (convertView == null) {
                holder = new AlertViewHolder();
                convertView = inflater.inflate(R.layout.alertitem, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.alertStockName);
                convertView.setTag(holder);
            } else {
                holder = (AlertViewHolder) convertView.getTag();
            }
            AlertData alert = alerts.get(position);
            holder.nameText.setText(alert.getStockName() + "(" + alert.getStockCode() + ")");
            return convertView;
        }
    }

    public final class AlertViewHolder {
        TextView nameText;
    }

    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                long id) {
            selectedIndex = position;
            DialogHelper.showConfirmDialog("是否取消" + alerts.get(position).getStockName() + "提醒?", true, "");
            // Returning true consumes the long-press, so the normal item click does not also open
            // the alert screen.
            return true;
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            try {
                if (v.getId() == R.id.titleReplyBtn) {
                    ActivityRequestContext context = new ActivityRequestContext();
                    // Request ID -1 and type 1 are passed to LocalSearchActivity for adding an
                    // alert.
                    context.setRequestID(-1);
                    context.setType(1);
                    moveNextActivity(LocalSearchActivity.class, context);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    /**
     * 删除预警的回调
     */
    @Override
    public void onDialogClick() {
        if (selectedIndex < alerts.size()) {
            // Sends ID 77 with the selected alert's inner code; the row itself is removed only
            // when the reply arrives with status 0.
            ActivityNavigator.openMyAlert(77, alerts.get(selectedIndex).getInnerCode(), false);
        }
    }
}
