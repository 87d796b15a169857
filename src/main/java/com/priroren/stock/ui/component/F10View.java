/*
 * Shows a stock's F10 topics as a vertical list of cards inside the inflated topic layout. The
 * caller stores the code with setData and calls requestF10Data to queue a request on the hosting
 * SystemBasicActivity. It later passes the response to handleResponse, which parses it into
 * dataList and rebuilds every card through renderItems. Each card shows a title and, depending on
 * the topic type, a pie chart with a color legend (type 200), name/value rows (type 1), or a
 * header row followed by multi-column rows (type 2).
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.data.entity.F10Data;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ChartHelper;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class F10View extends LinearLayout {
	private LinearLayout topicLayout;
	private List<F10Data> dataList = new ArrayList<>();
	private String stockCode;
	SystemBasicActivity activity;
	private LayoutInflater inflater;
	/**
	 * Chooses the request ID in requestF10Data: 0 sends 447 and 1 sends 476; any other value
	 * leaves the ID unset.
	 */
	private int requestType = 0;

	public F10View(Context context, int requestType) {
		super(context);
		// The context must be a SystemBasicActivity, otherwise this cast throws
		// ClassCastException; the activity queues requests and resolves colors later on.
		activity = (SystemBasicActivity) context;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.fragment_stocktopic, this, true);
		this.requestType = requestType;
		initViews();
	}

	private void initViews() {
		topicLayout = (LinearLayout) findViewById(R.id.topicListLayout);
		topicLayout.setPadding(0, 0, 0, 0);
	}

	public void setData(String code) {
		// Only stores the code, so it must be called before requestF10Data, which sends it as the
		// "code" parameter.
		stockCode = code;
	}

	public void requestF10Data() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		if (requestType == 0) {
			requestContext.setRequestID(447);
		} else if (requestType == 1) {
			requestContext.setRequestID(476);
		}
		List<KeyValueData> keyValueDatas = new ArrayList<>();
		keyValueDatas.add(new KeyValueData("code", stockCode));
		requestContext.setKeyValueDatas(keyValueDatas);
		activity.addRequestToRequestCache(requestContext);
	}

	public void handleResponse(int tag, String json) {
		switch (tag) {
			// Both request IDs carry the same list format and share one parser; any other tag is
			// ignored. dataList is replaced rather than merged, so the cards always reflect the
			// latest response.
			case 447:
			case 476: {
				dataList = FinanceJsonParser.parseF10List(json);
				renderItems();
				break;
			}
		}
	}

	public void renderItems() {
		// Clears the cards from an earlier response so that repeated responses don't stack up.
		topicLayout.removeAllViews();
		for (int i = 0; i < dataList.size(); i++) {
			// Each topic gets its own freshly inflated item_finance card, and every widget below
			// is looked up inside that card.
			View view = inflater.inflate(R.layout.item_finance, null);
			ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
			View form_red = view.findViewById(R.id.view_red);
			View line = view.findViewById(R.id.dividerLine);
			RelativeLayout rl_more_layout = (RelativeLayout) view.findViewById(R.id.rl_more_layout);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			LinearLayout pie_layout = (LinearLayout) view.findViewById(R.id.pie_layout);
			PieChart pie_chart = (PieChart) view.findViewById(R.id.pie_chart);
			LinearLayout legend_layout = (LinearLayout) view.findViewById(R.id.pie_legend);
			LinearLayout dataListLayout = (LinearLayout) view.findViewById(R.id.dataListLayout);
			if (dataList != null && dataList.size() > 0) {
				final F10Data topic = dataList.get(i);
				// The more bar is made visible only when the topic has rows; otherwise it keeps
				// the layout's default visibility.
				if (!StringUtils.isEmpty(topic.getList()) && !topic.getList().isEmpty()) {
					rl_more_layout.setVisibility(VISIBLE);
				}
				line.setVisibility(VISIBLE);
				tv_title.setText(topic.getName());
				if (topic.getMore() == 1) {
					arrow.setVisibility(VISIBLE);
				} else {
					arrow.setVisibility(GONE);
				}
				// The divider is hidden on the first and the last card, so with three topics only
				// the middle one shows it; a single topic hides it too.
				if (i == dataList.size() - 1 || i == 0) {
					line.setVisibility(GONE);
				}
				// Type 200 topics get a gray 14sp normal-weight title and the empty pie style, and
				// these apply even when the topic's list turns out empty.
				if (topic.getType() == 200) {
					tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.color_standard_gray));
					tv_title.setTextSize(14);
					tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					ChartHelper.initPieEmptyStyle(pie_chart);
				}
				if (!StringUtils.isEmpty(topic.getList()) && !topic.getList().isEmpty()) {
					if (topic.getType() == 200) {
						// The pie replaces the row list; the red marker uses INVISIBLE, so it
						// still keeps its space in the card.
						pie_layout.setVisibility(VISIBLE);
						arrow.setVisibility(GONE);
						form_red.setVisibility(INVISIBLE);
						//饼图及图例颜色
						int[] colors = new int[]{Color.parseColor("#3f92d6")
								, Color.parseColor("#f9c854")
								, Color.parseColor("#ab9ce5")
								, Color.parseColor("#e9b5dd")};
						ArrayList<Integer> color_list = new ArrayList<>();
						ArrayList<PieEntry> yVals1 = new ArrayList<>();
						// Only four colors exist, so from the fifth slice on they repeat in order.
						// Each row must be a string list of [label, percent], e.g. ["A", "25.3%"]
						// gives a slice of 25.3.
						for (int j = 0; j < topic.getList().size(); j++) {
							ArrayList<String> keyValueData = (ArrayList<String>) topic.getList().get(j);
							// The percent sign is stripped before parsing; a value that still
							// isn't numeric throws NumberFormatException and stops rendering.
							float value = Float.parseFloat(keyValueData.get(1).replace("%", ""));
							PieEntry pieEntry = new PieEntry(value);
							yVals1.add(pieEntry);
							//当前index的颜色进行设置
							color_list.add(colors[j % colors.length]);
							//添加一条数据，对应的底部圆圈和文字
							View legendView = inflater.inflate(R.layout.item_astock_f10_pie_legend, null);
							CircleImageView des_img = (CircleImageView) legendView.findViewById(R.id.iv_legend_icon);
							TextView des_left = (TextView) legendView.findViewById(R.id.tv_legend_name);
							TextView des_right = (TextView) legendView.findViewById(R.id.tv_legend_ratio);
							// The legend dot uses the same index into colors as its slice, so
							// legend entry j always matches slice j.
							des_img.setImageDrawable(new ColorDrawable(colors[j % colors.length]));
							des_left.setText(keyValueData.get(0));
							des_right.setText(keyValueData.get(1));
							// The legend starts empty because the card is inflated fresh on each
							// render, so it holds exactly one entry per slice.
							legend_layout.addView(legendView);
						}
						PieDataSet dataSet = new PieDataSet(yVals1, "");
						// This sets a 3f gap between slices and a 10f outward shift for a selected
						// slice, and the gap is dropped automatically when slices are too small
						// for it. Values are not drawn on the slices because the legend already
						// shows each percentage.
						dataSet.setSliceSpace(3f);
						dataSet.setSelectionShift(10f);
						dataSet.setAutomaticallyDisableSliceSpacing(true);
						dataSet.setColors(color_list);
						dataSet.setDrawValues(false);
						PieData data = new PieData(dataSet);
						pie_chart.setData(data);
						// undo all highlights
						pie_chart.highlightValues(null);
						pie_chart.invalidate();
					} else {
						dataListLayout.setVisibility(VISIBLE);
						dataListLayout.removeAllViews();
						for (int j = 0; j < topic.getList().size(); j++) {
							View rowView = null;
							// Type 1 rows reuse item_finance but show only its data row; each list
							// entry must be a FundTableData or the cast throws.
							if (topic.getType() == 1) {
								rowView = inflater.inflate(R.layout.item_finance, null);
								RelativeLayout rl_data_layout = (RelativeLayout) rowView.findViewById(R.id.rl_data_layout);
								TextView tv_name = (TextView) rowView.findViewById(R.id.tv_name);
								TextView tv_value = (TextView) rowView.findViewById(R.id.tv_value);
								TextView tv_value_left = (TextView) rowView.findViewById(R.id.tv_value_left);
								View bottom_line = rowView.findViewById(R.id.content_bottom_line);
								View top_line = rowView.findViewById(R.id.content_top_line);
								rl_data_layout.setVisibility(VISIBLE);
								FundTableData data = (FundTableData) topic.getList().get(j);
								//第一列名称颜色改为 999999
								tv_name.setText(data.getName());
								tv_name.setTextColor(Color.parseColor("#999999"));
								// When keepleft is 1, the value goes into the left-aligned
								// TextView and the right one is hidden; any other value does the
								// reverse.
								if (topic.getKeepleft() == 1) {
									tv_value.setVisibility(GONE);
									tv_value_left.setVisibility(VISIBLE);
									tv_value_left.setText(data.getVal());
								} else {
									tv_value.setVisibility(VISIBLE);
									tv_value_left.setVisibility(GONE);
									tv_value.setText(data.getVal());
								}//双数行背景色设为 f9fbfd
								// The test (j + 1) % 2 == 0 marks every second row: j = 1, 3, 5
								// (the 2nd, 4th and 6th rows) get the light background.
								if ((j + 1) % 2 == 0) {
									rl_data_layout.setBackgroundColor(Color.parseColor("#f9fbfd"));
								}//第一条数据时显示头尾横线
								// Only the first row draws a top line, while every row keeps its
								// bottom line, so the lines between rows are drawn once each.
								if (j == 0) {
									bottom_line.setVisibility(VISIBLE);
									top_line.setVisibility(VISIBLE);
								} else {
									top_line.setVisibility(GONE);
									bottom_line.setVisibility(VISIBLE);
								}
							} else if (topic.getType() == 2) {
								rowView = inflater.inflate(R.layout.item_astock_f10_type2, null);
								LinearLayout title_layout = (LinearLayout) rowView.findViewById(R.id.ll_title_layout);
								LinearLayout value_layout = (LinearLayout) rowView.findViewById(R.id.ll_value_layout);
								View bottom_line = rowView.findViewById(R.id.bottom_line);
								List<String> strings = (ArrayList<String>) topic.getList().get(j);
								if ((j + 1) % 2 == 0) {
									value_layout.setBackgroundColor(Color.parseColor("#f9fbfd"));
								}
								// The last row hides its bottom line; all earlier rows keep it.
								if (j == topic.getList().size() - 1) {
									bottom_line.setVisibility(GONE);
								}
								if (strings != null) {
									// The weight sum equals the column count and each cell has
									// weight 1, so the columns share the width equally; a row of 4
									// strings gives each cell a quarter.
									title_layout.setWeightSum(strings.size());
									value_layout.setWeightSum(strings.size());
									for (int k = 0; k < strings.size(); k++) {
										final String string = strings.get(k);
										TextView tv = new TextView(activity);
										LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
										param.weight = 1;
										tv.setLayoutParams(param);
										tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
										tv.setText(string);
										// The first column is left-aligned and the others are
										// right-aligned.
										if (k == 0) {
											tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
										} else {
											tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
										}
										// Row 0 fills only the title strip in gray text, and later
										// rows fill only the value strip in black, so each rowView
										// shows exactly one of the two strips.
										if (j == 0) {
											title_layout.setVisibility(VISIBLE);
											value_layout.setVisibility(GONE);
											tv.setTextColor(activity.getResColor(R.color.color_gray_text));
											title_layout.addView(tv);
										} else {
											title_layout.setVisibility(GONE);
											value_layout.setVisibility(VISIBLE);
											tv.setTextColor(activity.getResColor(R.color.color_black_text));
											value_layout.addView(tv);
										}
									}
								}
							}
							dataListLayout.addView(rowView);
						}
					}
				} else {
					pie_layout.setVisibility(GONE);
					dataListLayout.setVisibility(GONE);
				}
				// The loop index is copied into a final local so that the anonymous listener can
				// capture it.
				final int position = i;
				rl_more_layout.setOnClickListener(new OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// Only the first and third cards open a detail screen; clicks on any other
						// card do nothing beyond the VdsAgent report.
						if (position == 0 || position == 2) {
							ActivityNavigator.openFinanceDetail(position, stockCode);
						}
					}
				});
			}
			topicLayout.addView(view);
		}
	}
}
