/*
 * Builds a three-tab filter bar where each tab opens a drop-down panel: a two-level subject menu
 * or one of two single-choice lists. A panel is shown by putting one holder's root view into the
 * shared content view and attaching that view to the content container. Collapsing detaches it and
 * resets every tab's colour and arrow. Picks from the holders go to the MenuSelectListener and are
 * written back into the tab labels. The child views exist only after XML inflation has run
 * onFinishInflate, and setData must run before any tab is clicked, since it creates the holders
 * the show methods use.
 */
package com.priroren.stock.ui.component.complexmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.ui.component.complexmenu.holder.SortMenuHolder;
import com.priroren.stock.ui.component.complexmenu.holder.SubjectMenuHolder;

import java.util.List;

public class SelectMenuView extends LinearLayout {
	/**
	 * Row 0 holds the left-group labels of the subject menu; row i + 1 holds the right-list items
	 * for group i.
	 */
	private List<List<String>> data;
	private View selfView;

	private MenuSelectListener listener;

	private Context context;
	private View contentView;
	private RelativeLayout mainContainer;
	private RelativeLayout contentContainer;
	private View subjectTab;
	private View sortTab;
	private View selectTab;
	public TextView subjectText;
	public ImageView subjectArrow;
	public TextView sortText;
	public ImageView sortArrow;
	/**
	 * Tab shown last: 1 subject, 2 sort, 3 select; -1 until the first panel opens, and not cleared
	 * on collapse.
	 */
	private int currentTab = -1;
	public TextView selectText;
	public ImageView selectArrow;
	/**
	 * True while the matching tab's panel is open; the tab click handlers use them to choose
	 * between collapsing and showing.
	 */
	boolean subjectExpanded;
	boolean sortExpanded;
	boolean selectExpanded;
	/**
	 * Initial left selection passed to the subject menu; it only takes effect if set before
	 * setData.
	 */
	public int subjectIndex;
	private SubjectMenuHolder subjectMenu;
	private SortMenuHolder sortMenu;
	private SortMenuHolder selectMenu;

	public SelectMenuView(Context context) {
		super(context);
		this.context = context;
		selfView = this;
	}

