/*
 * Shows five finance-report pages of one stock under a row of tabs, keeping one fragment per page
 * and switching among them by hiding and showing instead of replacing. On a fresh start onCreate
 * builds all five fragments from the same request data and shows page 0. After recreation it finds
 * them again by the tags "0" to "4" that showFragment gave them when adding, and restoreFragments
 * rebuilds which one is shown. currentPage, which onSaveInstanceState saves, and currentFragment
 * are shared by showFragment, restoreFragments and the tab highlighting in initTitleTabs, so
 * initTitleTabs must run after one of the two branches has set currentPage.
 */
package com.priroren.stock.quotes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.helper.TabColorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 财务信息
 */
public class QuotesDetailsFinanceReportActivity extends SystemBasicSubActivity {

	/**
	 * One label per page; positions 0 to 4 are the page indexes passed to showFragment and to each
	 * fragment as its subtype.
	 */
	private final String[] titles = {"\u6700\u65b0", "\u5e74\u62a5", "\u4e2d\u62a5", "\u4e00\u5b63\u62a5", "\u4e09\u5b63\u62a5"};
	private LinearLayout titleLayout;

	private int currentPage = 0;
	private FragmentManager fragmentManager;
	/**
	 * A placeholder so the first showFragment call has something to hide; after that it holds the
	 * fragment of the current page.
	 */
	private Fragment currentFragment = new Fragment();
	/**
	 * Indexed by page number; the list position, the fragment tag and the subtype given to
	 * newInstance all use the same number.
	 */
	private List<Fragment> fragments = new ArrayList<>();

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_quotes_details_finance_report);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText(initRequest.getTitle());
		titleLayout = findViewById(R.id.viewTitleLayout);

		fragmentManager = getSupportFragmentManager();
		// The support fragment manager re-adds its fragments on recreation, so this branch looks
		// them up rather than creating new ones that would stack over them.
		if (savedInstanceState != null) {
			// Falls back to page 0 when the key is absent.
			currentPage = savedInstanceState.getInt("STATE_FRAGMENT_SHOW", 0);
			fragments.clear();
			// A tag may return null if that page was never opened before the state was saved, and
			// restoreFragments then creates that entry afresh.
			fragments.add(0, fragmentManager.findFragmentByTag(String.valueOf(0)));
			fragments.add(1, fragmentManager.findFragmentByTag(String.valueOf(1)));
			fragments.add(2, fragmentManager.findFragmentByTag(String.valueOf(2)));
			fragments.add(3, fragmentManager.findFragmentByTag(String.valueOf(3)));
			fragments.add(4, fragmentManager.findFragmentByTag(String.valueOf(4)));
			restoreFragments();
		} else {
			// Every page gets the same code, market and type; only the last argument, the page
			// index, differs.
			fragments.add(0, QuotesDetailsFinanceReportFragment.newInstance(initRequest.getInnerCode(), initRequest.getStockMark(), initRequest.getType(), 0));
			fragments.add(1, QuotesDetailsFinanceReportFragment.newInstance(initRequest.getInnerCode(), initRequest.getStockMark(), initRequest.getType(), 1));
			fragments.add(2, QuotesDetailsFinanceReportFragment.newInstance(initRequest.getInnerCode(), initRequest.getStockMark(), initRequest.getType(), 2));
			fragments.add(3, QuotesDetailsFinanceReportFragment.newInstance(initRequest.getInnerCode(), initRequest.getStockMark(), initRequest.getType(), 3));
			fragments.add(4, QuotesDetailsFinanceReportFragment.newInstance(initRequest.getInnerCode(), initRequest.getStockMark(), initRequest.getType(), 4));
			// Only page 0 is added now, under tag "0"; the other pages are added the first time
			// their tab is clicked.
			showFragment(0);
		}
		initTitleTabs();
	}

	@Override
	protected void refreshData() {
	}

	private void initTitleTabs() {
		if (titles != null) {
			titleLayout.removeAllViews();
			// Collected so the highlight helper can update every tab and underline by id in one
			// call.
			final int[] tabIds = new int[titles.length];
			final int[] lines = new int[titles.length];
			for (int i = 0; i < titles.length; i++) {
				final View item = LayoutInflater.from(this).inflate(R.layout.item_quoteinfo_title, null);
				View bottomLine = item.findViewById(R.id.bottomLine);
				TextView textView = item.findViewById(R.id.btnText);
				// Zero width with weight 1 splits the row equally among the tabs.
				item.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
				// the tab's view id doubles as its page index
				item.setId(i);
				bottomLine.setId(i + 10);
				tabIds[i] = item.getId();
				lines[i] = bottomLine.getId();
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View view) {
						VdsAgent.onClick(this, view);
						TabColorHelper.updateTabVisibility(QuotesDetailsFinanceReportActivity.this, view.getId(), tabIds, lines);
						showFragment(view.getId());
					}
				});
				textView.setText(titles[i]);
				titleLayout.addView(item);
			}
			// Highlights the tab of the shown page, which after restore may be other than tab 0.
			TabColorHelper.updateTabVisibility(this, currentPage, tabIds, lines);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Written before the super call so it lands in the same bundle that restores the
		// fragments; onCreate reads it back under the same key.
		outState.putInt("STATE_FRAGMENT_SHOW", currentPage);
		super.onSaveInstanceState(outState);
	}

	private void showFragment(int selectId) {
		currentPage = selectId;
		// One transaction hides the old page and shows the new one, so the frame never shows both.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		// A page is added the first time it is chosen, tagged with its index so onCreate can find
		// it after recreation; later choices only show it, so it keeps its loaded data. Example:
		// clicking tab 2 twice adds fragment 2 and then only shows it.
		if (!fragments.get(currentPage).isAdded()) {
			transaction.add(R.id.contentFrame, fragments.get(currentPage), String.valueOf(currentPage));
		} else {
			transaction.show(fragments.get(currentPage));
		}
		currentFragment = fragments.get(currentPage);
		transaction.commit();
	}

	private void restoreFragments() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			// Rebuilt entries stay out of this transaction; showFragment adds them when their tab
			// is chosen.
			if (fragments.get(i) == null) {
				fragments.set(i, QuotesDetailsFinanceReportFragment.newInstance(initRequest.getInnerCode(), initRequest.getStockMark(), initRequest.getType(), i));
				continue;
			}
			if (i == currentPage) {
				transaction.show(fragments.get(i));
			} else {
				transaction.hide(fragments.get(i));
			}
		}
		transaction.commit();
		// Set after the loop so that, if the current page was rebuilt, the new instance is the one
		// recorded.
		currentFragment = fragments.get(currentPage);
	}

}
