/*
 * Shows the bulletin list for one stock code, passed in through newInstance and read back in
 * onCreate. Each load queues request 592 with that code in the host activity's request cache. The
 * reply comes back as an IntStringPair on EventBus, and onUpdateData parses it and gives the rows
 * to the adapter when the status is "success". Loads start when the view is created, on
 * pull-to-refresh, and from loadData when the fragment is ready, visible and still empty. Replies
 * reach the fragment only between onStart and onStop, while it is registered.
 */
package com.priroren.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.BulletinUniteResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.event.IntStringPair;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BulletinKeyListFragment extends BaseRecyclerLazyFragment {
	/**
	 * Assigned in onViewCreated, so isAdapterEmpty and onUpdateData depend on the view having been
	 * created first.
	 */
	private BulletinKeyListAdapter keyListAdapter;
	
	private String stockCode;
	private String openStatus;

	/**
	 * The code goes into the arguments Bundle under "code" instead of a constructor parameter, so
	 * the framework restores it when it recreates the fragment.
	 */
	public static BulletinKeyListFragment newInstance(String code){
		BulletinKeyListFragment fragment = new BulletinKeyListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("code", code);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is set only by newInstance; a fragment built any other way has no
		// arguments here.
		stockCode = getArguments().getString("code");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.recyclerview_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView.setFocusableInTouchMode(false);
		keyListAdapter = new BulletinKeyListAdapter(view.getContext());
		adapter = new LRecyclerViewAdapter(keyListAdapter);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
		recyclerView.setRefreshProgressStyle(-1);
		// onListLoadMore is empty, so pull-to-refresh is the only user-driven reload.
		recyclerView.setLoadMoreEnabled(false);
		// Unlike loadData, this first request does not wait for the fragment to become visible.
		loadBulletins();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with the unregister in onStop, so onUpdateData receives events only while the
		// fragment is started.
		EventBus.getDefault().register(this);
	}

   @Override
   public void onStop() {
   	super.onStop();
       EventBus.getDefault().unregister(this);
   }

	public boolean isAdapterEmpty() {
		return keyListAdapter.getItemCount()<=0;
	}

	@Override
	protected void loadData() {
		// Both flags come from the base class and must be true before anything is requested.
		if(!activityCreated || !isVisibleToUser) {
			return;
		}

		// A list that already has rows is not fetched again when the tab becomes visible; only a
		// refresh reloads it.
		if(!isAdapterEmpty()) {
			return;
		}
		loadBulletins();
	}

	private void loadBulletins() {
		requestBulletin();
	}

	@Override
	protected void onListRefresh() {
		loadBulletins();
	}

	@Override
	protected void onListLoadMore() {

	}

	@Override
	protected void onListItemClick(int postion) {

	}

	private class BulletinKeyListAdapter extends RecyclerListBaseAdapter{
		BulletinKeyListAdapter(Context context) {
			// mContext is the inherited field that onCreateViewHolder inflates with.
			mContext = context;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new BulletinViewHolder(LayoutInflater.from(mContext).inflate(R.layout.bulletin_key_list_item, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Each row is a String[] with at least three entries, for example {"A","B","C"} shows
			// title "A B" and content "C"; a shorter array throws ArrayIndexOutOfBoundsException.
			final String[] data = (String[])mDataList.get(position);
			BulletinViewHolder viewHolder = (BulletinViewHolder)holder;
			viewHolder.titleView.setTextColor(subActivity.getResColor(R.color.C1));
			viewHolder.flagView.setImageResource(R.drawable.market_point_gray);
			viewHolder.titleView.setText(data[0] + " " + data[1]);
			viewHolder.contentView.setText(data[2]);
			viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
				}
			});
		}

		class BulletinViewHolder extends RecyclerView.ViewHolder{
			final View itemView;
			View itemLayout;
			ImageView flagView;
			TextView titleView;
			TextView contentView;

			public BulletinViewHolder(View itemView) {
				super(itemView);
				this.itemView = itemView;
				this.itemLayout = itemView.findViewById(R.id.itemLayout);
				this.flagView = (ImageView)itemView.findViewById(R.id.iv_flag);
				this.titleView = (TextView)itemView.findViewById(R.id.tv_title);
				this.contentView = (TextView)itemView.findViewById(R.id.tv_content);
			}
		}
	}

	/**
	 * Nothing is returned; the result comes back asynchronously as an IntStringPair with number
	 * 592.
	 */
	private void requestBulletin() {
		List<KeyValueData> list = new ArrayList<>();
		list.add(new KeyValueData("code", stockCode));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(592);
		requestContext.setKeyValueDatas(list);
		subActivity.addRequestToRequestCache(requestContext);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateData(IntStringPair pair) {
		// These run for every IntStringPair event, whatever its ID, before the ID is checked.
		disableLoadMore();
		finishRefresh();
		if (pair.getNumber() == 592) {
			BulletinUniteResponse bulletinUniteResponse = CommonResponseParser.fromJson2(pair.getText(), BulletinUniteResponse.class);
			// A reply that does not parse, or whose status is not "success", leaves the current
			// rows as they are.
			if (bulletinUniteResponse != null) {
				String status = bulletinUniteResponse.getStatus();
				if ("success".equals(status)) {
					openStatus = bulletinUniteResponse.getOpenstatus();
					keyListAdapter.setDataList(bulletinUniteResponse.getList());
				}
			}
		}
	}
}
