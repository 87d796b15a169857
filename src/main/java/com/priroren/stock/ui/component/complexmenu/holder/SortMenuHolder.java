/*
 * Single-choice list panel with up to five rows; each row sends a fixed code string to a
 * SortInfoListener and marks itself with an arrow. configure relabels the first rows and hides the
 * unused ones to make a three- or four-choice list. The view is built once in the constructor, so
 * the row views exist before configure or any click.
 */
package com.priroren.stock.ui.component.complexmenu.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;

import java.util.List;

public class SortMenuHolder extends BaseMenuHolder<List<String>> {

	/**
	 * These fields have no initializers because createView assigns them from the super
	 * constructor, and an initializer would then overwrite them with null.
	 */
	private View sort1Tab;
	private View sort2Tab;
	private View sort4Tab;
	private View sort5Tab;
	private View sort6Tab;

	TextView sort1Text;
	TextView sort2Text;
	TextView sort4Text;
	TextView sort5Text;
	TextView sort6Text;

	/**
	 * Arrow of the last picked row, hidden again when another row is picked.
	 */
	private ImageView selectedArrow;

	private ImageView sort1Arrow;
	private ImageView sort2Arrow;
	private ImageView sort4Arrow;
	private ImageView sort5Arrow;
	private ImageView sort6Arrow;

	private SortInfoListener listener;

	public SortMenuHolder(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View v = View.inflate(context, R.layout.layout_holder_sort, null);

		sort1Tab = v.findViewById(R.id.re_sort1);
		sort2Tab = v.findViewById(R.id.re_sort2);
		sort4Tab = v.findViewById(R.id.re_sort4);
		sort5Tab = v.findViewById(R.id.re_sort5);
		sort6Tab = v.findViewById(R.id.re_sort6);
		sort1Text = (TextView) v.findViewById(R.id.sort1);
		sort2Text = (TextView) v.findViewById(R.id.sort2);
		sort4Text = (TextView) v.findViewById(R.id.sort4);
		sort5Text = (TextView) v.findViewById(R.id.sort5);
		sort6Text = (TextView) v.findViewById(R.id.sort6);
		sort1Arrow = (ImageView) v.findViewById(R.id.img_sort1);
		sort2Arrow = (ImageView) v.findViewById(R.id.img_sort2);
		sort4Arrow = (ImageView) v.findViewById(R.id.img_sort4);
		sort5Arrow = (ImageView) v.findViewById(R.id.img_sort5);
		sort6Arrow = (ImageView) v.findViewById(R.id.img_sort6);

		sort1Tab.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				selectItem("1", sort1Arrow);
			}
		});
		sort2Tab.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				selectItem("2", sort2Arrow);
			}
		});
		sort4Tab.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Codes follow row order, not field names: sort4 sends "3", sort5 "4", sort6 "5".
				selectItem("3", sort4Arrow);
			}
		});
		sort5Tab.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				selectItem("4", sort5Arrow);
			}
		});
		sort6Tab.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				selectItem("5", sort6Arrow);
			}
		});
		return v;
	}

	/**
	 * With 3 the visible rows send "1" to "3"; with 4 they send "1" to "4". Any other count leaves
	 * all five rows as the layout defines them.
	 */
	public void configure(int leverCount) {
		if (leverCount == 3) {
			sort1Text.setText("全部");
			sort2Text.setText("做多");
			sort4Text.setText("做空");
			sort5Tab.setVisibility(View.GONE);
			sort6Tab.setVisibility(View.GONE);
		} else if (leverCount == 4) {
			sort1Text.setText("全部");
			sort2Text.setText("无杠杆");
			sort4Text.setText("2倍杠杆");
			sort5Text.setText("3倍杠杆");
			sort6Tab.setVisibility(View.GONE);
		}
	}

	/**
	 * Picking the same row again still calls the listener.
	 */
	private void selectItem(String sort, ImageView v) {
		if (selectedArrow != null) {
			selectedArrow.setVisibility(View.INVISIBLE);
		}
		selectedArrow = v;
		v.setVisibility(View.VISIBLE);

		if (listener != null) {
			listener.onSortInfoSelected(sort);
		}
	}

	public void setOnSortInfoSelectedListener(SortInfoListener listener) {
		this.listener = listener;
	}

	public interface SortInfoListener {
		void onSortInfoSelected(String sort);
	}

}
