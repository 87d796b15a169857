/*
 * Shows a list of string rows as a sectioned RecyclerView list with a titled header, a footer
 * holder and a third column that can be expanded and collapsed. The superclass asks for holders
 * through the get*ViewHolder methods and then calls the bind methods. Item binding fills the
 * columns, wires an expand listener, then passes styling to applyItemTextStyle. Each row keeps its
 * own expand state: a collapse appends a marker element and an expand removes it, so the state
 * survives holder reuse. The first row is styled as a gray column-title line, and the two setters
 * change later rows from the next bind on.
 */
package com.priroren.stock.quotes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.ui.component.ExpandableTextView;
import com.priroren.stock.ui.component.lrecyclerview.section.Section;

import java.util.ArrayList;
import java.util.List;

public class ExpandableFinanceSection extends Section {

	private String headerTitle;
	/**
	 * The outer list is this section's own copy, filled once in the constructor. The inner row
	 * lists are the caller's objects, so the collapse marker that the expand listener adds also
	 * changes them.
	 */
	private List<List<String>> rows = new ArrayList<>();
	/**
	 * Gravity of the second column on every row after the first; row 0 ignores it.
	 */
	private int valueGravity = Gravity.CENTER;
	/**
	 * When true, later rows get a bold second column with left-aligned source text, and row 0
	 * centres its second column. When false, later rows use normal weight and right-aligned source
	 * text, and row 0 left-aligns its second column.
	 */
	private boolean emphasizeValues = true;

	/**
	 * The caller's layout id goes third to the superclass, after the fixed finance header layout
	 * and space_line. detailData must be non-null because its rows are copied right away.
	 */
	ExpandableFinanceSection(int headerResId, List<List<String>> detailData) {
		super(R.layout.item_quotes_details_finance_header, R.layout.space_line, headerResId, 0,R.layout.emptypartview);
		rows.addAll(detailData);
	}

	@Override
	public int getContentItemsTotal() {
		// One content item per row, including row 0, which is styled as the column titles.
		return rows.size();
	}