	public SelectMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		selfView = this;
	}

	/**
	 * Creates fresh holders on each call, so selection marks from earlier holders are lost; the
	 * subject menu starts with right index -1, so no right row is marked until the user picks one.
	 */
	private void setupMenus() {
		subjectMenu = new SubjectMenuHolder(context);
		subjectMenu.setData(data, subjectIndex, -1);
		subjectMenu
				.setOnRightListViewItemSelectedListener(new SubjectMenuHolder.OnRightItemSelectedListener() {

					@Override
					public void onRightItemSelected(int leftIndex,
													int rightIndex, String text) {
						if (listener != null) {
							// Only the left index is shifted to one-based: left row 0 and right
							// row 2 arrive as "1" and "2".
							rightIndex = mapRightIndex(rightIndex);
							listener.onRightItemSelected(leftIndex + 1 + "",
									rightIndex + "", text);
						}
						collapseMenu();
						// Choosing the "全部" entry labels the tab with the group name instead, for
						// example the label at data row 0, position 1 for left row 1.
						if ("全部".equals(text)) {
							subjectText.setText(data.get(0).get(leftIndex));
						} else {
							subjectText.setText(text);
						}
					}
				});
		subjectMenu
				.setOnLeftListViewItemSelectedListener(new SubjectMenuHolder.OnLeftItemSelectedListener() {

					@Override
					public void onLeftItemSelected(int leftIndex) {
						if (listener != null) {
							listener.onLeftItemSelected(leftIndex + 1);
						}
						// Left rows 0 and 2 close the panel and set the label at once; other left
						// rows keep it open for a right-list choice.
						if (leftIndex == 0 || leftIndex == 2) {
							collapseMenu();

							subjectText.setText(data.get(0).get(leftIndex));
						}
					}
				});
		sortMenu = new SortMenuHolder(context);
		sortMenu.setOnSortInfoSelectedListener(new SortMenuHolder.SortInfoListener() {
			@Override
			public void onSortInfoSelected(String sort) {
				if (listener != null) {
					listener.onSortSelected(sort);
				}
				collapseMenu();
				// The sort panel sends codes "1" to "3", which are turned back into the label
				// shown on the tab.
				sortText.setText(getDirectionLabel(sort));
			}
		});
		selectMenu = new SortMenuHolder(context);
		selectMenu.setOnSortInfoSelectedListener(new SortMenuHolder.SortInfoListener() {
			@Override
			public void onSortInfoSelected(String sort) {
				if (listener != null) {
					listener.onSelectSortSelected(sort);
				}
				collapseMenu();
				selectText.setText(getLeverageLabel(sort));
			}
		});

		initSortMenus();
	}

	/**
	 * Returns the index unchanged, so listeners get the right-list position as is.
	 */
	private int mapRightIndex(int rightIndex) {

		return rightIndex;

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflates the tab bar into this view; the panel content is inflated detached and only
		// attached when a tab opens.
		View.inflate(context, R.layout.layout_search_menu, this);
		subjectText = (TextView) findViewById(R.id.subject);
		subjectArrow = (ImageView) findViewById(R.id.img_sub);
		sortText = (TextView) findViewById(R.id.comprehensive_sorting);
		sortArrow = (ImageView) findViewById(R.id.img_cs);
		selectText = (TextView) findViewById(R.id.tv_select);
		selectArrow = (ImageView) findViewById(R.id.img_sc);
		contentContainer = (RelativeLayout) findViewById(R.id.rl_content);
		contentView = View.inflate(context,
				R.layout.layout_search_menu_content, null);
		mainContainer = (RelativeLayout) contentView.findViewById(R.id.rl_main);
		subjectTab = findViewById(R.id.ll_subject);
		sortTab = findViewById(R.id.ll_sort);
		selectTab = findViewById(R.id.ll_select);
		subjectTab.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The listener hears every tab click, both those that open a panel and those that
				// close one.
				if (listener != null) {
					listener.onTabClicked(subjectTab);
				}

				if (subjectExpanded) {
					collapseMenu();
				} else {
					showSubjectMenu();
				}
			}
		});
		sortTab.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (listener != null) {
					listener.onTabClicked(sortTab);
				}
				if (sortExpanded) {
					collapseMenu();
				} else {
					showSortMenu();
				}
			}
		});
		selectTab.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (listener != null) {
					listener.onTabClicked(selectTab);
				}
				if (selectExpanded) {
					collapseMenu();
				} else {
					showSelectMenu();
				}
			}
		});
		// Tapping the content area around the open panel closes it.
		contentContainer.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				collapseMenu();
			}
		});

	}

	private void showSubjectMenu() {
		// Clearing first keeps a single holder in the panel and avoids adding a view that already
		// has a parent, which ViewGroup rejects.
		mainContainer.removeAllViews();
		mainContainer.addView(subjectMenu.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		switchTab(1);
	}

	private void showSortMenu() {
		mainContainer.removeAllViews();
		mainContainer.addView(sortMenu.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		switchTab(2);
	}

	private void showSelectMenu() {
		mainContainer.removeAllViews();
		mainContainer.addView(selectMenu.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		switchTab(3);
	}

	private void switchTab(int index) {
		// After a collapse currentTab still names the old tab; resetting it again is harmless
		// because collapse already reset all three.
		if (currentTab != -1) {
			resetTab(currentTab);
		}

		attachContent();

		setTabExtend(index);
		currentTab = index;
	}

	private void attachContent() {
		// contentView may still be attached from the previous tab, so it is removed before being
		// added again.
		contentContainer.removeAllViews();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		contentContainer.addView(contentView, params);
	}

	private void collapseMenu() {
		// Detaching the content view is what hides the panel.
		contentContainer.removeAllViews();
		resetTabColors();
	}

	public void setOnMenuSelectDataChangedListener(MenuSelectListener li) {
		listener = li;
	}

	public interface MenuSelectListener {
		void onLeftItemSelected(int leftIndex);
		void onSortSelected(String sort);
		void onSelectSortSelected(String sort);
		void onTabClicked(View v);
		void onRightItemSelected(String leftIndex, String rightIndex, String text);
	}

	/**
	 * Index values other than 1 to 3 change nothing.
	 */
	private void setTabExtend(int index) {
		if (index == 1) {
			subjectText.setTextColor(getResources().getColor(
					R.color.color_standard_blue));
			subjectArrow.setImageResource(R.drawable.market_filter_arrow_blue);
			subjectExpanded = true;
		} else if (index == 2) {
			sortText.setTextColor(getResources().getColor(
					R.color.color_standard_blue));
			sortArrow.setImageResource(R.drawable.market_filter_arrow_blue);
			sortExpanded = true;
		} else if (index == 3) {
			selectText.setTextColor(getResources().getColor(
					R.color.color_standard_blue));
			selectArrow.setImageResource(R.drawable.market_filter_arrow_blue);
			selectExpanded = true;
		}

	}

	private void resetTab(int index) {
		if (index == 1) {
			subjectText.setTextColor(getResources().getColor(
					R.color.color_standard_black));
			subjectArrow.setImageResource(R.drawable.market_filter_arrow_black);
			subjectExpanded = false;
		} else if (index == 2) {
			sortText.setTextColor(getResources().getColor(
					R.color.color_standard_black));
			sortArrow.setImageResource(R.drawable.market_filter_arrow_black);
			sortExpanded = false;
		} else if (index == 3) {
			selectText.setTextColor(getResources().getColor(
					R.color.color_standard_black));
			selectArrow.setImageResource(R.drawable.market_filter_arrow_black);
			selectExpanded = false;
		}
	}

	private void resetTabColors() {
		subjectText.setTextColor(getResources().getColor(
				R.color.color_standard_black));
		subjectArrow.setImageResource(R.drawable.market_filter_arrow_black);
		subjectExpanded = false;

		sortText.setTextColor(getResources()
				.getColor(R.color.color_standard_black));
		sortArrow.setImageResource(R.drawable.market_filter_arrow_black);
		sortExpanded = false;

		selectText.setTextColor(getResources().getColor(
				R.color.color_standard_black));
		selectArrow.setImageResource(R.drawable.market_filter_arrow_black);
		selectExpanded = false;
	}

	/**
	 * Codes outside "1" to "3" fall back to the text "sort1"; for example "3" gives "做空".
	 */
	private String getDirectionLabel(String sort) {
		String result = "sort1";
		if ("1".equals(sort)) {
			result = "全部";
		} else if ("2".equals(sort)) {
			result = "做多";
		} else if ("3".equals(sort)) {
			result = "做空";
		}
		return result;
	}

	/**
	 * Same mapping for the select panel's four codes, for example "4" gives "3倍杠杆"; anything else
	 * gives "sort1".
	 */
	private String getLeverageLabel(String sort) {
		String result = "sort1";
		if ("1".equals(sort)) {
			result = "全部";
		} else if ("2".equals(sort)) {
			result = "无杠杆";
		} else if ("3".equals(sort)) {
			result = "2倍杠杆";
		} else if ("4".equals(sort)) {
			result = "3倍杠杆";
		}
		return result;
	}

	/**
	 * Requires setData to have run, since it uses the holders setupMenus creates; 3 and 4 are the
	 * number of choices each panel shows.
	 */
	public void initSortMenus() {
		sortMenu.configure(3);
		selectMenu.configure(4);
	}

	public void setData(List<List<String>> data) {
		this.data = data;
		 setupMenus();
	}
}
