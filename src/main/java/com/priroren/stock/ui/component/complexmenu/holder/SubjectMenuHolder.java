/*
 * Two linked lists form a two-level picker: the left list shows data row 0, and clicking left row
 * i loads data row i + 1 into the right list. Both adapters and both click handlers read and write
 * the holder's leftIndex and rightIndex. lastLeftIndex records which group the last right pick
 * came from, so its arrow only shows while that group is open. setData must run before any click,
 * since it creates the adapters the handlers call.
 */
package com.priroren.stock.ui.component.complexmenu.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;

import java.util.List;

public class SubjectMenuHolder extends BaseMenuHolder<List<List<String>>> {

	private ListView leftList;
	private ListView rightList;

	/**
	 * Current left row and right row; the adapters' constructors and update also write them.
	 */
	private int leftIndex = 0;
	private int rightIndex = 0;

	/**
	 * Left group in which rightIndex was last picked; the right arrow shows only when leftIndex
	 * equals it.
	 */
	private int lastLeftIndex = leftIndex;
	private int lastRightIndex = rightIndex;

	private GroupAdapter leftAdapter;
	private ChildAdapter rightAdapter;

	private List<List<String>> data;
	/**
	 * Views the handlers last highlighted, so the next click can undo that highlight directly.
	 */
	private View selecedLeft = null;
	private ImageView selectedRigth = null;
	/**
	 * Lets row 0 be recorded as the highlighted left row the first time it is drawn selected.
	 */
	private boolean leftFirstFlag = true;
	private boolean rightFirstFlag = true;

	public SubjectMenuHolder(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View v = View.inflate(context, R.layout.layout_holder_subject, null);
		leftList = (ListView) v.findViewById(R.id.listView1);
		rightList = (ListView) v.findViewById(R.id.listView2);
		leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				leftIndex = position;
				// Notifying repaints the backgrounds later; the two direct calls below change the
				// visible rows at once.
				leftAdapter.notifyDataSetChanged();
				if (selecedLeft != null) {
					selecedLeft.setBackgroundResource(R.color.bg);
				}
				view.setBackgroundResource(R.color.white);
				selecedLeft = view;
				// rightIndex is kept across groups: after picking right row 1 in group 0 and then
				// opening group 2, no arrow shows, since leftIndex 2 differs from lastLeftIndex 0;
				// returning to group 0 shows it on row 1 again.
				rightAdapter.update(data.get(position + 1), rightIndex);
				rightAdapter.notifyDataSetChanged();
				if (leftListener != null) {
					leftListener.onLeftItemSelected(leftIndex);
				}
			}
		});
		rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				rightIndex = position;
				// Pins the arrow to this group for later redraws.
				lastLeftIndex = leftIndex;
				ImageView rightV = (ImageView) view
						.findViewById(R.id.list2_right);
				if (selectedRigth != null) {
					selectedRigth.setVisibility(View.INVISIBLE);
				}
				rightV.setVisibility(View.VISIBLE);
				selectedRigth = rightV;
				if (rightListener != null) {
					// The right list for group leftIndex reads from data row leftIndex + 1.
					String filterString = data.get(leftIndex + 1).get(
							rightIndex);
					rightListener.onRightItemSelected(leftIndex, rightIndex,
							filterString);
				}

			}
		});
		return v;
	}

	public void setData(List<List<String>> data, int firLIndex, int firRIndex) {
		this.data = data;
		leftIndex = firLIndex;
		// A right index of -1 matches no row, so no arrow is shown until a right pick.
		rightIndex = firRIndex;
		lastLeftIndex = leftIndex;
		lastRightIndex = rightIndex;
		leftAdapter = new GroupAdapter(data.get(0), leftIndex);
		rightAdapter = new ChildAdapter(data.get(leftIndex + 1), rightIndex);
		leftList.setAdapter(leftAdapter);
		rightList.setAdapter(rightAdapter);
	}

	private class GroupAdapter extends BaseAdapter {
		private List<String> data;

		public GroupAdapter(List<String> data, int index) {
			this.data = data;
			// Writes the outer holder's leftIndex, not a field of the adapter.
			leftIndex = index;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GroupViewHolder holder = null;
			if (convertView == null) {
				holder = new GroupViewHolder();
				convertView = View.inflate(context,
						R.layout.layout_normal_menu_item, null);
				holder.label = (TextView) convertView
						.findViewById(R.id.group_textView);
				holder.background = convertView.findViewById(R.id.ll_main);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			holder.label.setText(data.get(position));
			if (leftIndex == position) {
				// 选中状态
				holder.background.setBackgroundResource(R.color.white);

				// Only row 0 is recorded here; with another starting index selecedLeft stays null
				// until the first left click.
				if (position == 0 && leftFirstFlag) {
					leftFirstFlag = false;
					selecedLeft = convertView;
				}

			} else {
				holder.background.setBackgroundResource(R.color.bg);
			}

			return convertView;
		}
	}

	private static class GroupViewHolder {
		TextView label;
		View background;
	}

	private class ChildAdapter extends BaseAdapter {
		private List<String> data;

		public ChildAdapter(List<String> data, int index) {
			this.data = data;
			rightIndex = index;
		}

		/**
		 * Does not notify; the caller does that after the call.
		 */
		public void update(List<String> data, int index) {
			this.data = data;
			rightIndex = index;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChildViewHolder holder = null;

			if (convertView == null) {
				holder = new ChildViewHolder();
				convertView = View.inflate(context,
						R.layout.layout_child_menu_item, null);
				holder.label = (TextView) convertView
						.findViewById(R.id.child_textView);
				holder.arrow = (ImageView) convertView
						.findViewById(R.id.list2_right);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			holder.label.setText(data.get(position));
			// Both branches set visibility because recycled rows keep their last state; the shown
			// arrow is stored so the next right click can hide it.
			if (rightIndex == position && leftIndex == lastLeftIndex) {
				holder.arrow.setVisibility(View.VISIBLE);
				selectedRigth = holder.arrow;

			} else {
				holder.arrow.setVisibility(View.INVISIBLE);

			}
			return convertView;
		}

	}

	private static class ChildViewHolder {
		TextView label;
		ImageView arrow;
	}

	/******************* interfaces **************************/
	public interface OnRightItemSelectedListener {
		void onRightItemSelected(int leftIndex, int rightIndex,
								 String filterString);
	}

	public void setOnRightListViewItemSelectedListener(
			OnRightItemSelectedListener listener) {
		this.rightListener = listener;
	}

	public interface OnLeftItemSelectedListener {
		void onLeftItemSelected(int leftIndex);
	}

	public void setOnLeftListViewItemSelectedListener(
			OnLeftItemSelectedListener listener) {
		this.leftListener = listener;
	}

	private OnRightItemSelectedListener rightListener;
	private OnLeftItemSelectedListener leftListener;
}
