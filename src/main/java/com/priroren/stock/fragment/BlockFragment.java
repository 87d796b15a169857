/*
 * Shows the forum's blocks as a list and opens the chosen block's post list. The host Bbs1Activity
 * does the loading: loadBlockData is called on first creation, on pull-to-refresh and on resume
 * while nothing is loaded. The activity then hands the result back through onRequestResult, where
 * type 116 is parsed into blockList and BlockAdapter redraws. A tap packs that block's counts,
 * logo, name and status into an ActivityRequestContext and passes it, with the block id, to
 * requestBbsList.
 */
package com.priroren.stock.fragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.main.Bbs1Activity;
import com.priroren.stock.data.entity.BbsBlockData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.resolver.impl.AdBbsJsonParser;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BlockFragment extends SystemBasicListFragment {

	private LayoutInflater inflater;

	private BlockAdapter adapter;

	/**
	 * BlockAdapter reads this same list object, so updates clear and refill it in place rather
	 * than assigning a new list.
	 */
	public List<BbsBlockData> blockList = new ArrayList<BbsBlockData>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first: it creates the adapter that onRequestResult notifies when the
		// data arrives.
		initViews();
		((Bbs1Activity) activity).loadBlockData(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only an empty list triggers a reload here, so coming back to a filled screen does not
		// fetch again.
		if(blockList == null || blockList.size() == 0){
			((Bbs1Activity) activity).loadBlockData(false);
		}
	}
	private void initViews() {
		inflater = LayoutInflater.from(activity);
		adapter = new BlockAdapter();
		// The list takes the screen's height less the status bar and the 133dp above it, as the
		// forum's other pages do.
		refreshLayout.getLayoutParams().height = DeviceInfo.getBottomOffset(133, activity);
		// Paging is off because the blocks come as one list, which is why onLoadMore is empty.
		refreshLayout.setScrollLoadEnabled(false);
		listView.setAdapter(adapter);
		// Each row draws its own start, end and spacing lines, so the ListView divider is removed.
		listView.setDivider(null);
	}

	@Override
	protected void onRefresh() {
		((Bbs1Activity)activity).loadBlockData(false);
	}

	@Override
	protected void onLoadMore() {

	}

	@Override
	protected void onListItemClick(int position) {
		// Rows are built from blockList, so position indexes it directly; an empty list means the
		// tap does nothing.
		if(blockList != null && blockList.size() > 0){
			String mainTotalCount = blockList.get(position).getMainCount();  // 主贴数
			String subTotalCount = blockList.get(position).getReplyCount();  // 回复数
			String blockLogo = blockList.get(position).getForumLogo();  //板块logo
			String blockName = blockList.get(position).getForumName(); //板块名称

			// Only the block whose id is "1" sends this analytics event.
			if("1".equals(blockList.get(position).getId())){
				MobclickAgent.onEvent(activity, "bbs_block_stock");
			}
			
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setMainCount(mainTotalCount);
			requestContext.setReplyCount(subTotalCount);
			requestContext.setUrl(blockLogo);
			requestContext.setMainTitleName(blockName);
			requestContext.setReplyType(blockList.get(position).getForumStatus());
			((Bbs1Activity) activity).requestBbsList(requestContext, blockList.get(position).getId());
		}
	}

	public void onRequestResult(int type,String result) {
		// Other result types are ignored by this fragment.
		if(type == 116){
			List<BbsBlockData> list = AdBbsJsonParser.parseBbsBlocks(result, "data");
			// An empty or unparseable result stops the refresh and keeps whatever rows are already
			// shown.
			if(list == null || list.size() == 0) {
				stopRefreshDisableLoad();
			} else{
				blockList.clear();
				blockList.addAll(list);
				adapter.notifyDataSetChanged();
				stopRefresh();
			}
		}
	}
	// 总数
	private int sumCounts(String main,String sub){
		int sumCount = 0;
		try{
			sumCount = sumCount + Integer.parseInt(main);
			sumCount = sumCount + Integer.parseInt(sub);
		}catch(Exception e){
			ThrowableExtension.printStackTrace(e); 
		}
		return sumCount;
	}

	public class BlockViewHolder{
		ImageView logoImage;
		TextView nameText;
		TextView mainNumText;
		TextView introText;
		View startLine;
		View endLine;
		View spaceLine;
	}

	class BlockAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return blockList != null ? blockList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return (blockList != null && blockList.size() > 0) ? blockList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BlockViewHolder viewHolder = null;
			// The first time a row view is needed, its child views are looked up once and kept in
			// a holder tagged on the view; recycled views get the holder back from the tag.
			if(convertView == null){
				viewHolder = new BlockViewHolder();
				convertView = inflater.inflate(R.layout.item_bbs_block, null);
				viewHolder.endLine = convertView.findViewById(R.id.bbs_blockEndLine);
				viewHolder.logoImage = (ImageView)convertView.findViewById(R.id.bbs_blockImg);
				viewHolder.introText = (TextView)convertView.findViewById(R.id.bbs_blockIntroduction);
				viewHolder.nameText = (TextView)convertView.findViewById(R.id.bbs_blockName);
				viewHolder.mainNumText = (TextView)convertView.findViewById(R.id.bbs_block_mainNum);
				viewHolder.spaceLine = convertView.findViewById(R.id.bbs_blockSpcaeLine);
				viewHolder.startLine = convertView.findViewById(R.id.bbs_blockStartLine);
				convertView.setTag(viewHolder);	
			} else{
				viewHolder = (BlockViewHolder)convertView.getTag();
			}
			if(blockList != null && blockList.size() > 0){
				BbsBlockData blockData = blockList.get(position);
				// With three blocks, row 0 shows the start line, rows 0 and 1 show the spacing
				// line, and row 2 shows the end line instead.
				if(position == 0)
					viewHolder.startLine.setVisibility(View.VISIBLE);
				else
					viewHolder.startLine.setVisibility(View.GONE);
				if(position == (blockList.size() - 1)){
					viewHolder.endLine.setVisibility(View.VISIBLE);
					viewHolder.spaceLine.setVisibility(View.GONE);
				} else{
					viewHolder.endLine.setVisibility(View.GONE);
					viewHolder.spaceLine.setVisibility(View.VISIBLE);
				}
				viewHolder.introText.setText(blockData.getIntroduction());   //板块简介
				viewHolder.nameText.setText(blockData.getForumName());    //板块名称
				// Shows the summed post count in brackets, for example "(42)".
				viewHolder.mainNumText.setText("("+sumCounts(blockData.getMainCount(), blockData.getReplyCount())+")");    //板块下帖子数
				
				String logoUrl = blockData.getForumLogo();
				if(logoUrl != null && !logoUrl.equals("")){
				}
			}
			return convertView;
		}
	}
}