	@Override
	public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
		return new ExpandableHeaderViewHolder(view);
	}

	@Override
	public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {
		super.onBindHeaderViewHolder(holder);

		// An unset or empty title is shown as an empty string, so a reused header holder never
		// keeps an older title.
		String title = TextUtils.isEmpty(headerTitle) ? "" : headerTitle;
		((ExpandableHeaderViewHolder) holder).titleText.setText(title);
	}

	public void setValueGravity(int valueGravity) {
		this.valueGravity = valueGravity;
	}

	public void setEmphasizeValues(boolean emphasizeValues) {
		this.emphasizeValues = emphasizeValues;
	}

	@Override
	public RecyclerView.ViewHolder getFooterViewHolder(View view) {
		return new ExpandableFooterViewHolder(view);
	}

	@Override
	public RecyclerView.ViewHolder getItemViewHolder(View view) {
		return new ExpandableItemViewHolder(view);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (rows == null) {
			return;
		}

		// The listener below captures this row list, so later expand and collapse events edit this
		// exact row.
		final List<String> item = rows.get(position);
		if (holder instanceof ExpandableItemViewHolder){
			// Rows with fewer than three strings are skipped with no text or background set, so a
			// reused holder keeps what it showed before.
			if (item==null || item.size()<3) {
				return;
			}
			((ExpandableItemViewHolder) holder).firstColumn.setText(item.get(0));
			((ExpandableItemViewHolder) holder).secondColumn.setText(item.get(1));
			// a fourth element in the row marks it as collapsed
			if (((ExpandableItemViewHolder) holder).expandableText!=null){
				((ExpandableItemViewHolder) holder).expandableText.setContent(item.get(2),item.size()==4?false:true);
			}
			((ExpandableItemViewHolder) holder).sourceText.setText(item.get(2));
			// The listener keeps the row size in step with the view: a collapse on a 3-element row
			// appends "1", and an expand on a 4-element row removes it. For example
			// ["Revenue","1.2B","note"] has 4 elements once collapsed, so the next bind passes
			// false to setContent.
			if (((ExpandableItemViewHolder) holder).expandableText!=null){
				((ExpandableItemViewHolder) holder).expandableText.setListener(new ExpandableTextView.ExpandStateListener() {
					@Override
					public void onExpandStateChanged(boolean isExpand) {
						if (!isExpand&&item.size()==3){
							item.add("1");
						}else if (isExpand&&item.size()==4){
								item.remove(3);
						}
					}
				});
			}

			// Styling comes after the texts are set. Position alone decides whether the row is
			// styled as the title line.
			applyItemTextStyle(holder,position);

			// Even positions, including title row 0, get the light stripe and odd ones white. Both
			// branches set a color, so a reused holder loses its old stripe.
			if (position%2==0){
				holder.itemView.setBackgroundColor(Color.parseColor("#f9fbfb"));
			}else{
				holder.itemView.setBackgroundColor(Color.WHITE);
			}
		}
	}

	/**
	 * Each branch sets size, color and gravity on all three text views, because holders are reused
	 * between row 0 and later rows. Row 0 gets 13sp gray text at normal weight. Other rows get
	 * 14sp C1 text, with the second column's weight and gravity taken from emphasizeValues and
	 * valueGravity. Only the first branch checks the holder type; the caller passes only item
	 * holders.
	 */
	private void applyItemTextStyle(RecyclerView.ViewHolder holder, int position){
		int grayColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.gray);
		int defaultTextColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.C1);

		if (position == 0) {
			if (holder instanceof ExpandableItemViewHolder) {
				((ExpandableItemViewHolder) holder).firstColumn.setTextSize(13);
				((ExpandableItemViewHolder) holder).secondColumn.setTextSize(13);
				((ExpandableItemViewHolder) holder).sourceText.setTextSize(13);

				((ExpandableItemViewHolder) holder).firstColumn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				((ExpandableItemViewHolder) holder).secondColumn.setGravity(emphasizeValues ? Gravity.CENTER: (Gravity.LEFT | Gravity.CENTER_VERTICAL));
				((ExpandableItemViewHolder) holder).sourceText.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
				((ExpandableItemViewHolder) holder).firstColumn.setTypeface(Typeface.DEFAULT);
				((ExpandableItemViewHolder) holder).secondColumn.setTypeface(Typeface.DEFAULT);
				((ExpandableItemViewHolder) holder).sourceText.setTypeface(Typeface.DEFAULT);
				((ExpandableItemViewHolder) holder).firstColumn.setTextColor(grayColor);
				((ExpandableItemViewHolder) holder).secondColumn.setTextColor(grayColor);
				((ExpandableItemViewHolder) holder).sourceText.setTextColor(grayColor);
			}
		} else {
			((ExpandableItemViewHolder) holder).firstColumn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			((ExpandableItemViewHolder) holder).firstColumn.setTextSize(14);
			((ExpandableItemViewHolder) holder).secondColumn.setTextSize(14);
			((ExpandableItemViewHolder) holder).sourceText.setTextSize(14);
			((ExpandableItemViewHolder) holder).sourceText.setGravity(emphasizeValues ? Gravity.LEFT | Gravity.CENTER_VERTICAL: Gravity.RIGHT| Gravity.CENTER_VERTICAL);
			((ExpandableItemViewHolder) holder).firstColumn.setTextColor(defaultTextColor);
			((ExpandableItemViewHolder) holder).secondColumn.setTextColor(defaultTextColor);
			((ExpandableItemViewHolder) holder).sourceText.setTextColor(defaultTextColor);
			((ExpandableItemViewHolder) holder).secondColumn.setTypeface(emphasizeValues ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

			((ExpandableItemViewHolder) holder).secondColumn.setGravity(valueGravity);
		}
	}

	/**
	 * The title is fixed at 16sp and the subtitle and arrow are hidden once, at creation, so
	 * header binding only has to set the title text.
	 */
	class ExpandableHeaderViewHolder extends RecyclerView.ViewHolder {

		LinearLayout titleContainer;
		RelativeLayout headerLayout;
		TextView titleText;
		TextView subtitleText;
		ImageView arrowView;
		View dividerView;

		ExpandableHeaderViewHolder(View itemView) {
			super(itemView);
			titleContainer = (LinearLayout) itemView.findViewById(R.id.ll_title);
			titleText = (TextView) itemView.findViewById(R.id.tv_header_finance_title);
			titleText.setTextSize(16);
			subtitleText = (TextView) itemView.findViewById(R.id.tv_header_finance_subtitle);
			subtitleText.setVisibility(View.INVISIBLE);
			arrowView = (ImageView) itemView.findViewById(R.id.iv_header_arrow);
			arrowView.setVisibility(View.INVISIBLE);
			headerLayout = (RelativeLayout) itemView.findViewById(R.id.layout_header);
			dividerView = itemView.findViewById(R.id.line);
		}
	}

	public void setHeaderTitle(String title) {
		this.headerTitle = title;
	}

	/**
	 * Looks up the row's views once. expandableText may be missing from the layout, which is why
	 * binding checks it for null, and firstColumn may wrap to any number of lines.
	 */
	private class ExpandableItemViewHolder extends RecyclerView.ViewHolder {

		LinearLayout columnLayout;
		TextView firstColumn;
		TextView secondColumn;
		ExpandableTextView expandableText;
		TextView sourceText;
		TextView expandText;
		ImageView arrowIcon;
		Context context;

		ExpandableItemViewHolder(View itemView) {
			super(itemView);
			firstColumn = (TextView) itemView.findViewById(R.id.tv_column_row1);
			firstColumn.setMaxLines(Integer.MAX_VALUE);
			columnLayout = (LinearLayout) itemView.findViewById(R.id.ll_column);
			secondColumn = (TextView) itemView.findViewById(R.id.tv_column_row2);
			expandableText = (ExpandableTextView) itemView.findViewById(R.id.tv_column_row3);
			sourceText = (TextView) itemView.findViewById(R.id.id_source_textview);
			expandText = (TextView) itemView.findViewById(R.id.id_expand_textview);
			arrowIcon = (ImageView) itemView.findViewById(R.id.iv_arr);
			context = secondColumn.getContext();
		}
	}

	/**
	 * Holds the footer spacer; nothing in this class changes it after the lookup.
	 */
	private class ExpandableFooterViewHolder extends RecyclerView.ViewHolder {

		View spaceView;

		ExpandableFooterViewHolder(View itemView) {
			super(itemView);
			spaceView = itemView.findViewById(R.id.space_view);
		}
	}
}
