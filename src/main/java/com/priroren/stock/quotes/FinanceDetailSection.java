/*
 * Shows finance detail rows as a sectioned RecyclerView list in three or four columns, chosen once
 * by the type code: 102 builds four-column rows and any other value builds three. The superclass
 * requests holders and calls the bind methods. Item binding first applies position-based text
 * style and stripe, then fills the columns. When change highlighting is on, it turns a percentage
 * cell into an up or down icon with unsigned text. The first row is styled as gray column titles.
 * One ItemClickListener, read at click time, serves the header title for types 101 and 102 and
 * every row.
 */
package com.priroren.stock.quotes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.FinanceInfoDetailData;
import com.priroren.stock.tool.ViewUtils;
import com.priroren.stock.ui.component.lrecyclerview.section.Section;

import java.util.ArrayList;
import java.util.List;

public class FinanceDetailSection extends Section {

	private String headerTitle;
	private List<List<String>> rows = new ArrayList<>();
	/**
	 * Visibility of the footer spacer. It is false by default, so the spacer stays GONE until this
	 * is set.
	 */
	private boolean footerVisible;
	private FinanceInfoDetailData detailData;
	/**
	 * 101 and 102 let the header show its title and take clicks; 102 also selects the four-column
	 * row holder.
	 */
	private int type;
	/**
	 * Shared by the header title and every row. Holders read this field when clicked, so it may be
	 * set after they exist.
	 */
	private QuotesFinanceSection.ItemClickListener headerClickListener;
	/**
	 * When true, rows after the first show the change column through bindChangeColumn. That is
	 * column 2 in three-column rows and column 3 in four-column rows.
	 */
	private boolean changeHighlight = false;
	/**
	 * When true, the third column of three-column rows keeps normal weight. Otherwise rows after
	 * the first are bold there.
	 */
	private boolean plainValues = false;

	/**
	 * Copies the detail rows into this section's own list, so later changes to the outer list from
	 * getListString are not seen, though the inner row lists stay shared. A null detailData or
	 * list leaves the section empty. The two layout ids go first and third to the superclass.
	 */
	public FinanceDetailSection(int headerResId, int footerResId, FinanceInfoDetailData detailData, int _type) {
		super(headerResId, R.layout.space_line, footerResId, 0, R.layout.emptypartview);
		this.detailData = detailData;
		if (detailData != null && detailData.getListString() != null) {
			rows.addAll(detailData.getListString());
		}
		this.type = _type;
	}

	/**
	 * Unlike the other constructor, this one keeps the list that getListString returns, so rows
	 * added or removed there later change what this section shows. The caller's layout id goes
	 * third to the superclass, after the fixed finance header layout and space_line.
	 */
	public FinanceDetailSection(int headerResId, FinanceInfoDetailData detailData, int _type) {
		super(R.layout.item_quotes_details_finance_header, R.layout.space_line, headerResId, 0, R.layout.emptypartview);
		this.detailData = detailData;
		if (detailData != null && detailData.getListString() != null) {
			rows= detailData.getListString();
		}
		this.type = _type;
	}

	@Override
	public int getContentItemsTotal() {
		// Counts every row, title row 0 included.
		return rows == null ? 0 : rows.size();
	}

	@Override
	public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
		return new FinanceHeaderViewHolder(view);
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
		super.onBindHeaderViewHolder(holder);

