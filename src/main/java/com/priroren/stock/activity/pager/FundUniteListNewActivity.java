/*
 * Shows a list of fund combinations under a header and footer whose texts, image and links come
 * from one server response, with a sort menu choosing which type is requested. onCreate binds the
 * views, sets up the list, then sends request 374 carrying the current type. updateViewData parses
 * the reply, takes its list only when the reply's type matches the selected one, and fills header
 * and footer through showUniteInfo. Picking a sort entry posts to sortMenuHandler, which updates
 * sortType and selType and asks again. The adapter reads the shared items field directly, so a new
 * list shows only once showUniteInfo calls notifyDataSetChanged.
 */
package com.priroren.stock.activity.pager;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundMoreUniteResponse;
import com.priroren.stock.data.entity.FundSelectItem;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.DropDownPopup;

import java.util.ArrayList;
import java.util.List;

public class FundUniteListNewActivity extends SystemBasicListActivity implements View.OnClickListener{

	/**
	 * Keeps one row's views in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	class ItemHolder{
		TextView yieldValueText;
		TextView yieldLabelText;
		TextView nameText;
		TextView tacticsText;
		TextView startMoneyText;
		RelativeLayout colorContainer;
		LinearLayout leftContainer;
		LinearLayout tagsContainer;
	}
	/**
	 * Reads the activity's items field on every call; getCount gives zero while items is null.
	 */
	class UniteAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return items==null?0:items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so an id names a different item once items is
			// replaced.
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemHolder hold = null;
			if (convertView == null) {
				hold = new ItemHolder();
				convertView = inflater.inflate(R.layout.item_fund_unite_list_new, null);
				hold.yieldValueText = (TextView) convertView.findViewById(R.id.tv_left1);
				hold.yieldLabelText = (TextView) convertView.findViewById(R.id.tv_left2);
				hold.nameText = (TextView) convertView.findViewById(R.id.tv_right1);
				hold.tacticsText = (TextView) convertView.findViewById(R.id.tv_right2);
				hold.startMoneyText = (TextView) convertView.findViewById(R.id.tv_right3);
				hold.colorContainer = (RelativeLayout) convertView.findViewById(R.id.color_container);
				hold.leftContainer = (LinearLayout) convertView.findViewById(R.id.left_container);
				hold.tagsContainer = (LinearLayout) convertView.findViewById(R.id.ll_tags_container);
				convertView.setTag(hold);
			} else {
				hold = (ItemHolder) convertView.getTag();
			}
			
			// The background cycles red, yellow, blue by position; for example position 4 gives 4
			// % 3 = 1, yellow. It is set on every bind, so a recycled row takes its new colour.
			if (position % 3 == 0) {
				hold.colorContainer.setBackgroundResource(R.drawable.fund_group_red);
			} else if (position % 3 == 1) {
				hold.colorContainer.setBackgroundResource(R.drawable.fund_group_yellow);
			} else {
				hold.colorContainer.setBackgroundResource(R.drawable.fund_group_blue);
			}
			
			final FundSelectItem item = items.get(position);
			// Name and tactics are set on every bind, and cleared when empty, so a recycled row never
			// keeps the previous item's text.
			if (!StringUtils.isEmpty(item.getName())) {
				hold.nameText.setText(item.getName());
			} else {
				hold.nameText.setText("");
			}
			if (!StringUtils.isEmpty(item.getTactics())) {
				hold.tacticsText.setText(item.getTactics());
			} else {
				hold.tacticsText.setText("");
			}
			// Shows the yield without its plus sign and passes the bare digits, with "%" and "-"
			// also stripped, as the part sized at 22; for example "+12.5%" shows "12.5%" with
			// "12.5" matched, and "-3.2%" shows "-3.2%" with "3.2" matched.
			hold.yieldValueText.setText(StockFormatter.sizeSpanFirstMatch(item.getYield().replace("+", ""), item.getYield().replace("+", "").replace("%", "").replace("-", ""), 22));
			hold.yieldLabelText.setText(item.getYieldText());
			hold.startMoneyText.setText(item.getStartMoney());
			
