/*
 * Shows a chat-room tab for a user who has not bought a course: it either lists hot VIP courses or
 * lays out a detail page for one pre-buy course. loadContent binds the views and calls loadCourse,
 * which asks the presenter received through onResult for a PreBuyCourseDetail. A reply with code
 * -1, a null reply or an error goes to showHotCourses, and any other reply goes to showDetail. The
 * two modes flip visibility between the course ListView and the SwipeRefreshLayout, so each switch
 * shows one and hides the other. showDetail hands the detail to bind methods, and each one hides
 * its section when its data list is null, empty or starts with null.
 */
package com.priroren.stock.chatroom.ui.text_live;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.chatroom.ResultCallback;
import com.priroren.stock.chatroom.model.CourseService;
import com.priroren.stock.chatroom.model.entity.PreBuyCourseDetail;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HKCourseNoBuyFragment extends RoomTabFragment implements ResultCallback<ChatRoomPresenter> {

	/**
	 * Builds history rows from the list given at construction. A null list counts as zero rows.
	 */
	private static class HistoryAdapter extends BaseAdapter {
		private List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> items;

		public HistoryAdapter(List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_pre_buy_course_history_item, parent, false);
			PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity item = items.get(position);
			TextView text1 = (TextView) inflate.findViewById(R.id.history_item_text_1);
			TextView text2 = (TextView) inflate.findViewById(R.id.history_item_text_2);
			TextView text3 = (TextView) inflate.findViewById(R.id.history_item_text_3);
			ImageView historyImg = (ImageView) inflate.findViewById(R.id.history_item_img);
			View spaceView = inflate.findViewById(R.id.space);

			text1.setText(item.getLabel());
			text2.setText(item.getTitle());
			text3.setText(item.getContent());
			// The last row hides its spacer so no gap follows the final item. With three items,
			// position 2 equals getCount()-1 and gets GONE, while positions 0 and 1 stay VISIBLE.
			if (position == getCount() - 1) {
				spaceView.setVisibility(View.GONE);
			} else {
				spaceView.setVisibility(View.VISIBLE);
			}

			// TextUtils.isEmpty treats null and "" alike, so a missing URL hides the image
			// completely and no placeholder is shown. Otherwise the image loads with 0 as the
			// default resource.
			if(TextUtils.isEmpty(item.getImageUrl())){
				historyImg.setVisibility(View.GONE);
			}else{
				historyImg.setVisibility(View.VISIBLE);
				StringUtils.loadImage(item.getImageUrl(), historyImg, 0);
			}

			return inflate;
		}
	}

	/**
	 * Builds service rows from the item list of the first EnjoyServiceEntity. A null list yields
	 * zero rows.
	 */
	private static class ServiceAdapter extends BaseAdapter {

		private Context context;
		private List<PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity> items;

		public ServiceAdapter(Context context, List<PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_pre_buy_course_enjoy_server_item, parent, false);
			PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity item = items.get(position);
			TextView text1 = (TextView) inflate.findViewById(R.id.server_item_text_1);
			TextView text2 = (TextView) inflate.findViewById(R.id.server_item_text_2);
			ImageView imageView = (ImageView) inflate.findViewById(R.id.server_item_img);
			View divider = inflate.findViewById(R.id.server_item_divider);

			// Only the last row hides its divider, so dividers appear between rows but not below
			// the final one.
			if(position == getCount() -1) {
				divider.setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
			text1.setText(item.getTitle());
			text2.setText(item.getContent());
			// Passes chat_service_icon1 as the default drawable for the icon.
			StringUtils.loadImage(item.getPicurl(), imageView, R.drawable.chat_service_icon1, 320);
			return inflate;
		}
	}

	private HotCourseAdapter hotCourseAdapter;


	private ListView courseListView;


	private TextView courseTitle;
	private TextView courseIntro;
	private TextView teamDesc;
	private ImageView topImage;
	private ListView serviceListView;
	private TextView serviceTitle;

	/**
	 * Backing data for list mode. showHotCourses clears and refills this list in place, then
	 * notifies hotCourseAdapter, which received it through setData in bindViews.
	 */
	private List<PreBuyCourseDetail.HotCourse> hotCourses = new ArrayList<>();
	private ListView historyListView;
	private TextView historyTitle;

	private View combineLayout;
	private TextView combineTitle;
	private TextView timeTitle;

	private TextView sumProfitLabel;
	private TextView sumProfitText;
	private TextView profitValue1;
	private TextView profitKey1;
	private TextView profitValue1P;
	private TextView profitValue2;
	private TextView profitKey2;
	private ImageView profitImage;
	private TextView serverButton;

	private ChatRoomPresenter presenter;
	private View buttonLayout;

	private SwipeRefreshLayout refreshLayout;

	private View serverTimeLayout1;
	private View serverTimeLayout2;
	private TextView timeTitle1;
	private View timeView1;
	private View timeView2;
	private View timeView3;
	private TextView timeLabel1;
	private TextView timeLabel2;
	private TextView timeLabel3;
	private TextView timeText1;
	private TextView timeText2;
	private TextView timeText3;
	private TextView timeText4;
	private View[] timeViews;
	private TextView[] timeLabels;
	private TextView[] timeTexts;

	public HKCourseNoBuyFragment() {
		setFragmentId(RoomTab.CHAT_HK_PRE_VIP.fragmentId);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContent() {
		View view = getView();
		// Tapping the root view moves focus to it and hides the soft keyboard, which takes focus
		// away from any open input field.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				v.requestFocus();
				hideSoftInput(v);
			}
		});
		// bindViews must run before loadCourse, because loadCourse starts the spinner on
		// refreshLayout, and refreshLayout is null until it is bound.
		bindViews();
		loadCourse();
	}

	/**
	 * Does nothing until onResult has supplied a presenter: no spinner starts and no request is
	 * sent. Otherwise it starts the spinner and requests the course. While the fragment is added,
	 * each reply reaches showDetail or showHotCourses, and both of those stop the spinner.
	 */
	private void loadCourse() {
		if (presenter != null) {
			refreshLayout.setRefreshing(true);
			presenter.loadPreBuyCourse(new CourseService.RequestCallBack() {
				@Override
				public void onError(Object err) {
					// The error object is cast to String, so whatever the request reports as an
					// error must be a String or null.
					handleError((String) err);
				}

				@Override
				public void onSucceed(Object response) {
					handleDetail((PreBuyCourseDetail) response);
				}

				// On an error the refresh spinner stops and the course list is shown with its
				// previous contents.
				public void handleError(String err) {
					showHotCourses((List<PreBuyCourseDetail.HotCourse>)null);
				}

				public void handleDetail(PreBuyCourseDetail trialRoom) {
					// Guards every view access, so a reply that arrives after the fragment is
					// detached changes nothing.
					if (isAdded()) {
						if (trialRoom != null) {
							// Code -1 selects the hot-course list carried in the same reply. For
							// example, a reply with code -1 and three hot services shows those
							// three. Any other code shows the detail page.
							if(trialRoom.getCode() == -1){
								showHotCourses(trialRoom.getHotVipService());
							}else{
								showDetail(trialRoom);
							}
						} else {
							// A null reply switches to list mode but keeps the previously stored
							// hot courses.
							showHotCourses((List<PreBuyCourseDetail.HotCourse>)null);
						}
					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void bindViews() {

		// Pull-to-refresh reruns loadCourse, so it also does nothing while presenter is null.
		refreshLayout = (SwipeRefreshLayout) findView(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadCourse();
			}
		});

		courseListView = (ListView) findView(R.id.coursesRmdListView);
		hotCourseAdapter = new HotCourseAdapter();
		hotCourseAdapter.setShowEmpty(false);
		hotCourseAdapter.setData(hotCourses);
		// Both header views are added before setAdapter. They sit above the hot courses and are
		// not counted among the adapter's positions.
		View headerView = LayoutInflater.from(getContext()).inflate(R.layout.chat_no_course, courseListView, false);
		courseListView.addHeaderView(headerView);
		View headerView2 = LayoutInflater.from(getContext()).inflate(R.layout.my_course_header_label, courseListView, false);
		TextView label = (TextView) headerView2.findViewById(R.id.labelText1);
		// The second header reuses the generic label layout with a fixed label, and its second
		// text is hidden.
		label.setText("热卖VIP服务");
		headerView2.findViewById(R.id.labelText2).setVisibility(View.GONE);
		courseListView.addHeaderView(headerView2);
		courseListView.setAdapter(hotCourseAdapter);

		topImage = (ImageView) findView(R.id.topImg);
		teamDesc = (TextView) findView(R.id.teamDesc);
		courseTitle = (TextView) findView(R.id.pre_course_title);
		courseIntro = (TextView) findView(R.id.pre_course_intro);
		serviceListView = (ListView) findView(R.id.serviceListView);
		serviceTitle = (TextView) findView(R.id.serviceTitle);
		historyListView = (ListView) findView(R.id.historyListView);
		historyTitle = (TextView) findView(R.id.historyTitle);

		combineLayout = findView(R.id.combineLayout);
		combineTitle = (TextView) findView(R.id.combineTitle);
		timeTitle = (TextView) findView(R.id.timeTitle);

		serverTimeLayout1 = findView(R.id.serverTimeLayout1);
		serverTimeLayout2 = findView(R.id.serverTimeLayout2);
		timeTitle1 = (TextView) findView(R.id.timeTitle1);
		timeView1 = findView(R.id.timeView1);
		timeView2 = findView(R.id.timeView2);
		timeView3 = findView(R.id.timeView3);
		timeLabel1 = (TextView) findView(R.id.timeLabel1);
		timeLabel2 = (TextView) findView(R.id.timeLabel2);
		timeLabel3 = (TextView) findView(R.id.timeLabel3);
		timeText1 = (TextView) findView(R.id.timeText1);
		timeText2 = (TextView) findView(R.id.timeText2);
		timeText3 = (TextView) findView(R.id.timeText3);
		timeText4 = (TextView) findView(R.id.timeText4);
		serverButton = (TextView) findView(R.id.serverButton);
		buttonLayout = findView(R.id.buttonLayout);

		sumProfitLabel = (TextView) findView(R.id.sumProfitLabel);
		sumProfitText = (TextView) findView(R.id.sumProfitText);
		profitValue1 = (TextView) findView(R.id.profitValue1);
		profitValue1P = (TextView) findView(R.id.profitValue1P);
		profitKey1 = (TextView) findView(R.id.profitKey1);
		profitValue2 = (TextView) findView(R.id.profitValue2);
		profitKey2 = (TextView) findView(R.id.profitKey2);
		profitImage = (ImageView) findView(R.id.profitImg);


		// The array order sets the slot mapping used by bindServiceTime. Slot i drives
		// timeViews[i] and timeTexts[i], and timeLabels[i] only for i below 3. serverTimeLayout2
		// serves as the visibility view for slot 3.
		timeViews = new View[]{timeView1, timeView2, timeView3, serverTimeLayout2};
		timeLabels = new TextView[]{timeLabel1, timeLabel2, timeLabel3};
		timeTexts = new TextView[]{timeText1, timeText2, timeText3, timeText4};
	}

	public void showDetail(final PreBuyCourseDetail detail) {
		if(isAdded()) {
			refreshLayout.setRefreshing(false);
			// A null detail also hides the refresh layout, and the course list stays as it was.
			if(detail == null) {
				refreshLayout.setVisibility(View.GONE);
				return ;
			}else {
				// Detail mode is the inverse of showHotCourses: the refresh layout holding the
				// detail sections is shown and the course list is hidden.
				refreshLayout.setVisibility(View.VISIBLE);
				courseListView.setVisibility(View.GONE);
				// Each bind step writes only its own section's views and sets its own visibility.
				// bindVipAction runs last and acts only when a presenter is set.
				bindHeader(detail);
				bindServices(detail);
				bindHistory(detail);
				bindServiceTime(detail);
				bindAccountData(detail);
				bindVipAction(detail);
			}
		}
	}

	/**
	 * Without a presenter, the button layout keeps its previous visibility and listener. With one,
	 * the layout is shown only when the presenter reports an assistant. Each call replaces the
	 * click listener, which opens the assistant chat through that presenter.
	 */
	private void bindVipAction(PreBuyCourseDetail detail) {
		if(presenter != null) {
			if(presenter.hasAssistant()) {
				buttonLayout.setVisibility(View.VISIBLE);

			}else{
				buttonLayout.setVisibility(View.GONE);
			}

			serverButton.setText("联系助理领取特权");
			serverButton.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					presenter.openAssistantChat();
				}
			});
		}
	}

	/**
	 * A null list leaves the stored courses unchanged but still refreshes the adapter. A non-null
	 * list replaces them even when it is empty; for example, an empty list clears every row and
	 * leaves only the headers.
	 */
	public void showHotCourses(List<PreBuyCourseDetail.HotCourse> hotCourses) {
		if(isAdded()) {
			refreshLayout.setRefreshing(false);
			refreshLayout.setVisibility(View.GONE);
			courseListView.setVisibility(View.VISIBLE);
			if (hotCourses != null) {
				HKCourseNoBuyFragment.this.hotCourses.clear();
				HKCourseNoBuyFragment.this.hotCourses.addAll(hotCourses);
			}
			hotCourseAdapter.notifyDataSetChanged();
		}
	}

	private void bindHeader(PreBuyCourseDetail detail) {
		courseTitle.setText(detail.getCoursename());
		// The text is set first, so the title still shows if setTextFitWidth skips resizing
		// because the width is not positive. The fit step can only shrink the font.
		setTextFitWidth(courseTitle, detail.getCoursename());
		// Loads the logo into the top image with chat_hk_head_img as the default drawable.
		StringUtils.loadImage(detail.getHklogo(), topImage, R.drawable.chat_hk_head_img, 320);
		teamDesc.setText(detail.getUserintro());
	}

	private void bindServices(PreBuyCourseDetail detail) {
		List<PreBuyCourseDetail.EnjoyServiceEntity> services = detail.getEnjoyService();
		// Only the first EnjoyServiceEntity is used. If its item list is null or empty, the
		// section is hidden exactly as when the entity is missing.
		if(services == null || services.isEmpty() || services.get(0) == null){
			serviceTitle.setVisibility(View.GONE);
			serviceListView.setVisibility(View.GONE);
		}else{
			PreBuyCourseDetail.EnjoyServiceEntity s = services.get(0);
			if(s.getEsitem() == null || s.getEsitem().isEmpty()) {
				serviceTitle.setVisibility(View.GONE);
				serviceListView.setVisibility(View.GONE);
			}else{
				serviceTitle.setText(s.getEnjoyServiceText());
				serviceTitle.setVisibility(View.VISIBLE);
				serviceListView.setVisibility(View.VISIBLE);
				// A new adapter is set on every bind, so a refresh replaces the rows rather than
				// updating them.
				serviceListView.setAdapter(new ServiceAdapter(getContext(), s.getEsitem()));
			}
		}

	}

	private void bindHistory(PreBuyCourseDetail detail) {
		List<PreBuyCourseDetail.HistoryRecordEntity> history = detail.getHistoryRecord();
		if(history == null || history.isEmpty() || history.get(0) == null){
			historyTitle.setVisibility(View.GONE);
			historyListView.setVisibility(View.GONE);
		}else{
			PreBuyCourseDetail.HistoryRecordEntity s = history.get(0);
			// The title text is set before the item check, but it stays hidden when there are no
			// items.
			historyTitle.setText(s.getHistoryRecordText());
			List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> hrItem = s.getHrItem();
			if(hrItem == null || hrItem.isEmpty()) {
				historyTitle.setVisibility(View.GONE);
				historyListView.setVisibility(View.GONE);
			}else{
				historyTitle.setVisibility(View.VISIBLE);
				historyListView.setVisibility(View.VISIBLE);
				historyListView.setAdapter(new HistoryAdapter(hrItem));
			}
		}
	}

	private void bindServiceTime(PreBuyCourseDetail detail) {
		List<PreBuyCourseDetail.ServiceTimeEntity> stime = detail.getServiceTime();
		if(stime == null || stime.isEmpty() || stime.get(0) == null){
			timeTitle.setVisibility(View.GONE);
			serverTimeLayout1.setVisibility(View.GONE);
			serverTimeLayout2.setVisibility(View.GONE);
		}else{
			PreBuyCourseDetail.ServiceTimeEntity s = stime.get(0);
			timeTitle.setText(s.getServiceTimeText());
			List<PreBuyCourseDetail.ServiceTimeEntity.StItemEntity> stItem = s.getStItem();
			// 处理stItem 默认支持一、二、三种情况排序并显示 避免顺序和数量差异显示问题
			if(stItem != null && !stItem.isEmpty()) {
				int size = stItem.size();
				List<PreBuyCourseDetail.ServiceTimeEntity.StItemEntity> processed;
				// Fewer than four items are remapped by type into the fixed slot list from
				// getEntities, so type n lands in slot n-1 whatever order the items arrive in. For
				// example, items of types 3 then 1 fill slots 2 and 0, and slots 1 and 3 stay as
				// getEntities supplied them. Four or more items are used in received order, one
				// per slot.
				if(size < 4) {
					List<PreBuyCourseDetail.ServiceTimeEntity.StItemEntity> entities =
							PreBuyCourseDetail.ServiceTimeEntity.StItemEntity.getEntities();
					for(int i = 0; i < size; i++) {
						PreBuyCourseDetail.ServiceTimeEntity.StItemEntity item = stItem.get(i);
						int type = item.getType();
						// Only types from 1 to 4 are mapped, so the type-1 index stays within the
						// entity list.
						if(type >= 1 && type <= 4) {
							entities.get(type - 1).setShow(true);
							entities.get(type - 1).setTimeType(item.getTimeType());
							entities.get(type - 1).setTimePlan(item.getTimePlan());
						}
					}
					processed = entities;
				}else{
					processed = stItem;
				}

				timeTitle.setVisibility(View.VISIBLE);
				serverTimeLayout1.setVisibility(View.VISIBLE);
				serverTimeLayout2.setVisibility(View.VISIBLE);
				// A slot whose item is not shown is hidden, and its label and text keep their
				// earlier contents. A shown slot gets the time plan and the buy-type label. The
				// length checks skip items beyond the slot arrays; for example, a fifth item in
				// received order is not displayed, and slot 3 never gets a label.
				for (int i = 0; i < processed.size(); i++) {
					PreBuyCourseDetail.ServiceTimeEntity.StItemEntity item = processed.get(i);
					if(!item.isShow()) {
						if(i < timeViews.length) {
							timeViews[i].setVisibility(View.GONE);
						}
					}else{
						if(i < timeViews.length) {
							timeViews[i].setVisibility(View.VISIBLE);
						}
						if(i < timeTexts.length) {
							timeTexts[i].setText(item.getTimePlan());
						}
						if(i < timeLabels.length) {
							timeLabels[i].setText(item.getTimeLabelBuyType());
						}
					}
				}
			}else{
				// A null or empty item list hides the whole section, the same as a missing entity.
				timeTitle.setVisibility(View.GONE);
				serverTimeLayout1.setVisibility(View.GONE);
				serverTimeLayout2.setVisibility(View.GONE);
			}

		}
	}

	private void bindAccountData(PreBuyCourseDetail detail) {
		List<PreBuyCourseDetail.AccountDataEntity> aData = detail.getAccountData();
		if(aData == null || aData.isEmpty() || aData.get(0) == null){
			combineLayout.setVisibility(View.GONE);
			combineTitle.setVisibility(View.GONE);
		}else{
			combineLayout.setVisibility(View.VISIBLE);
			combineTitle.setVisibility(View.VISIBLE);
			PreBuyCourseDetail.AccountDataEntity s = aData.get(0);
			combineTitle.setText(s.getTitle());
			List<PreBuyCourseDetail.AccountDataEntity.LeftDicEntity> leftDic = s.getLeftDic();
			// The left pair is applied only when exactly two entries arrive. Any other count
			// leaves both profit rows with their earlier text.
			if(leftDic != null && leftDic.size() == 2) {
				PreBuyCourseDetail.AccountDataEntity.LeftDicEntity ld1 = leftDic.get(0);
				PreBuyCourseDetail.AccountDataEntity.LeftDicEntity ld2 = leftDic.get(1);
				if (ld1 != null) {
					profitKey1.setText(ld1.getKey());
					if(!TextUtils.isEmpty(ld1.getValue())) {
						// Removes "%" and "+" before display and coloring, so "+12.5%" becomes
						// "12.5". StockFormatter picks the color from that stripped string, and
						// the same color goes to both the value and profitValue1P.
						String ld1Val = ld1.getValue().replace("%", "").replace("+", "");
						profitValue1.setTextColor(StockFormatter.colorByNumericString(ld1Val));
						profitValue1P.setTextColor(StockFormatter.colorByNumericString(ld1Val));
						profitValue1.setText(ld1Val);
					}
				}

				if (ld2 != null) {
					profitKey2.setText(ld2.getKey());
					if(!TextUtils.isEmpty(ld2.getValue())) {
						// The second value is stripped the same way, but its text color is left
						// unchanged.
						String ld2Val = ld2.getValue().replace("%", "").replace("+", "");
						profitValue2.setText(ld2Val);
					}
				}
			}

			List<PreBuyCourseDetail.AccountDataEntity.TopDicEntity> topDic = s.getTopDic();
			// The top group is read only when exactly three entries arrive, and its first entry
			// fills the summed-profit label and text.
			if(topDic != null && topDic.size() == 3) {
				PreBuyCourseDetail.AccountDataEntity.TopDicEntity td1 = topDic.get(0);
				PreBuyCourseDetail.AccountDataEntity.TopDicEntity td2 = topDic.get(1);
				PreBuyCourseDetail.AccountDataEntity.TopDicEntity td3 = topDic.get(2);
				if (td1 != null) {
					sumProfitLabel.setText(td1.getKey());
					sumProfitText.setText(td1.getValue());
				}
			}

			// The yield image loads with 0 as the default resource.
			StringUtils.loadImage(s.getYieldUrl(), profitImage, 0);
		}
	}

	@Override
	public void onResult(ChatRoomPresenter data) {
		presenter = data;
	}

	/**
	 * The available width is the screen width minus the view's horizontal padding and 10 dp on
	 * each side. The compound subtraction truncates to int. For example, 1080 px wide, no padding
	 * and density 3 give 1080 - 60 = 1020 px. A width that is not positive leaves the size
	 * unchanged.
	 */
	private void setTextFitWidth(TextView textView, String content) {
		float defSize = textView.getTextSize();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int winWidth = dm.widthPixels;
		winWidth -= textView.getPaddingLeft();
		winWidth -= textView.getPaddingRight();
		winWidth -= 10 * 2 * dm.density;
		if (winWidth > 0) {
			TextPaint textPaint = new TextPaint(textView.getPaint());
			float textSize = textPaint.getTextSize();
			// Shrinks one pixel at a time until the title fits on one line. The loop ends once the
			// text fits or the size reaches zero or below, where the measured width stops
			// exceeding winWidth; a null title keeps the current size.
			while (content != null && textPaint.measureText(content) > winWidth) {
				textSize--;
				textPaint.setTextSize(textSize);
			}
			// The loop only lowers the size, so the clamp keeps it at or below the starting size.
			// The result is applied in pixels to match getTextSize.
			textSize = textSize > defSize ? defSize : textSize;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	/**
	 * Builds hot-course rows from BaseListAdapter's data. Both the whole row and the enter button
	 * open that course's detail.
	 */
	static class HotCourseAdapter extends BaseListAdapter<PreBuyCourseDetail.HotCourse> {

		@Override
		protected CommonViewHolder createItemView(final int position, View convertView, ViewGroup parent) {
			return createItemViewHolder(R.layout.item_live_recommend_2, position, convertView, parent);
		}

		protected CommonViewHolder createItemViewHolder(int viewLayout, int position, View convertView, ViewGroup parent) {
			CommonViewHolder viewHolder = CommonViewHolder.get(convertView, parent, viewLayout);
			final PreBuyCourseDetail.HotCourse item = getData().get(position);

			ImageView image = (ImageView) viewHolder.findView(R.id.userImg);
			TextView courseName = (TextView) viewHolder.findView(R.id.text1);
			TextView courseUsername = (TextView) viewHolder.findView(R.id.text2);
			TextView courseIntro = (TextView) viewHolder.findView(R.id.text3);
			TextView courseUser = (TextView) viewHolder.findView(R.id.text4);
			TextView categoryText = (TextView) viewHolder.findView(R.id.text5);
			View divider2 = viewHolder.findView(R.id.divider2);



			StringUtils.loadImage(item.getCourseUserLogo(), image, R.drawable.user_male);
			courseName.setText(item.getCourseName());
			courseUsername.setText(item.getCourseUserName());
			courseUsername.setVisibility(View.GONE);
			Button liveButton = (Button) viewHolder.findView(R.id.live_button);
			liveButton.setText("进入");
			liveButton.setTextColor(parent.getResources().getColor(R.color.color_white));
			liveButton.setBackgroundResource(R.drawable.find_btn_orange);

			courseIntro.setText(item.getIntro());
			courseUser.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
			// Without a tag, the name may use up to 30 ems. With a tag, the tag is shown and the
			// name's limit comes from the chat_name_max_ems integer resource.
			if(TextUtils.isEmpty(item.getZbTag())){
				categoryText.setVisibility(View.GONE);
				courseName.setMaxEms(30);
			}else{
				categoryText.setVisibility(View.VISIBLE);
				categoryText.setText(item.getZbTag());
				courseName.setMaxEms(courseName.getResources().getInteger(R.integer.chat_name_max_ems));
			}

			viewHolder.findView(R.id.live_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Navigation needs the activity tracked by ActivityNavigator, so a tap does
					// nothing when none is current. The course id is turned into a String by
					// concatenation.
					if (ActivityNavigator.currentActivity != null) {
						CourseActions.openCourseDetail(ActivityNavigator.currentActivity, item.getCourseId() + "");
					}
				}
			});

			liveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (ActivityNavigator.currentActivity != null) {
						CourseActions.openCourseDetail(ActivityNavigator.currentActivity, item.getCourseId() + "");
					}
				}
			});
			// The last row's divider is INVISIBLE rather than GONE, so it still keeps its space.
			if (position == (getCount() - 1)) {
				viewHolder.findView(R.id.divider).setVisibility(View.INVISIBLE);
			} else {
				viewHolder.findView(R.id.divider).setVisibility(View.VISIBLE);
			}
			return viewHolder;
		}

		@Override
		protected CommonViewHolder createEmptyView(int position, View convertView, ViewGroup parent) {
			// The empty-state view is hidden when created, so an empty hot-course list shows
			// nothing below the headers.
			CommonViewHolder viewHolder = CommonViewHolder.get(convertView, parent, R.layout.empty_view);
			viewHolder.getItemView().setVisibility(View.GONE);
			return viewHolder;
		}

	}
}
