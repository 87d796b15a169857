/*
 * Shows a paged list of plans in one of three modes taken from the "type" argument: 0 and 1
 * authenticate with the user token, and 2 sends another user's uid. Every refresh, resume or
 * load-more goes through requestPlanList, which queues a request on the host activity with the
 * shared curPage. onResponse accepts only the three plan request ids and parses the response. It
 * replaces planList on page 1 and appends to it on later pages, then hands the list to
 * NoteAdapter. Modes 1 and 2 also show a header of statistics built from the same response.
 */
package com.priroren.stock.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.NoteList;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.NoteResolver;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoteListFragment extends SystemBasicListFragment
{
    /**
     * Overwritten by every response that parses.
     */
    public String url;
    private NoteAdapter adapter;
	/**
	 * The list the adapter shows: page 1 replaces it with the parsed list, and later pages append
	 * to it.
	 */
	private List<NoteList.PlanListDataBean> planList = new ArrayList<>();
	/**
	 * One-based page number, sent both as the request's current page and as the "page" parameter.
	 */
	private int curPage = 1;
	private int requestType = 0;//0 我的计划 1用户计划 2其他人计划
	private String uid;//其他人的id
	/**
	 * Inflated only in modes 1 and 2, so it stays null in mode 0.
	 */
	private View headerView;
	private String accountId;
	
	/**
	 * Passes "", which TextUtils.isEmpty treats as empty, so no "uid" key is stored and getString
	 * later returns null.
	 */
	public static NoteListFragment newInstance(int type)
	{
		return newInstance(type, "");
	}
	public static NoteListFragment newInstance(int type, String uid)
    {
        NoteListFragment fragment = new NoteListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
		// The uid is stored only when it is non-empty.
		if (!TextUtils.isEmpty(uid)){
			bundle.putString("uid", uid);
		}
        fragment.setArguments(bundle);
        return fragment;
    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
	    refreshLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		setupListView();
    }

	/**
	 * Arguments are read here, and onResume runs after onActivityCreated, so the first request
	 * already sees the right mode and uid.
	 */
	private void setupListView() {
		if (getArguments() != null)
		{
			requestType = getArguments().getInt("type", 0);
			uid = getArguments().getString("uid");
		}
	    adapter = new NoteAdapter();
	    adapter.setData(planList);
	    listView.setDivider(null);
	    listView.setClipToPadding(false);
	    // Modes 0 and 1 get top padding; with clipToPadding off, rows still scroll through that
	    // padding.
	    if (requestType != 2)
	        listView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.space_width), 0, 0);
	    listView.setDividerHeight((int)getResources().getDimension(R.dimen.space_width));
	    listView.setAdapter(adapter);
	    if (requestType == 2 || requestType == 1)
	    {
	    	// Inflated but not attached; fillHeaderStats attaches it once a first page has plans.
	    	headerView = getActivity().getLayoutInflater().inflate(R.layout.header_other_note, listView, false);
	    }
	    adapter.notifyDataSetChanged();
	}

    @Override
    public void onResume() {
	    super.onResume();
	    // Every return to the fragment reloads from page 1.
	    refresh();
    }

    public void refresh()
    {
	    curPage = 1;
	    requestPlanList();
	    // refresh is public, so listView may not exist yet when it is called.
	    if (listView != null) {
		    listView.setSelection(0);
	    }
    }
	
	/**
	 * Maps mode to request id: 0 gives 322, 1 gives 321, and any other value gives 324, so unknown
	 * types behave like mode 2.
	 */
	private void requestPlanList() {
		ActivityRequestContext mData = new ActivityRequestContext();
		if (requestType == 0)
			mData.setRequestID(322);
		else if (requestType == 1)
		    mData.setRequestID(321);
        else
        	mData.setRequestID(324);
		mData.setCurPage(curPage);
		List<KeyValueData> values = new ArrayList<>();
        // A null uid becomes the text "null" through uid + "".
        if (requestType == 0 || requestType == 1)
		    values.add(new KeyValueData("userToken", UserManager.getToken()));
        else
            values.add(new KeyValueData("uid", uid + ""));
		values.add(new KeyValueData("page", curPage + ""));
		// Page size is fixed at 20 rows.
		values.add(new KeyValueData("size", "20"));
		mData.setKeyValueDatas(values);
		// With no activity, nothing is queued and the list keeps its current contents.
		if (activity != null)
			activity.addRequestToRequestCache(mData);
	}
	
	public void onResponse(int requestID, String responses) {
		// Responses to other request ids return here, leaving the list and paging state untouched.
		if (requestID != 321 &&
				requestID != 322 &&
				requestID != 324)
			return;
		NoteList noteList = NoteResolver.parseNoteList(responses);
		// An unparsable response also keeps the previous data.
		if (noteList == null) return;
		accountId = noteList.getAccountID();
        url = noteList.getUrl();
		List<NoteList.PlanListDataBean> dataBeen = noteList.getPlanListData();
		// A later page is appended; for example, onLoadMore moves curPage from 1 to 2, and that
		// response lands here.
		if (curPage > 1)
		{
            addPlans(dataBeen);
		}
		else
		{
			stopRefreshEnableLoad();
			setPlans(dataBeen);
			// Only modes 1 (321) and 2 (324) have the stats header; an empty first page removes
			// it.
			if (requestID == 324 || requestID == 321)
			{
				if(dataBeen == null || dataBeen.size() == 0)
				{
					removeStatHeader();
				}
				else
				{
					fillHeaderStats(noteList.getPlanStaData());
				}
			}
		}
		
		// A null or empty page turns off load-more; on page 1 this overrides the
		// stopRefreshEnableLoad call above.
		if (dataBeen == null || dataBeen.size() <= 0)
		{
			stopRefreshDisableLoad();
        }

		// setPlans may have swapped the list reference, so the adapter is given the current one.
		adapter.setData(planList);
		adapter.notifyDataSetChanged();
	}

    /**
     * A null list or a detached fragment leaves the header as it is.
     */
    private void fillHeaderStats(List<NoteList.PlanStaDataBean> list)
    {
    	if (list == null || !isAdded()) return;
    	// Removing before adding keeps repeated refreshes from attaching the header twice.
    	listView.removeHeaderView(headerView);
    	listView.addHeaderView(headerView);
    	LinearLayout layout = (LinearLayout) headerView.findViewById(R.id.header_layout);
    	// Rows are rebuilt from scratch, one per stat entry, so old entries never linger.
    	layout.removeAllViews();
    	for (NoteList.PlanStaDataBean operate : list) {
		    View view = getLayoutInflater(null).inflate(R.layout.headr_note_item, layout, false);
		    TextView key = (TextView) view.findViewById(R.id.tv_header_key);
		    key.setText(operate.getKey());
		    TextView value = (TextView) view.findViewById(R.id.tv_header_value);
		    value.setText(operate.getValue());
		    layout.addView(view);
	    }
    }

	private void removeStatHeader() {
    	listView.removeHeaderView(headerView);
	}

	/**
	 * Keeps the given list object itself, so later addPlans calls append into it.
	 */
	public void setPlans(List<NoteList.PlanListDataBean> planList)
	{
		this.planList = planList;
		stopRefresh();
	}

	/**
	 * A null page adds nothing.
	 */
	public void addPlans(List<NoteList.PlanListDataBean> planList)
    {
	    if (planList != null)
		    this.planList.addAll(planList);
	    stopRefresh();
    }
	
	@Override
	protected void onRefresh()
	{
		curPage = 1;
		requestPlanList();
	}
	
	@Override
	protected void onLoadMore()
	{
		// The page is advanced before the request, so the new request asks for the next page.
		curPage++;
		requestPlanList();
	}

	@Override
	protected void onListItemClick(int position)
	{
		int itemViewType = adapter.getItemViewType(position);
		// -999 marks the empty placeholder item
		if (itemViewType == -999)
			return;
		// The position counts header views; with the stats header attached, position 1 maps to
		// planList index 0.
		position -= listView.getHeaderViewsCount();
		if (position < 0) return;
		// Navigation happens only inside a SystemBasicActivity host.
		if (!(getActivity() instanceof SystemBasicActivity)) return;
		NoteList.PlanListDataBean item = planList.get(position);
		if (item != null)
		{
			ActivityNavigator.openNoteDetail(item.getDelegateID() + "");
			// The tracking event is sent only in modes 0 and 1.
			if (requestType == 0 || requestType == 1)
			TrackingHelper.trackEvent(getActivity(), "my-plan-detail");
		}
	}
	
	/**
	 * Builds each row from one plan: a mode-dependent layout, a state badge and up to four trade
	 * key and value pairs.
	 */
	private class NoteAdapter extends BaseListAdapter<NoteList.PlanListDataBean> {
        @Override
        protected CommonViewHolder createItemView(int position, View convertView, ViewGroup parent) {
            NoteList.PlanListDataBean data = (NoteList.PlanListDataBean) getItem(position);
            CommonViewHolder holder;
            // Modes 0 and 1 use the layout with the user's name and avatar, falling back to
            // user_male while loading.
            if (requestType == 0 || requestType == 1) {
	            holder = CommonViewHolder.get(convertView, parent, R.layout.item_user_invest_note);
	            ((TextView)holder.findView(R.id.tv_name)).setText(data.getUserName());
	            ImageView imageView = (ImageView)holder.findView(R.id.iv_avatar);
	            StringUtils.loadImage(data.getUserLogoUrl(), imageView, R.drawable.user_male);
            } else {
	            holder = CommonViewHolder.get(convertView, parent, R.layout.item_other_invest_note);
            }
	        ((TextView)holder.findView(R.id.tv_title)).setText(data.getPlanName());
	        ImageView splitImage = (ImageView)holder.findView(R.id.iv_complete);
	        TextView tv_progress =  (TextView) holder.findView(R.id.tv_progress);
	        // Both this and tv_progress look up the same view id, so the plan state text shows in
	        // the progress view.
	        TextView completeProgress = (TextView)holder.findView(R.id.tv_progress);
            completeProgress.setText(data.getPlanState());
	        if (requestType == 0 || requestType == 1) {
	            TextView tv_course_type = (TextView) holder.findView(R.id.courseType);
		        // isShow "0" hides the course label, "1" shows it in blue and "2" shows it in red;
		        // other values leave the label as the reused view had it.
		        if (TextUtils.equals("0", data.getIsShow()))
		        {
			        tv_course_type.setVisibility(View.GONE);
                }
                else if (TextUtils.equals("1", data.getIsShow()))
		        {
			        tv_course_type.setVisibility(View.VISIBLE);
			        tv_course_type.setText(data.getCourseTypeName());
			        tv_course_type.setTextColor(getResources().getColorStateList(R.color.selector_white_blue));
			        tv_course_type.setBackgroundResource(R.drawable.shape_button_transparent_blue);
		        }
                else if (TextUtils.equals("2", data.getIsShow()))
                {
	                tv_course_type.setVisibility(View.VISIBLE);
	                tv_course_type.setText(data.getCourseTypeName());
	                tv_course_type.setTextColor(getResources().getColorStateList(R.color.selector_white_red));
	                tv_course_type.setBackgroundResource(R.drawable.shape_button_red_edge);
                }
            }

            // Either the progress text or the tag image is visible: -2 and -1 show failed or
            // no-deal tags, 0 and 1 show yellow or red progress, and 2 shows the finished tag.
            if (data.getStateCode() == -2) // 计划失败
            {
                tv_progress.setVisibility(View.INVISIBLE);
	            splitImage.setVisibility(View.VISIBLE);
	            splitImage.setImageResource(R.drawable.note_tag_failed);
            }
            else if (data.getStateCode() == -1)
            {
	            tv_progress.setVisibility(View.INVISIBLE);
	            splitImage.setVisibility(View.VISIBLE);
	            splitImage.setImageResource(R.drawable.note_tag_no_deal);
            }
            else if (data.getStateCode() == 0)
            {
	            tv_progress.setBackgroundResource(R.drawable.state_yellow);
                tv_progress.setVisibility(View.VISIBLE);
                splitImage.setVisibility(View.INVISIBLE);
            }
            else if (data.getStateCode() == 1)
            {
	            tv_progress.setBackgroundResource(R.drawable.state_red);
                tv_progress.setVisibility(View.VISIBLE);
		        splitImage.setVisibility(View.INVISIBLE);
            }
            else if (data.getStateCode() == 2)
            {
	            tv_progress.setVisibility(View.INVISIBLE);
	            splitImage.setVisibility(View.VISIBLE);
                splitImage.setImageResource(R.drawable.note_tag_finish);
            }
	        List<NoteList.PlanListDataBean.TradeListInfoBean> tradelist = data.getTradeListInfo();
            View layout1 = holder.findView(R.id.layout1);
            View layout2 = holder.findView(R.id.layout2);
            View layout3 = holder.findView(R.id.layout3);
            TextView tv_key1 = (TextView)holder.findView(R.id.tv_key1);
            TextView tv_key2 = (TextView)holder.findView(R.id.tv_key2);
            TextView tv_key3 = (TextView)holder.findView(R.id.tv_key3);
            TextView tv_key4 = (TextView)holder.findView(R.id.tv_key4);
            TextView tv_value1 = (TextView)holder.findView(R.id.tv_value1);
            TextView tv_value2 = (TextView)holder.findView(R.id.tv_value2);
            TextView tv_value3 = (TextView)holder.findView(R.id.tv_value3);
            TextView tv_value4 = (TextView)holder.findView(R.id.tv_value4);
            TextView[] tv_keys = new TextView[] {tv_key1, tv_key2, tv_key3, tv_key4};
	        TextView[] tv_values = new TextView[] {tv_value1, tv_value2, tv_value3, tv_value4};
            // All rows and pairs are made visible first, because a reused view may carry hidden
            // ones from an earlier plan.
            if (tradelist != null && tradelist.size() > 0)
            {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.VISIBLE);
                for (int i = 0; i < tv_keys.length; i++) {
                    tv_keys[i].setVisibility(View.VISIBLE);
	                tv_values[i].setVisibility(View.VISIBLE);
                }
                // With three trades, pairs 1 to 3 are filled and the fourth pair becomes
                // INVISIBLE, so it keeps its space.
                int length = Math.min(tv_keys.length, tradelist.size());
                for (int i = 0; i < length; i++) {
                    tv_keys[i].setText(StockFormatter.stripPlusSign(tradelist.get(i).getKey()));
	                tv_values[i].setText(StockFormatter.stripPlusSign(tradelist.get(i).getValue()));
                }
                if (tv_keys.length > tradelist.size()) {
                    for (int i = tradelist.size(); i < tv_keys.length; i++) {
                        tv_keys[i].setVisibility(View.INVISIBLE);
	                    tv_values[i].setVisibility(View.INVISIBLE);
                    }
                }
                // With two trades or fewer, the second and third rows are removed entirely.
                if (tradelist.size() <= 2) {
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);
                }

	            // This branch guarantees at least one trade, so value 1 is coloured from the first
	            // value's change text unless the state is -1, which uses gray.
	            if (data.getStateCode() == -1) {
		            tv_value1.setTextColor(getResources().getColor(R.color.color_gray_text));
	            } else {
		            tv_value1.setTextColor(StockFormatter.colorByChangeText(tradelist.get(0).getValue()));
	            }
            } else {
                // A plan with no trades hides all three rows.
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
            }
	        return holder;
        }
    }
}