			// On each bind the item's tags are overwritten with a one-entry list holding the start
			// money. The container is hidden first, and addTagViews then gets that container and
			// list.
			hold.tagsContainer.setVisibility(View.GONE);
			List<String> strs = new ArrayList<String>();
			strs.add(item.getStartMoney());
			item.setTags(strs);
			StockFormatter.addTagViews(FundUniteListNewActivity.this, item.getTags(), hold.tagsContainer, 0);
			// The listener is rebuilt on each bind, so a recycled row opens the portfolio of the
			// item now shown, by its fID.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					FundNavigator.openAuthPortfolio(item.getfID());
				}
			});
			return convertView;
		}
	}
	
	private UniteAdapter uniteAdapter;
	/**
	 * Starts empty in setupListView and is replaced by the response's list whenever that
	 * response's type matches selType.
	 */
	private List<FundSelectItem> items;
	/**
	 * Sent as the "type" parameter and compared with the response's selType; kept equal to
	 * sortType after setup and after each menu choice.
	 */
	private int selType;
	/**
	 * These three links are filled by showUniteInfo and opened by onClick; they stay null until
	 * the first matching response.
	 */
	private String tipUrl;
	private String detailUrl;
	private String questionUrl;
	
	/**
	 * sortType indexes this array, and the same index is what goes out as the request type.
	 */
	private String[] sortStrings = new String[]{ "近一月", "近三月","年化收益","成立以来" };
	/**
	 * Starts at 3, the last entry.
	 */
	private int sortType = 3;
	
	private View headerView;
	private View footerView;
	private View headerLayout;
	private ImageView headerImage;
	private View footerLayout;
	private TextView headerTitle;
	private TextView headerRightText;
	private TextView menuLeftText;
	private TextView menuRightText;
	private TextView companyNameText;
	private TextView bankNameText;
	private TextView checkQualificationText;
	private TextView goQuestionText;
	private ImageView headerBackIcon;
	private TextView noDataText;
	private View noDataContainer;
	
	private LayoutInflater inflater;

	/**
	 * Drawn to the right of the sort label: up while the popup is open, down otherwise.
	 */
	private Drawable arrowDownDrawable;
	private Drawable arrowUpDrawable;

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_unite_list_new);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bindViews must run first because setupListView uses the header, footer and menu views it
		// finds; the request goes out last, once the adapter is in place.
		bindViews();
		this.setupListView();
		refreshData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void refreshData() {
		requestUniteList();
	}

	@Override
	protected void onRefresh() {
		this.refreshData();
	}

	/**
	 * Each response replaces the whole list, so there is nothing further to load.
	 */
	@Override
	protected void onLoadMore() {
	}

	/**
	 * Queues request 374 with the current type; its reply is handled by updateViewData under the
	 * same id.
	 */
	private void requestUniteList(){
		List<KeyValueData> listKeyValueDatas = new ArrayList<KeyValueData>();
		// For example selType 3 becomes "3", the same string form that updateViewData compares
		// with the response.
		listKeyValueDatas.add(new KeyValueData("type", selType+""));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(374);
		requestContext.setKeyValueDatas(listKeyValueDatas);
		this.addRequestToRequestCache(requestContext);
	}
	
	private void bindViews(){
		noDataContainer = findViewById(R.id.no_found_container);
		noDataText = (TextView) findViewById(R.id.tv_no_found);
		
		// Kept for inflating the header, the footer and, in the adapter, each row.
		inflater = LayoutInflater.from(this);
		
		headerView = inflater.inflate(R.layout.header_fund_unite_list_new, null);
		headerLayout = headerView.findViewById(R.id.header_fund_unite_list);
		headerImage = (ImageView) headerView.findViewById(R.id.iv_header);
		headerTitle = (TextView) headerView.findViewById(R.id.tv_common_header_title);
		headerRightText = (TextView) headerView.findViewById(R.id.tv_common_header_right);
		headerBackIcon = (ImageView) headerView.findViewById(R.id.iv_common_header_left);
		menuLeftText = (TextView) headerView.findViewById(R.id.tv_menu_left);
		menuRightText = (TextView) headerView.findViewById(R.id.tv_menu_right);
		
		footerView = inflater.inflate(R.layout.footer_fund_unite_list_new, null);
		footerLayout = footerView.findViewById(R.id.footer_fund_unite_list);
		companyNameText = (TextView) footerView.findViewById(R.id.tv_companyname);
		bankNameText = (TextView) footerView.findViewById(R.id.tv_bank);
		checkQualificationText = (TextView) footerView.findViewById(R.id.tv_check_qualification);
		goQuestionText = (TextView) footerView.findViewById(R.id.go_question);
		
		// Only these five views route clicks to onClick.
		headerBackIcon.setOnClickListener(this);
		headerRightText.setOnClickListener(this);
		checkQualificationText.setOnClickListener(this);
		goQuestionText.setOnClickListener(this);
		menuRightText.setOnClickListener(this);
	}
	
	private void setupListView() {
		this.selType = 0;
		// setCompoundDrawables draws with each drawable's bounds, so the bounds are set to the
		// minimum size here; with zero bounds the arrows would draw at no size.
		this.arrowDownDrawable = getResources().getDrawable(R.drawable.xiala_jiaobiao_down);
		this.arrowUpDrawable = getResources().getDrawable(R.drawable.xiala_jiaobiao_up);
		if (this.arrowDownDrawable != null) {
			arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());
		}
		if (this.arrowUpDrawable != null) {
			arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());
		}
		
		// selType ends equal to sortType, 3 by default, so the first request asks for type 3 and
		// the label reads sortStrings[3].
		this.selType = this.sortType;
		this.menuRightText.setText(sortStrings[sortType]);
		this.menuRightText.setCompoundDrawables(null, null, arrowDownDrawable, null);
		headerTitle.setText("智能组合");
		headerTitle.setTextColor(getResColor(R.color.color_white));
		headerRightText.setTextColor(getResColor(R.color.color_white));
		noDataText.setText("暂时没有智能组合记录");
		
		items = new ArrayList<FundSelectItem>();
		listView.setDivider(null);
		// Header and footer are added before setAdapter, the order ListView requires on older
		// platform versions.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		uniteAdapter = new UniteAdapter();
		refreshListView.setPullRefreshEnabled(true);
		listView.setAdapter(uniteAdapter);
		// Both stay hidden until showUniteInfo fills them.
		headerLayout.setVisibility(View.GONE);
		footerLayout.setVisibility(View.GONE);
	}

	@Override
	protected void updateViewData(int requestID, String response) {
		if (requestID == 374) {
			FundMoreUniteResponse responseObj = CommonResponseParser.fromJson2(response,FundMoreUniteResponse.class);
			// An unparsable response or missing combination data hides the list and shows the
			// no-data message; an empty list shows the message beside the list's header and footer,
			// so its sort menu and back icon stay to be used.
			if(responseObj == null){
				refreshListView.setVisibility(View.GONE);
				noDataContainer.setVisibility(View.VISIBLE);
				return;
			}
			if (responseObj.getCombinationData() == null) {
				refreshListView.setVisibility(View.GONE);
				noDataContainer.setVisibility(View.VISIBLE);
				return;
			}
			// A reply for a type no longer selected is dropped without touching the screen; for
			// example, switching from type 3 to 0 before the type 3 reply arrives makes "0" differ
			// from "3".
			if (String.valueOf(selType).equals(responseObj.getSelType())) {
				items = responseObj.getCombinationData();
				if (items == null || items.size() <= 0) {
					refreshListView.setVisibility(View.VISIBLE);
					noDataContainer.setVisibility(View.VISIBLE);
					showUniteInfo(responseObj);
					return;
				}
				refreshListView.setVisibility(View.VISIBLE);
				noDataContainer.setVisibility(View.GONE);
				showUniteInfo(responseObj);
			}
		}
	}
	
	/**
	 * Copies the response's texts, image and three links into the header and footer, then redraws
	 * the list from items and calls stopLoadMore. It runs for both empty and non-empty lists.
	 */
	private void showUniteInfo(FundMoreUniteResponse responseObj){
		headerRightText.setText(responseObj.getTipText());
		goQuestionText.setText(responseObj.getQuestion());
		StringUtils.loadImage(responseObj.getImgUrl(), headerImage, R.drawable.bbs_img_default_rect);
		tipUrl = responseObj.getTipUrl();
		questionUrl = responseObj.getQuestionUrl();
		detailUrl = responseObj.getUrl();
		
		companyNameText.setText(responseObj.getName());
		bankNameText.setText(responseObj.getSubname());
		checkQualificationText.setText(responseObj.getText());

		// Header and footer stay hidden from setup until the first matching response fills them,
		// so no empty header or footer is shown while loading.
		headerLayout.setVisibility(View.VISIBLE);
		footerLayout.setVisibility(View.VISIBLE);
		uniteAdapter.notifyDataSetChanged();
		stopLoadMore();
	}

	@Override
	protected void onItemClick2(int index) {
	}

	
	/**
	 * Takes the sort popup's choice. Values 0 to 3 select that entry and reload. -2 only resets
	 * the arrow. Any other value reloads with sortType unchanged.
	 */
	Handler sortMenuHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				sortType = 0;
				menuRightText.setText(sortStrings[0]);
				break;
			case 1:
				sortType = 1;
				menuRightText.setText(sortStrings[1]);
				break;
			case 2:
				sortType = 2;
				menuRightText.setText(sortStrings[2]);
				break;
			case 3:
				sortType = 3;
				menuRightText.setText(sortStrings[3]);
				break;
			case -2:
				// only restore the arrow, without reloading
				menuRightText.setCompoundDrawables(null, null, arrowDownDrawable, null);
				return;
			}
			// selType follows sortType, so both the new request and the match in updateViewData
			// use the new type.
			selType = sortType;
			menuRightText.setCompoundDrawables(null, null, arrowDownDrawable, null);
			refreshData();
		};
	};

	@Instrumented
	@Override
	public void onClick(View arg0) {
		VdsAgent.onClick(this, arg0);
		int id = arg0.getId();
		if (id == R.id.iv_common_header_left) {
			this.finish();
		} else if (id == R.id.tv_common_header_right) {
			// Opens the tip link, titled with the header title.
			FundNavigator.openWebPage(headerTitle.getText().toString(), tipUrl);
		} else if (id == R.id.tv_check_qualification) {
			FundNavigator.openWebPage(checkQualificationText.getText().toString(), detailUrl);
		} else if (id == R.id.go_question) {
			FundNavigator.openWebPage(goQuestionText.getText().toString(), questionUrl);
		} else if (id == R.id.tv_menu_right) {
			// The arrow points up while the popup is open. The popup gets this handler and the
			// current sortType, and every case in sortMenuHandler sets the arrow back down.
			menuRightText.setCompoundDrawables(null, null, arrowUpDrawable, null);
			DropDownPopup popup = new DropDownPopup(this, menuRightText, sortMenuHandler, sortStrings, sortType);
			popup.showAsDropDown();
		}
	}
}
