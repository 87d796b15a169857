/*
 * Lists coin tasks in the inherited ListView through TaskListAdapter, one row per CoinTaskData.
 * The list is pushed in from outside through setTaskList, which swaps the shared taskList and
 * tells the adapter to redraw. The fragment loads nothing itself, so onRefresh and onLoadMore are
 * empty and pull refresh is disabled. onActivityCreated must run initView before rows can draw,
 * because getView inflates with the inflater set there. Tapping a row opens NiucoinSignActivity,
 * which needs a SystemBasicScrollActivity host.
 */
package com.priroren.stock.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.activity.pager.NiucoinSignActivity;
import com.priroren.stock.data.entity.CoinTaskData;
import com.priroren.stock.data.helper.NiucoinNavigator;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NiucoinTaskFragment extends SystemBasicListFragment {
	/**
	 * Built from the inherited activity in initView; it is null until then.
	 */
	LayoutInflater inflater;
	/**
	 * Shared by setTaskList and the adapter. It starts empty, so getCount returns 0 before any
	 * data arrives.
	 */
	List<CoinTaskData> taskList = new ArrayList<>();
	TaskListAdapter adapter;

	@Override
	@SuppressLint("NewApi")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		inflater = LayoutInflater.from(activity);
		adapter = new TaskListAdapter();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setAdapter(adapter);
		refreshLayout.setPullRefreshEnabled(false);
		stopRefreshDisableLoad();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onRefresh() {
	}

	@Override
	protected void onLoadMore() {
	}

	public void setTaskList(List<CoinTaskData> list) {
		// A null list is replaced by an empty one so the adapter never sees null. Before
		// onActivityCreated (an answer ahead of the pager's first layout) initView's adapter reads it.
		taskList = (null == list ? new ArrayList<CoinTaskData>() : list);
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	/**
	 * Passes the click to VdsAgent, then hands the host activity to
	 * NiucoinNavigator.requestNiucoinInfo; the cast requires a SystemBasicActivity host.
	 */
	View.OnClickListener signClickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			NiucoinNavigator.requestNiucoinInfo((SystemBasicActivity) getActivity());
		}
	};

	/**
	 * Ignores position, so every row opens NiucoinSignActivity. A host that is not a
	 * SystemBasicScrollActivity throws ClassCastException here.
	 */
	@Override
	protected void onListItemClick(int position) {
		((SystemBasicScrollActivity) getActivity()).moveNextActivity(NiucoinSignActivity.class, false);
	}

	/**
	 * Caches a row's child views in the row's tag, so a recycled convertView skips the
	 * findViewById lookups.
	 */
	class TaskViewHolder {
		RelativeLayout taskLayout;
		ImageView icon;
		TextView title;
		TextView info1;
		TextView info2;
		TextView signBtn;
		View blankAnchor;
		View spaceLine;
	}

	class TaskListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return taskList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Position doubles as the id, so ids do not follow an item when setTaskList changes
			// the list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TaskViewHolder holder;
			// A new row is inflated and its holder stored as the tag only when ListView offers no
			// view to recycle.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.niucoin_task_item, null);
				holder = new TaskViewHolder();
				holder.taskLayout = (RelativeLayout) convertView.findViewById(R.id.task_layout);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon_iv);
				holder.title = (TextView) convertView.findViewById(R.id.task_title);
				holder.info1 = (TextView) convertView.findViewById(R.id.task_info1);
				holder.info2 = (TextView) convertView.findViewById(R.id.task_info2);
				holder.signBtn = (TextView) convertView.findViewById(R.id.sign_btn);
				holder.blankAnchor = convertView.findViewById(R.id.anchor_blank);
				holder.spaceLine = convertView.findViewById(R.id.space_line);
				convertView.setTag(holder);
			} else {
				holder = (TaskViewHolder) convertView.getTag();
			}
			CoinTaskData data = taskList.get(position);
			// The last row hides its blank anchor and line. Visibility is set in both branches
			// because recycled rows keep whatever state they last had.
			if (position == taskList.size() - 1) {
				holder.blankAnchor.setVisibility(View.GONE);
				holder.spaceLine.setVisibility(View.GONE);
			} else {
				holder.blankAnchor.setVisibility(View.VISIBLE);
				holder.spaceLine.setVisibility(View.VISIBLE);
			}
			StringUtils.loadImage(data.getIconUrl(), holder.icon, R.drawable.task_icon);
			holder.title.setText(data.getTitle());
			holder.info1.setText(data.getInfo());
			holder.info2.setText(data.getTips());
			holder.signBtn.setText(data.getBtnText());
			if ("0".equals(data)) {
				holder.signBtn.setOnClickListener(signClickListener);
			} else {
				holder.signBtn.setOnClickListener(null);
			}
			return convertView;
		}
	}
}
