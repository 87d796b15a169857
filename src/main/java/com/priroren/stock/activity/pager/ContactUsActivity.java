/*
 * Shows a contact-us page: a list of contact entries inside the base scroll view, plus a feedback
 * entry. refreshData queues request 365 on create and on pull-down, and updateViewData parses the
 * reply and swaps in the adapter's list. Tapping a row dials that entry's phone number.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.ContactUsData;
import com.priroren.stock.data.entity.ContactUsResponse;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtil;
import com.priroren.stock.ui.component.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明: 联系我们
 */
public class ContactUsActivity extends SystemBasicScrollActivity {

	LayoutInflater inflater;
	View contentView;
	ContactUsResponse response;
	NoScrollListView contactListView;
	RelativeLayout feedbackLayout;

	ContactUsAdapter adapter;

	/**
	 * Starts as an empty list so the adapter counts 0 rows before the first reply arrives.
	 */
	List<ContactUsData> contacts = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		refreshData();
	}

	private void initViews() {
		titleNameView.setText("联系我们");
		inflater = LayoutInflater.from(this);
		// The content is inflated without a parent and added to the scroll view, and
		// setFillViewport stretches it to at least the viewport height.
		contentView = inflater.inflate(R.layout.contact_us_layout, null);
		scrollView.addView(contentView);
		scrollView.setFillViewport(true);

		contactListView = (NoScrollListView) contentView
				.findViewById(R.id.contact_list);
		adapter = new ContactUsAdapter();
		contactListView.setAdapter(adapter);

		feedbackLayout = (RelativeLayout) contentView
				.findViewById(R.id.feedbackLayout);
		feedbackLayout.setOnClickListener(onFeedbackClickListener);
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.commonscroll);
	}

	@Override
	protected void refreshData() {
		ActivityRequestContext rq = new ActivityRequestContext();
		// ID 365 is the tag that updateViewData checks for the reply.
		rq.setRequestID(365);
		addRequestToRequestCache(rq);
	}

	@Override
	protected void updateViewData(final int tag, final String value) {
		super.updateViewData(tag, value);
		if (tag == 365) {
			// The refresh indicator stops before parsing, so it also stops when the reply cannot
			// be parsed.
			completeRefresh();

			response = ApiResponseParser.parseContactUs(value);
			// A null parse keeps the earlier list, while a reply without contact info clears it to
			// an empty list.
			if (response != null) {
				contacts = response.getContactInfo() == null? new ArrayList<ContactUsData>() : response.getContactInfo();
				adapter.notifyDataSetChanged();
			}
		}
	}

	class ContactUsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			// getView reads contacts directly, so this method returns null.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContactUsViewHolder holder;
			if (convertView == null) {
				holder = new ContactUsViewHolder();
				convertView = inflater.inflate(R.layout.contact_item, null);
				holder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.contact_layout);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.numberText = (TextView) convertView
						.findViewById(R.id.tv_number);
				holder.descText = (TextView) convertView
						.findViewById(R.id.tv_desc);
				convertView.setTag(holder);
			} else {
				holder = (ContactUsViewHolder) convertView.getTag();
			}

			final ContactUsData contact = contacts.get(position);
			holder.nameText.setText(contact.getContactName());
			holder.numberText.setText(contact.getPhone());
			holder.descText.setText(contact.getWorkTime());
			// A new listener is made on each bind so it captures this row's contact; a tap on an
			// entry with an empty phone number does nothing.
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (!StringUtils.isEmpty(contact.getPhone())) {
						ViewUtil.dialPhone(ContactUsActivity.this,
								contact.getPhone());
					}
				}
			});
			return convertView;
		}

	}

	class ContactUsViewHolder {
		LinearLayout itemLayout;
		TextView nameText;
		TextView numberText;
		TextView descText;
	}

	View.OnClickListener onFeedbackClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View view) {
			VdsAgent.onClick(this, view);
			switch (view.getId()) {
			case R.id.feedbackLayout:
				// The feedback conversation opens with "97" and its title only when
				// UserManager.checkLoginTo returns false.
				if (!UserManager.checkLoginTo(ContactUsActivity.this, 1)) {
					ActivityNavigator.openTalkRecord(1, "97", "意见反馈", true);
				}
			default:
				break;
			}
		}
	};
}