		String title = TextUtils.isEmpty(headerTitle) ? "" : headerTitle;
		// Only types 101 and 102 set the title and click handler. For other types the header keeps
		// whatever text the layout or a reused holder had.
		if(type ==101||type==102){

			((FinanceHeaderViewHolder)holder).titleText.setText(title);

			((FinanceHeaderViewHolder)holder).titleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Checked at click time, so a click before setHeaderClickListener is simply
					// dropped.
					if (headerClickListener!=null){
						headerClickListener.onItemClick();
					}
				}
			});
		}
	}
	public void setHeaderClickListener(QuotesFinanceSection.ItemClickListener headerClickListener){
		this.headerClickListener =headerClickListener;
	}

	public void setPlainValues(boolean plainValues) {
		this.plainValues = plainValues;
	}

	@Override
	public RecyclerView.ViewHolder getFooterViewHolder(View view) {
		return new FinanceFooterViewHolder(view);
	}

	@Override
	public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
		// Visibility is set on every bind, both ways, so a reused footer holder follows the
		// current flag.
		if (holder instanceof FinanceFooterViewHolder) {
			((FinanceFooterViewHolder) holder).spaceView.setVisibility(footerVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public RecyclerView.ViewHolder getItemViewHolder(View view) {
		// Row layout follows the type code: 102 gives four text columns, anything else three.
		return type == 102 ? new FourColumnViewHolder(view) : new ThreeColumnViewHolder(view);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (rows == null) {
			return;
		}

		List<String> item = rows.get(position);
		// Style and stripe are applied before the length check, so a row too short for its columns
		// still gets its position-based colors while its texts are left unchanged. The typeface
		// choices made below run after applyTextStyle and override it.
		applyTextStyle(holder, position);
		applyStripeBackground(holder, position);
		if (holder instanceof ThreeColumnViewHolder) {
			if (item==null||item.size()<3){
				return;
			}
			((ThreeColumnViewHolder) holder).column1Text.setText(item.get(0));
			((ThreeColumnViewHolder) holder).column2Text.setText(item.get(1));
			((ThreeColumnViewHolder) holder).column3Text.setText(item.get(2));

			// Row 0 is the title line, so highlighting starts at position 1. The else branch
			// resets the weight for the title row and for sections without highlighting.
			if (changeHighlight && position > 0) {
				bindChangeColumn(((ThreeColumnViewHolder) holder).column2Text, item.get(1));
				((ThreeColumnViewHolder) holder).column2Text.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				((ThreeColumnViewHolder) holder).column2Text.setTypeface(Typeface.DEFAULT);
			}
			// Title row 0 is never bold; other rows are bold unless plainValues is set.
			if (plainValues) {
				((ThreeColumnViewHolder) holder).column3Text.setTypeface(Typeface.DEFAULT);
			} else {
				((ThreeColumnViewHolder) holder).column3Text.setTypeface(position > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			}

			// The divider is GONE at positions 0 and 2 and VISIBLE at 1 and 3.
			setVisibleOnOddPosition(((ThreeColumnViewHolder) holder).driverView, position);
		}else if (holder instanceof FourColumnViewHolder) {
			if (item==null||item.size()<4){
				return;
			}
			((FourColumnViewHolder) holder).column1Text.setText(item.get(0));
			((FourColumnViewHolder) holder).column2Text.setText(item.get(1));
			((FourColumnViewHolder) holder).column3Text.setText(item.get(2));
			((FourColumnViewHolder) holder).column4Text.setText(item.get(3));
			// Unlike the three-column path, the typeface here is left to applyTextStyle.
			if (changeHighlight && position > 0) {
				bindChangeColumn(((FourColumnViewHolder) holder).column3Text, item.get(2));
			}

			setVisibleOnOddPosition(((FourColumnViewHolder) holder).driverView, position);
		}

	}

	/**
	 * Worked through: "-0.80%" parses to -0.8, gets the down icon and is shown as "0.80". "+1.25%"
	 * gets the up icon and shows "1.25". "0.00%" parses to 0 and shows "0.00" with no icon. Every
	 * "-" and "+" is removed, so the icon alone carries the sign.
	 */
	private void bindChangeColumn(TextView target, String value) {
		// The value must be numeric once "%" is removed, for example "+1.25%" becomes 1.25. A
		// blank or other non-numeric text is shown as it is, with no icon.
		float ratio;
		try {
			ratio = Float.parseFloat(value.replace("%", ""));
		} catch (NumberFormatException e) {
			// Clearing the drawables matters because holders are reused. Without it, a cell that
			// showed an arrow for an earlier row would keep that arrow.
			target.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			target.setText(value);
			return;
		}
		Drawable up = ContextCompat.getDrawable(target.getContext(), R.drawable.share_change_up);
		Drawable down = ContextCompat.getDrawable(target.getContext(), R.drawable.share_change_down);
		// A 5 dp gap between icon and text, converted to pixels for this view's display.
		target.setCompoundDrawablePadding(ViewUtils.dpToPx(target.getContext(), 5.0F));

		if (ratio > 0) {
			target.setCompoundDrawablesWithIntrinsicBounds(up, null, null, null);
		} else if (ratio < 0) {
			target.setCompoundDrawablesWithIntrinsicBounds(down, null, null, null);
		} else {
			target.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		target.setText(value.replace("%", "").replace("+", "").replace("-", ""));
	}

	/**
	 * Only odd positions are painted with the stripe color. Even positions, title row 0 included,
	 * are not touched here.
	 */
	private void applyStripeBackground(RecyclerView.ViewHolder holder, int position) {
		if (position % 2 == 1) {
			if (holder instanceof ThreeColumnViewHolder) {
				((ThreeColumnViewHolder) holder).contentLayout.setBackgroundColor(Color.parseColor("#f9fbfb"));
			} else if (holder instanceof FourColumnViewHolder) {
				((FourColumnViewHolder) holder).contentLayout.setBackgroundColor(Color.parseColor("#f9fbfb"));
			}
		}
	}

	/**
	 * Odd positions get a visible divider and even positions hide it.
	 */
	private void setVisibleOnOddPosition(View view, int position) {
		if (position % 2 == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	public void setHeaderTitle(String title) {
		this.headerTitle = title;
	}

	public void setChangeHighlight(boolean changeHighlight) {
		this.changeHighlight = changeHighlight;
	}

	public void setFooterVisible(boolean footerVisible) {
		this.footerVisible = footerVisible;
	}

	/**
	 * Hides the subtitle once at creation. Title and arrow visibility come from the layout, and
	 * titleLayout is the click target set up at bind time.
	 */
	private class FinanceHeaderViewHolder extends RecyclerView.ViewHolder {

		LinearLayout titleLayout;
		RelativeLayout headerLayout;
		TextView titleText;
		TextView subtitleText;
		View dividerView;
		ImageView arrowView;
		FinanceHeaderViewHolder(View itemView) {
			super(itemView);
			titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_title);
			titleText = (TextView) itemView.findViewById(R.id.tv_header_finance_title);
			subtitleText = (TextView) itemView.findViewById(R.id.tv_header_finance_subtitle);
			subtitleText.setVisibility(View.INVISIBLE);
			arrowView = (ImageView) itemView.findViewById(R.id.iv_header_arrow);
			headerLayout = (RelativeLayout) itemView.findViewById(R.id.layout_header);
			dividerView = itemView.findViewById(R.id.line);
		}
	}

	/**
	 * The whole row is clickable. The click goes to the same listener as the header and carries no
	 * position.
	 */
	private class ThreeColumnViewHolder extends RecyclerView.ViewHolder {

		LinearLayout contentLayout;
		LinearLayout columnLayout;
		TextView column1Text;
		TextView column2Text;
		TextView column3Text;
		private View driverView;
		Context context;

		ThreeColumnViewHolder(View itemView) {
			super(itemView);
			contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
			columnLayout = (LinearLayout) itemView.findViewById(R.id.ll_column);
			column1Text = (TextView) itemView.findViewById(R.id.tv_column_row1);
			column2Text = (TextView) itemView.findViewById(R.id.tv_column_row2);
			column3Text = (TextView) itemView.findViewById(R.id.tv_column_row3);
			driverView = itemView.findViewById(R.id.driver);

			context = column2Text.getContext();
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (headerClickListener!=null){
						headerClickListener.onItemClick();
					}
				}
			});
		}

	}

	/**
	 * Same click wiring as the three-column holder, for rows built when the type is 102.
	 */
	private class FourColumnViewHolder extends RecyclerView.ViewHolder {

		LinearLayout contentLayout;
		TextView column1Text;
		TextView column2Text;
		TextView column3Text;
		TextView column4Text;
		View driverView;

		FourColumnViewHolder(View itemView) {
			super(itemView);
			column1Text = (TextView) itemView.findViewById(R.id.tv_column_row1);
			column2Text = (TextView) itemView.findViewById(R.id.tv_column_row2);
			column3Text = (TextView) itemView.findViewById(R.id.tv_column_row3);
			column4Text = (TextView) itemView.findViewById(R.id.tv_column_row4);
			contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
			driverView = itemView.findViewById(R.id.driver);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (headerClickListener!=null){
						headerClickListener.onItemClick();
					}
				}
			});
		}

	}

	/**
	 * Holds the spacer whose visibility onBindFooterViewHolder sets from footerVisible.
	 */
	private class FinanceFooterViewHolder extends RecyclerView.ViewHolder {

		View spaceView;

		FinanceFooterViewHolder(View itemView) {
			super(itemView);
			spaceView = itemView.findViewById(R.id.space_view);
		}
	}

	/**
	 * Row 0 becomes the title line in 13sp gray, with a centred second column at normal weight;
	 * later rows switch to the C1 color. For later three-column rows only the color and the second
	 * column's centring are set here, so size and weight come from the layout or from
	 * onBindItemViewHolder.
	 */
	private void applyTextStyle(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ThreeColumnViewHolder) {
			if (position == 0) {
				int textColor = ((ThreeColumnViewHolder) holder).column1Text.getContext().getResources()
						.getColor(R.color.gray);

				((ThreeColumnViewHolder) holder).column1Text.setTextSize(13);
				((ThreeColumnViewHolder) holder).column2Text.setTextSize(13);
				((ThreeColumnViewHolder) holder).column3Text.setTextSize(13);

				((ThreeColumnViewHolder) holder).column1Text.setTextColor(textColor);
				((ThreeColumnViewHolder) holder).column2Text.setTextColor(textColor);
				((ThreeColumnViewHolder) holder).column3Text.setTextColor(textColor);
				((ThreeColumnViewHolder) holder).column2Text.setTypeface(Typeface.DEFAULT);
				((ThreeColumnViewHolder) holder).column2Text.setGravity(Gravity.CENTER);
			} else {
				((ThreeColumnViewHolder) holder).column2Text.setGravity(Gravity.CENTER);
				int textColor = ((ThreeColumnViewHolder) holder).column1Text.getContext().getResources()
						.getColor(R.color.C1);
				((ThreeColumnViewHolder) holder).column1Text.setTextColor(textColor);
				((ThreeColumnViewHolder) holder).column2Text.setTextColor(textColor);
				((ThreeColumnViewHolder) holder).column3Text.setTextColor(textColor);

			}
		}

		// Four-column rows get every typeface choice here, since onBindItemViewHolder sets none
		// for them. Later rows make columns 2 to 4 bold.
		if (holder instanceof FourColumnViewHolder) {
			if (position == 0) {
				int textColor = ((FourColumnViewHolder) holder).column1Text.getContext().getResources()
						.getColor(R.color.gray);

				((FourColumnViewHolder) holder).column1Text.setTextSize(13);
				((FourColumnViewHolder) holder).column2Text.setTextSize(13);
				((FourColumnViewHolder) holder).column3Text.setTextSize(13);
				((FourColumnViewHolder) holder).column4Text.setTextSize(13);
				((FourColumnViewHolder) holder).column2Text.setGravity(Gravity.CENTER);
				((FourColumnViewHolder) holder).column2Text.setTypeface(Typeface.DEFAULT);
				((FourColumnViewHolder) holder).column3Text.setTypeface(Typeface.DEFAULT);
				((FourColumnViewHolder) holder).column4Text.setTypeface(Typeface.DEFAULT);

				((FourColumnViewHolder) holder).column1Text.setTextColor(textColor);
				((FourColumnViewHolder) holder).column2Text.setTextColor(textColor);
				((FourColumnViewHolder) holder).column3Text.setTextColor(textColor);
				((FourColumnViewHolder) holder).column4Text.setTextColor(textColor);

			} else {
				int textColor = ((FourColumnViewHolder) holder).column1Text.getContext().getResources()
						.getColor(R.color.C1);
				((FourColumnViewHolder) holder).column1Text.setTextColor(textColor);
				((FourColumnViewHolder) holder).column2Text.setTextColor(textColor);
				((FourColumnViewHolder) holder).column3Text.setTextColor(textColor);
				((FourColumnViewHolder) holder).column4Text.setTextColor(textColor);
				((FourColumnViewHolder) holder).column2Text.setGravity(Gravity.CENTER);
				((FourColumnViewHolder) holder).column2Text.setTypeface(Typeface.DEFAULT_BOLD);
				((FourColumnViewHolder) holder).column3Text.setTypeface(Typeface.DEFAULT_BOLD);
				((FourColumnViewHolder) holder).column4Text.setTypeface(Typeface.DEFAULT_BOLD);
			}

		}
	}
}
