/*
 * Shows a stock's finance topics as cards, each with a title, an optional "more" hint and a list
 * of name/value rows. The caller stores the code with setData and passes responses to
 * handleResponse. Tag 422 is parsed into FinanceHomeData, and its list feeds renderItems, which
 * rebuilds every card. Tapping a card's header opens the finance screen with the card's position,
 * the topic type, the stored code and the topic name.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.data.entity.FinanceHomeData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.StringUtils;

import java.util.List;

public class FinanceView extends LinearLayout {
	private LinearLayout topicLayout;
	private List<FinanceHomeData.FinanceItem> items;
	private String stockCode;
	SystemBasicActivity activity;
	private LayoutInflater inflater;

	public FinanceView(Context context) {
		super(context);
		// The context must be a SystemBasicActivity, or this cast throws ClassCastException.
		activity = (SystemBasicActivity) context;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.fragment_stocktopic, this, true);
		findViews();
	}

	private void findViews() {
		topicLayout = (LinearLayout) findViewById(R.id.topicListLayout);
	}

	public void setData(String code) {
		stockCode = code;
	}

	public void handleResponse(int tag, String json) {
		switch (tag) {
			case 422: {
				FinanceHomeData data = CommonResponseParser.fromJson2(json, FinanceHomeData.class);
				if (data != null) {
					// When parsing returns null, items keeps the previous response's list and
					// renderItems redraws it, or draws nothing if no list ever arrived.
					items = data.getList();
				}
				renderItems();
			}
			break;
		}
	}

	public void renderItems() {
		topicLayout.removeAllViews();
		// The null check in the loop condition lets a view that never received data render as an
		// empty list.
		for (int i = 0; items != null && i < items.size(); i++) {
			View view = inflater.inflate(R.layout.item_finance, null);
			ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
			View line = view.findViewById(R.id.dividerLine);
			RelativeLayout rl_more_layout = (RelativeLayout) view.findViewById(R.id.rl_more_layout);
			TextView tv_more = (TextView) view.findViewById(R.id.tv_more);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			LinearLayout dataListLayout = (LinearLayout) view.findViewById(R.id.dataListLayout);
			if (items != null && items.size() > 0) {
				final FinanceHomeData.FinanceItem topic = items.get(i);
				// The header bar is shown on every card, whether or not the card has rows.
				rl_more_layout.setVisibility(VISIBLE);
				line.setVisibility(VISIBLE);
				tv_title.setText(topic.getName());
				// When more is 1, the "more" label and the arrow are shown together; any other
				// value hides both.
				if (topic.getMore() == 1) {
					tv_more.setVisibility(VISIBLE);
					arrow.setVisibility(VISIBLE);
				} else {
					tv_more.setVisibility(GONE);
					arrow.setVisibility(GONE);
				}
				// Only the last card hides its divider, so a list of one card shows none.
				if (i == items.size() - 1) {
					line.setVisibility(GONE);
				}
				// Each name/value pair becomes its own item_finance data row, in list order.
				if (!StringUtils.isEmpty(topic.getList())) {
					dataListLayout.setVisibility(VISIBLE);
					dataListLayout.removeAllViews();
					for (int j = 0; j < topic.getList().size(); j++) {
						View rowView = inflater.inflate(R.layout.item_finance, null);
						FinanceHomeData.KeyValue keyValue = topic.getList().get(j);
						RelativeLayout rl_data_layout = (RelativeLayout) rowView.findViewById(R.id.rl_data_layout);
						TextView tv_name = (TextView) rowView.findViewById(R.id.tv_name);
						TextView tv_value = (TextView) rowView.findViewById(R.id.tv_value);
						rl_data_layout.setVisibility(VISIBLE);
						tv_name.setText(keyValue.getName());
						tv_value.setText(keyValue.getVal());
						dataListLayout.addView(rowView);
					}
				} else {
					dataListLayout.setVisibility(GONE);
				}
				final int position = i;
				rl_more_layout.setOnClickListener(new OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// The click opens the finance screen whatever the more flag is, so a card
						// without the arrow still responds.
						int type = topic.getType();
						ActivityNavigator.openFinanceAStock(position, type, stockCode, topic.getName());
					}
				});
			}
			topicLayout.addView(view);
		}
	}
}
