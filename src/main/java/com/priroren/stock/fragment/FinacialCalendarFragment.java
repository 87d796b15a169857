/*
 * Shows a financial calendar as a timeline list that can be filtered by event type and by date
 * range. A type grid, a paged month calendar and three text shortcuts each change selectedType,
 * startTime or endTime and then call requestFinacialCalendar, which queues request 582 on the host
 * activity. The reply arrives in onRequestMessage, is parsed off the main thread into a flat list
 * of entries with day and month titles, and replaces calendarData, which TimelineAdapter reads. A
 * scroll listener keeps a floating month bar in step with the list. currentDate and the shared
 * customs list decide which day the calendar cards open on.
 */
package com.priroren.stock.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.container.ContainerActivity;
import com.priroren.stock.data.entity.FinacialCalendarData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.log.Logger;
import com.priroren.stock.tool.StringUtils;
import com.teldavan.library.widgets.ExpandableLayouts;
import com.priroren.stock.ui.component.calendar.CalendarCard;
import com.priroren.stock.ui.component.calendar.CalendarUtil;
import com.priroren.stock.ui.component.calendar.CalendarViewAdapter;
import com.priroren.stock.ui.component.calendar.Custom;
import com.priroren.stock.ui.component.calendar.CustomDate;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinacialCalendarFragment extends BaseRecyclerLazyFragment implements View.OnClickListener,
		CalendarCard.OnCalendarSelectListener {
	private View layoutRoot;

	private RelativeLayout calendarLayout; //日历布局
	private LinearLayout allTypesLayout; //选择类型布局
	private LinearLayout dateTypesLayout; //选择日期布局
	private LinearLayout floatDateLayout; //浮窗日期布局

	private ViewPager calendarPager; // 滑动翻页的viewPager
	private TextView monthText; //月份标题

	private GridView typeGrid; // 金融日历类型网格
	private View emptyView; //空盒子

	private View expandLine; //下拉展开的线
	private TextView floatDateText; //浮窗日期文本
	private TextView closeText; //关闭文本
	private TextView monthRecordText; //本月记录文本
	private TextView afterTodayText; //今天以后文本
	private ImageView allTypeArrow; // 类型下拉箭头
	private ImageView dateTypeArrow; //日期下拉箭头
	private TextView dateTypesText; //日期类型文本
	private TextView allTypesText; //所有类型文本
	private ExpandableLayouts expandableLayout; //扩展布局
	private ImageView preMonthButton; // 跳转至上一个月按钮
	private ImageView nextMonthButton; // 跳转至下一个月按钮
	private CalendarViewAdapter<CalendarCard> calendarAdapter;
	private CalendarCard[] calendarCards;

	private List<Map<String, Object>> typeItems; //金融日历类型数据
	private SimpleAdapter typeAdapter; //类型适配器
	/**
	 * Index into typeNames; it is sent as the "t" parameter and TypeGridAdapter highlights the
	 * cell at this position.
	 */
	private int selectedType = 0; // 选中类型
	/**
	 * startTime is set to a day string by initCalendar and onDateSelected; endTime stays empty for
	 * the open-ended choices and holds the month's last day only after the month-record shortcut.
	 */
	private String startTime = ""; //开始时间
	private String endTime = ""; //结束时间
	private TimelineAdapter timelineAdapter;
	/**
	 * The grid position of each name is the type code sent to the server, and setNewsTypeStyle
	 * also labels a row by indexing this array with its newsType.
	 */
	private String[] typeNames = {"全部类型", "港股新股", "港股除权除息", "港股财报", "休市提醒", "经济数据", "公司要闻", "美股新股", "美股除权除息", "美股财报", "时政要闻", "财经事件", "A股新股", "A股除权除息", "A股财报"};
	/**
	 * Day the calendar cards are built around; when empty, showCalendar falls back to today.
	 */
	private String currentDate = "";
	/**
	 * A one-element list that showCalendar clears and refills, and hands to every CalendarCard it
	 * creates.
	 */
	private List<Custom> customs;
	/**
	 * Last page the calendar pager reported; updateSlideDirection compares each new page with it
	 * and then stores the new one.
	 */
	private int currentPage = 498; // 当前页码
	/**
	 * True from initCalendar until the first showCalendar call builds the calendar adapter.
	 */
	private boolean initializing = false; //是否是第一次加载
	/**
	 * Written by updateSlideDirection and read then reset by updateMonthTitleForPage, so both must
	 * run in that order for each page change.
	 */
	private SlideDirection slideDirection = SlideDirection.NO_SILDE; // 设置默认不滑动
	private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM"); //月份格式
	/**
	 * The single list TimelineAdapter reads; showCalendarItems replaces its contents in place, so
	 * the adapter never needs a new reference.
	 */
	private List<FinacialCalendarData> calendarData = new ArrayList<>(); //日历数据
	LinearLayoutManager layoutManager = null; //列表布局管理
	private int firstVisiblePosition = 0; //第一个可见元素的位置
	/**
	 * Zero until the first scroll state change reads the bar's height.
	 */
	private int floatDateHeight; //浮窗日期的高度
	private RecyclerView.OnScrollListener floatDateScrollListener; //浮窗日期滑动监听

	private LayoutInflater inflater;

	/**
	 * 初始化日历数据
	 */
	private void initCalendar() {
		// Makes the first showCalendar call create the calendar adapter and pager instead of
		// reusing one.
		initializing = true;

		int month = CalendarUtil.getMonthNumber();//获取月份
		int year = CalendarUtil.getYear();//获取年份
		int day = CalendarUtil.getCurrentDay();

		CustomDate date = new CustomDate(year, month, day);
		monthText.setText(formatMonthTitle(date));
		dateTypesText.setText("今天以后");
		// The first request therefore asks for entries from today with an empty end time, which
		// matches the "今天以后" label set above.
		startTime = date.toString();
		endTime = "";
		customs = new ArrayList<>();
		Custom custom = new Custom(date.toString());
		customs.add(custom);
		timelineAdapter = new TimelineAdapter();

		recyclerView.setFocusableInTouchMode(false);
		// The timeline adapter is wrapped, and the wrapper is the adapter the base class notifies
		// in showCalendarItems.
		adapter = new LRecyclerViewAdapter(timelineAdapter);
		recyclerView.setAdapter(adapter);

		layoutManager = new LinearLayoutManager(subActivity);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setRefreshProgressStyle(-1);
	}

	/**
	 * 格局化日期
	 */
	public String formatMonthTitle(CustomDate myDate) {
		// Pads to two digits by prefixing "0" and keeping the last two characters: month 3 gives
		// "03", month 12 gives "012" and then "12". The title is year, "年", padded month, "月".
		String month = "0" + (long) myDate.month;
		month = month.substring(month.length() - 2, month.length());

		String date = "0" + (long) myDate.day;
		date = date.substring(date.length() - 2, date.length());

		return myDate.year + "年" + month + "月";
	}

	/**
	 * 滑动翻页交互
	 */
	private void updateSlideDirection(int position) {
		// Example: pager moves from 498 to 499, so the direction is RIGHT; moving back to 498
		// gives LEFT. An equal position leaves the previous direction in place.
		if (position > currentPage) {
			slideDirection = SlideDirection.RIGHT;

		} else if (position < currentPage) {
			slideDirection = SlideDirection.LEFT;
		}
		currentPage = position;
	}

	private void updateMonthTitleForPage(int position) {
		CustomDate date = new CustomDate();
		// The cards are reused round-robin: with six cards, page 499 maps to card 499 % 6 = 1, and
		// that card is asked for the month after or before its own.
		CalendarCard[] calendarCards = calendarAdapter.getViews();

		if (slideDirection == SlideDirection.RIGHT) {
			date = calendarCards[position % calendarCards.length].nextMonth();

		} else if (slideDirection == SlideDirection.LEFT) {
			date = calendarCards[position % calendarCards.length].previousMonth();
		}
		// Cleared so a later page change without a detected direction does not advance the month
		// again.
		slideDirection = SlideDirection.NO_SILDE;

		if (date != null) {
			monthText.setText(formatMonthTitle(date));
		}
	}

	/**
	 * 编辑金融日历列表类型数据
	 */
	public List<Map<String, Object>> buildTypeItems() {
		// Appends to typeItems without clearing it, so it needs a freshly created list; a second
		// call would add every name twice.
		for (int i = 0; i < typeNames.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", typeNames[i]);
			typeItems.add(map);
		}
		return typeItems;
	}

	enum SlideDirection {
		RIGHT, LEFT, NO_SILDE
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		layoutRoot = inflater.inflate(R.layout.finacial_calendar, container, false);
		return layoutRoot;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews must come first because bindClickListeners and initCalendar use the views it
		// looks up.
		initViews();
		bindClickListeners();
		initCalendar();
		Logger.logError("finacial", "" + (subActivity instanceof ContainerActivity));
		// The first request is only made here when the host is a ContainerActivity.
		if (subActivity instanceof ContainerActivity) {
			requestFinacialCalendar();
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		//类型布局
		expandableLayout = (ExpandableLayouts) layoutRoot.findViewById(R.id.expandableAll);
		typeGrid = (GridView) layoutRoot.findViewById(R.id.typeGrid);
		allTypesLayout = (LinearLayout) layoutRoot.findViewById(R.id.ll_all_types);
		dateTypesLayout = (LinearLayout) layoutRoot.findViewById(R.id.ll_date_types);
		allTypeArrow = (ImageView) layoutRoot.findViewById(R.id.iv_all_type);
		dateTypeArrow = (ImageView) layoutRoot.findViewById(R.id.iv_date_type);
		expandLine = layoutRoot.findViewById(R.id.expandLine);
		allTypesText = (TextView) layoutRoot.findViewById(R.id.tv_all_types);
		dateTypesText = (TextView) layoutRoot.findViewById(R.id.tv_date_types);
		//日历布局
		calendarLayout = (RelativeLayout) layoutRoot.findViewById(R.id.customCalendarLayout);
		preMonthButton = (ImageView) layoutRoot.findViewById(R.id.btnPreMonth);
		nextMonthButton = (ImageView) layoutRoot.findViewById(R.id.btnNextMonth);
		calendarPager = (ViewPager) layoutRoot.findViewById(R.id.vp_calendar);
		monthText = (TextView) layoutRoot.findViewById(R.id.tvCurrentMonth);
		//浮窗日期
		floatDateLayout = (LinearLayout) layoutRoot.findViewById(R.id.ll_float_date);
		floatDateText = (TextView) layoutRoot.findViewById(R.id.tv_float_date);
		//空盒子
		emptyView = layoutRoot.findViewById(R.id.emptyView);
		//文本
		closeText = (TextView) layoutRoot.findViewById(R.id.tv_calendar_close);
		monthRecordText = (TextView) layoutRoot.findViewById(R.id.tv_calendar_monthrecord);
		afterTodayText = (TextView) layoutRoot.findViewById(R.id.tv_calendar_aftertoday);
		//类型表格初始化
		typeItems = new ArrayList<>();
		// Fills typeItems before the adapter is built on it.
		buildTypeItems();
		String[] from = {"text"};
		int[] to = {R.id.tv_item_type_name};
		//设置金融日历类型适配器
		typeAdapter = new TypeGridAdapter(subActivity, typeItems, R.layout.item_grid_finacial_calendar, from, to);
		typeGrid.setAdapter(typeAdapter);

		//点击事件
		typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// selectedType is updated before the request so the new type is sent, and the grid
				// is redrawn so the highlight moves.
				selectedType = position;
				allTypesText.setText(typeNames[position]);
				expandableLayout.collapse();
				requestFinacialCalendar();
				typeAdapter.notifyDataSetChanged();
			}
		});
		//选中事件
		typeGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			@Instrumented
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemSelected(this, parent, view, position, id);
				// Unlike the click path, this also shows the date bar again and hides the expand
				// line.
				selectedType = position;
				expandableLayout.collapse();
				dateTypesLayout.setVisibility(View.VISIBLE);
				requestFinacialCalendar();
				expandLine.setVisibility(View.GONE);
				typeAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		allTypesLayout.setOnClickListener(this);
		dateTypesLayout.setOnClickListener(this);
		nextMonthButton.setOnClickListener(this);
		preMonthButton.setOnClickListener(this);
		afterTodayText.setOnClickListener(this);
		closeText.setOnClickListener(this);
		monthRecordText.setOnClickListener(this);
	}

	/**
	 * 请求金融日历数据
	 */
	public void requestFinacialCalendar() {
		// Parameters are sent in this order; endtime may be an empty string.
		List<KeyValueData> list = new ArrayList<>();
		list.add(new KeyValueData("starttime", startTime));
		list.add(new KeyValueData("endtime", endTime));
		list.add(new KeyValueData("t", selectedType));
		list.add(new KeyValueData("userToken", UserManager.getToken()));
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		// 582 is the id that onRequestMessage checks for when the reply comes back.
		activityRequestContext.setRequestID(582);
		activityRequestContext.setKeyValueDatas(list);
		// With no host activity the request is dropped and no result follows.
		if (subActivity != null) {
			subActivity.addRequestToRequestCache(activityRequestContext);
		}
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void onListRefresh() {
		// Hides the floating month bar; showResult shows it again once a reply with an items array
		// arrives.
		floatDateLayout.setVisibility(View.GONE); // 设置日历日期为不可见
		requestFinacialCalendar();
	}

	@Override
	protected void onListLoadMore() {
	}

	@Override
	protected void onListItemClick(int position) {

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.ll_all_types: // 类型下拉
				toggleTypeExpansion();
				break;

			case R.id.ll_date_types: // 日期下拉（日历）
				showCalendar(true);
				break;

			case R.id.btnPreMonth: //切换上一个月
				// Only moves the pager; the month title is then updated by the page change
				// listener.
				calendarPager.setCurrentItem(calendarPager.getCurrentItem() - 1);
				break;

			case R.id.btnNextMonth: // 切换下一个月
				calendarPager.setCurrentItem(calendarPager.getCurrentItem() + 1);
				break;

			case R.id.tv_calendar_close: // 关闭日历
				calendarLayout.setVisibility(View.GONE);
				break;

			case R.id.tv_calendar_aftertoday: // 全部数据（即：点击今天以后文本）
				// getTodayDate refills currentDate, and onDateSelected sets startTime to today and
				// endTime to empty. The two calls after it override onDateSelected's effects: the
				// layout is hidden whatever its toggled state, and the label replaces the day
				// string.
				currentDate = "";
				endTime = "";
				onDateSelected(new CustomDate(getTodayDate()), endTime);
				calendarLayout.setVisibility(View.GONE);
				dateTypesText.setText("今天以后");
				break;

			case R.id.tv_calendar_monthrecord: // 选择当前日期所在月份
				// Uses the first day of the current month as the start and the month's last day as
				// the end; onDateSelected shows the first-day string in the date label.
				int month = CalendarUtil.getMonthNumber();//获取月份
				int year = CalendarUtil.getYear();//获取年份
				CustomDate date = new CustomDate(year, month, 1); // 当月第一天
				currentDate = date.toString();
				endTime = CalendarUtil.getLastDayOfMonthString(); //获取当前月的最后一天
				onDateSelected(date, endTime);
				calendarLayout.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * 展开类型布局
	 */
	private void toggleTypeExpansion() {
		// Opens or closes the type grid and sets the listener that keeps the arrow rotation, date
		// bar and line in step with the expansion fraction.
		expandableLayout.toggle();
		expandableLayout.setOnExpansionUpdateListener(new ExpandableLayouts.OnExpansionUpdateListener() {
			@Override
			public void onExpansionUpdate(float expansionFraction) {
				// Rotates the arrow from 0 to 180 degrees as the fraction goes from 0 to 1.
				allTypeArrow.setRotation(180 * expansionFraction);
				if (expandableLayout.isExpanded()) {
					dateTypesLayout.setVisibility(View.GONE);
					expandLine.setVisibility(View.VISIBLE);
				} else {
					dateTypesLayout.setVisibility(View.VISIBLE);
					expandLine.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * 显示日历
	 */
	private void showCalendar(boolean isSelect) {
		// With isSelect true the calendar layout flips between shown and hidden; every call in
		// this class passes true.
		if (isSelect) {
			if (calendarLayout.getVisibility() == View.VISIBLE) {
				calendarLayout.setVisibility(View.GONE);
			} else {
				calendarLayout.setVisibility(View.VISIBLE);
			}
		}
		// An empty currentDate becomes today's date, so the cards open on today.
		if (StringUtils.isEmpty(currentDate)) {
			currentDate = getTodayDate();
		}
		customs.clear();
		Custom custom = new Custom(currentDate);
		customs.add(custom);

		// Six new cards are built on every call, all sharing the refilled customs list.
		calendarCards = new CalendarCard[6];
		for (int i = 0; i < 6; i++) {
			calendarCards[i] = new CalendarCard(subActivity, this, customs);
		}

		// After the first build the existing adapter is reused, the pager jumps back to
		// currentPage and the adapter is notified.
		if (calendarAdapter != null && !initializing) {
			calendarPager.setCurrentItem(currentPage);
			calendarAdapter.notifyDataSetChanged();
		} else {
			// Taken on the first call, or while initializing is still true; the flag is cleared
			// here so later calls take the reuse path.
			calendarAdapter = new CalendarViewAdapter<>(calendarCards);
			setupCalendarPager();
			initializing = false;
		}
	}

	/**
	 * 获取当日日期字符串
	 */
	private String getTodayDate() {
		int month = CalendarUtil.getMonthNumber();//获取月份
		int year = CalendarUtil.getYear();//获取年份
		int day = CalendarUtil.getCurrentDay();//获取日期

		// Also stores the result in currentDate as a side effect, which the after-today shortcut
		// depends on.
		currentDate = new CustomDate(year, month, day).toString();
		return currentDate;
	}

	/**
	 * 初始化calenderPager
	 */
	private void setupCalendarPager() {
		calendarPager.setAdapter(calendarAdapter);
		calendarPager.setCurrentItem(currentPage);
		calendarPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Direction must be stored before the title update reads and resets it.
				updateSlideDirection(position);
				updateMonthTitleForPage(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onRequestMessage(int requestId, String response) {
		// Replies to other request ids are ignored here.
		if (requestId == 582) {
			new AsyncTask() {
				@Override
				protected Object doInBackground(Object[] params) {
					// Parsing runs on a background thread and reads the outer response parameter,
					// not the params array.
					return parseCalendar((String[]) params);
				}

				@Override
				protected void onPostExecute(Object o) {
					// Runs on the main thread, so showResult can touch the views.
					FinacialCalendarResult result = (FinacialCalendarResult) o;
					showResult(result);
				}

				// The parsed result is null when the body cannot be parsed or has no "items"
				// array; showResult then clears the list and ends the loading state.
				protected FinacialCalendarResult parseCalendar(String... params) {
					try {
						// getJSONArray throws when "items" is missing, so that case ends in the
						// catch block and a null result.
						JSONObject resultObject = new JSONObject(response);
						FinacialCalendarResult result = new FinacialCalendarResult();
						JSONArray array = resultObject.getJSONArray("items");
						List<FinacialCalendarData> finacialCalendarDatas = new ArrayList<FinacialCalendarData>();
						String monthTitle;
						List monthTitles = new ArrayList();
						if (array != null) {
							// hasItems is true even when the array is empty, so the floating bar
							// is shown for an empty reply.
							result.hasItems = true;
							for (int n = 0; n < array.length(); n++) {
								JSONObject arrayObject = array.getJSONObject(n);
								// Each element is an object whose first key is taken as the date;
								// its value is an array of arrays of entries.
								JSONArray name = arrayObject.names();
								String time = name.getString(0);
								if (!StringUtils.isEmpty(time)) {
									JSONArray timeArray = arrayObject.getJSONArray(time);
									for (int i = 0; i < timeArray.length(); i++) {
										JSONArray subArray = timeArray.getJSONArray(i);
										for (int j = 0; j < subArray.length(); j++) {
											FinacialCalendarData data = CommonResponseParser.fromJson2(subArray.getJSONObject(j).toString(), FinacialCalendarData.class);
											// Example: {"items":[{"D":[[a,b],[c]]}]} makes a carry
											// day title D, and the month title if D's month is
											// new; b only gets a month title if its month is new,
											// which it is not after a; c, in the second inner
											// array, gets no titles.
											if (i == 0) {
												if (j == 0) {
													data.setItemTitle(time);
													//判断当前日期是否是今天，如果为今天则设置时间为“今天”
													CustomDate date = new CustomDate(time);
													// The day title of today's first entry shows "今天"
													// instead of the date; bindTimelineItem checks for
													// that exact text.
													boolean isToady = CalendarUtil.isToday(date);
													if(isToady){
														data.setItemTitle("今天");
													}
												}
												//设置月份标题
												CustomDate DateMonth = new CustomDate(time);
												int number = DateMonth.getMonth();
												// Months are tracked by month number only, so each
												// month number gets one month title per reply.
												if (!monthTitles.contains(number)) {
													monthTitles.add(Integer.valueOf(number));
													monthTitle = DateMonth.getYearAndMonth();
													data.setItemMonthTitle(monthTitle);
													// result.monthTitle keeps the first month seen;
													// showResult puts it in the float date text.
													if (result.monthTitle == null) {
														result.monthTitle = monthTitle;
													}
												}
											}
											finacialCalendarDatas.add(data);
										}
									}
								}
							}
							result.items = finacialCalendarDatas;
							return result;
						}
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
					return null;
				}

				/**
				 * 显示结果
				 */
				protected void showResult(FinacialCalendarResult calendarResult) {
					// Nothing is touched when the fragment is no longer added; a null result still
					// clears the list and ends loading.
					if (FinacialCalendarFragment.this.isAdded() && calendarResult != null) {
						List<FinacialCalendarData> finacialCalendarData = calendarResult.items;
						// monthTitle stays null when no entry got a month title.
						floatDateText.setText(calendarResult.monthTitle);
						if (calendarResult.hasItems) {
							floatDateLayout.setVisibility(View.VISIBLE); // 设置日历日期为可见
						}
						showCalendarItems(finacialCalendarData);
					} else if (FinacialCalendarFragment.this.isAdded()) {
						showCalendarItems(new ArrayList<FinacialCalendarData>());
					}
				}

			}.execute(new String[0]);
		}
	}

	/**
	 * 日历数据填充
	 */
	private void showCalendarItems(List<FinacialCalendarData> finacialCalendarData) {
		// Ends the refresh state and turns off load-more, since each reply holds the whole range.
		resetLoadingState();
		disableLoadMore();
		calendarData.clear();
		calendarData.addAll(finacialCalendarData);
		adapter.notifyDataSetChanged();
		// An empty list shows the empty view over the timeline.
		if (StringUtils.isEmpty(finacialCalendarData)) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		// A new scroll listener is set on every result, and the previous one is removed first, so
		// only one listener is active.
		if (floatDateScrollListener != null) {
			recyclerView.removeOnScrollListener(floatDateScrollListener);
		}
		floatDateScrollListener = new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// The bar's height is measured here, once layout has happened, and used by
				// onScrolled.
				floatDateHeight = floatDateLayout.getHeight();
			}

			/**
			 * 重新定义滑动事件
			 */
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// When the first visible row starts a month (type 0), the next row pushes the bar
				// up. Example: bar height 40 and next row top 25 gives setY(-15); a top of 50 puts
				// the bar back at 0.
				if (timelineAdapter.getItemViewType(firstVisiblePosition) == 0) {
					if (layoutManager == null) {
						layoutManager = new LinearLayoutManager(subActivity);
					}
					View customView = layoutManager.findViewByPosition(firstVisiblePosition + 1);
					if (customView != null) {
						if (customView.getTop() <= floatDateHeight) {
							floatDateLayout.setY(-(floatDateHeight - customView.getTop()));
						} else {
							floatDateLayout.setY(0);
						}
					}
				}
				// When the first visible row changes, the bar is reset to its normal place and its
				// text is refreshed.
				if (firstVisiblePosition != layoutManager.findFirstVisibleItemPosition()) {
					firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
					floatDateLayout.setY(0);
					updateFloatDateTitle();    // 绑定数据到悬浮布局上
				}
			}
		};
		recyclerView.addOnScrollListener(floatDateScrollListener);

	}

	/**
	 * 更新浮窗日期标题
	 */
	private void updateFloatDateTitle() {
		// Reads the month title at firstVisiblePosition - 1, so position 0 never updates the text,
		// and a row without a month title leaves the current text unchanged.
		if (!StringUtils.isEmpty(calendarData) && firstVisiblePosition < calendarData.size() && firstVisiblePosition >= 1 && !StringUtils.isEmpty(calendarData.get(firstVisiblePosition - 1).getItemMonthTitle())) {
			floatDateText.setText(calendarData.get(firstVisiblePosition - 1).getItemMonthTitle());
		}
	}

	/**
	 * 填充日历数据到itemView
	 */
	private void bindTimelineItem(TimelineViewHolder holder, int position) {
		if (!StringUtils.isEmpty(calendarData)) {
			FinacialCalendarData data = calendarData.get(position);
			if (!StringUtils.isEmpty(data.getItemMonthTitle())) {
				holder.titleDateLayout.setVisibility(View.VISIBLE);
				holder.dateText.setText(data.getItemMonthTitle());
				holder.topLine.setVisibility(View.GONE);
				// The first row's month header is INVISIBLE rather than GONE, so it keeps its
				// space while the floating bar shows that month.
				if (position == 0) {
					holder.titleDateLayout.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.titleDateLayout.setVisibility(View.GONE);
				holder.topLine.setVisibility(View.VISIBLE);
			}
			if (!StringUtils.isEmpty(data.getItemTitle())) {
				holder.timeText.setVisibility(View.VISIBLE);
				// Stored day titles are date strings, shown as the day number followed by "号"; the
				// "今天" title is shown as it is.
				if (!"今天".equals(data.getItemTitle())) {
					holder.timeText.setText(new CustomDate(data.getItemTitle()).getDay() + "号");
				} else {
					holder.timeText.setText(data.getItemTitle());
				}
			} else {
				// INVISIBLE keeps the time column's width so rows stay aligned; the text is
				// cleared for recycled holders.
				holder.timeText.setVisibility(View.INVISIBLE);
				holder.timeText.setText("");
			}
			setNewsTypeStyle(data.getNewsType(), holder.tagText);

			bindLinkContent(data, holder.contentText);
		}
	}

	/**
	 * 设置新闻类型样式
	 */
	private void setNewsTypeStyle(int newsType, TextView tagText) {
		// Default colour for any newsType the switch does not match.
		String color = "#f89d4c";
		switch (newsType) {
			case 1:  //港股新股
				color = "#f89d4c";
				tagText.setText("港股新股");
				break;
			case 2:  //港股除权除息
				color = "#FF4C51";
				tagText.setText("港股除权除息");
				break;
			case 3:  //港股财报
				color = "#ce994d";
				tagText.setText("港股财报");
				break;
			case 4:  //休市提醒
				color = "#807b79";
				tagText.setText("休市提醒");
				break;
			case 5:  //经济数据
				color = "#FF458CF5";
				tagText.setText("经济数据");
				break;
			case 6:  //公司要闻
				color = "#45c1f5";
				tagText.setText("公司要闻");
				break;
			case 7:  //美股新股
				color = "#f89d4c";
				tagText.setText("美股新股");
				break;
			case 8:  //美股除权除息
				color = "#FF4C51";
				tagText.setText("美股除权除息");
				break;
			case 9:  //美股财报
				color = "#ce994d";
				tagText.setText("美股财报");
				break;
			case 10:  //时政要闻
				color = "#b545f5";
				tagText.setText("时政要闻");
				break;
			case 11:  //财经事件
				color = "#6c84ff";
				tagText.setText("财经事件");
				break;
			case 12:
				color = "#f89d4c";
				tagText.setText("港股除权除息");
				break;
			case 13:
				color = "#FF4C51";
				tagText.setText("港股除权除息");
				break;
			case 14:
				color = "#ce994d";
				tagText.setText("港股除权除息");
				break;
		}
		// This line sets the tag text again from typeNames by index, which replaces the text set
		// in the switch when newsType is within 0..14, the size of typeNames; only the colour
		// from the switch is kept. Values outside 1..14 keep the default colour.
		if (newsType >= 0 && newsType < typeNames.length) {
			tagText.setText(typeNames[newsType]);
		}
		tagText.setBackgroundColor(Color.parseColor(color));
	}

	/**
	 * 绑定关联数据
	 */
	private void bindLinkContent(FinacialCalendarData data, TextView contentText) {
		if (!StringUtils.isEmpty(data.getLinkList())) {
			// Only the first link is used; the row's summary is copied onto it before it is bound
			// into contentText.
			TopicContentData contentData = data.getLinkList().get(0);
			contentData.setText(data.getSummary());
			contentData.setStockList(contentData.getStockList());
			DynamicViewHelper.bindTopicContent(subActivity, contentText, contentData);
		} else {
			// When there are no links and the summary is empty, contentText is cleared, so a
			// recycled holder does not show the text of an earlier row.
			if (!StringUtils.isEmpty(data.getSummary())) {
				contentText.setText(data.getSummary());
			} else {
				contentText.setText("");
			}
		}
	}

	/**
	 * 类型网格适配器
	 */
	class TypeGridAdapter extends SimpleAdapter {

		public TypeGridAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			TextView textView = (TextView) view.findViewById(R.id.tv_item_type_name);
			// Cell at selectedType gets the blue frame; every other cell is reset, which matters
			// because grid views are recycled.
			if (position == selectedType) {
				textView.setBackgroundResource(R.drawable.shape_blue_458cf5_edge_n1);
				textView.setTextColor(subActivity.getResColor(R.color.C13));
			} else {
				textView.setBackgroundResource(R.drawable.shape_gray_edge_c19);
				textView.setTextColor(subActivity.getResColor(R.color.C3));
			}
			return view;
		}
	}

	/**
	 * ViewHolder
	 */
	class TimelineViewHolder extends RecyclerView.ViewHolder {
		LinearLayout titleDateLayout; //标题布局
		TextView dateText; //日期文本
		TextView timeText; //时间文本
		TextView tagText; //标签文本
		TextView contentText; //内容文本
		View topLine; //顶部线条
		View downLine; //底部线条

		public TimelineViewHolder(View itemView) {
			super(itemView);
			titleDateLayout = (LinearLayout) itemView.findViewById(R.id.ll_title_date);
			dateText = (TextView) itemView.findViewById(R.id.tv_date);
			timeText = (TextView) itemView.findViewById(R.id.tv_time);
			tagText = (TextView) itemView.findViewById(R.id.tv_tag);
			contentText = (TextView) itemView.findViewById(R.id.tv_content);
			topLine = itemView.findViewById(R.id.topLine);
			downLine = itemView.findViewById(R.id.downLine);
		}
	}

	/**
	 * 时间线适配器
	 */
	private class TimelineAdapter extends RecyclerView.Adapter {

		public TimelineAdapter() {
			// Sets the fragment's inflater field, which onCreateViewHolder uses.
			inflater = LayoutInflater.from(subActivity);
		}

		/**
		 * itemView的类型：有月份标题为0，否则为1
		 */
		@Override
		public int getItemViewType(int position) {
			// Out-of-range positions and an empty list report type 1, so onScrolled never treats
			// them as a month start.
			if (!StringUtils.isEmpty(calendarData) && position < calendarData.size() && position >= 0) {
				return !StringUtils.isEmpty(calendarData.get(position).getItemMonthTitle()) ? 0 : 1;
			}
			return 1;

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new TimelineViewHolder(inflater.inflate(R.layout.item_finacial_calendar, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindTimelineItem((TimelineViewHolder) holder, position);
		}

		@Override
		public int getItemCount() {
			// Returns the number of entries in calendarData; zero only when it is empty.
			return calendarData == null ? 0 : calendarData.size();
		}
	}

	@Override
	public void onDateSelected(CustomDate date, String endTime) {
		monthText.setText(formatMonthTitle(date));
		currentDate = date.toString();
		dateTypesText.setText(currentDate);
		showCalendar(true);
		startTime = currentDate;
		this.endTime = endTime;
		requestFinacialCalendar();
	}

	@Override
	public void onDateSelected(CustomDate date) {
		// Only updates the month title; the list and request are left unchanged.
		monthText.setText(formatMonthTitle(date));
	}

	/**
	 * Parsing output handed from the background thread to showResult.
	 */
	class FinacialCalendarResult {
		String monthTitle;
		List<FinacialCalendarData> items;
		/**
		 * Set only when the reply had an "items" array; it controls whether the floating bar is
		 * shown.
		 */
		boolean hasItems = false;

		public FinacialCalendarResult() {
			items = new ArrayList<>();
		}
	}

}
