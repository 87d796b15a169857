/*
 * Hosts three tabbed DynamicFragment lists in one container; each list is built with "type" 1 and
 * a "dynamicType" of 2, 3 or 4. All three are added at start-up, and a tab click shows one list,
 * hides the other two and tells the shown list to reload. selectedIndex picks the list and the tab
 * highlight, and selectedDynamicType picks which list receives response 300. onClick changes these
 * two fields together. onCreate must call findViews before initData and setViewListener, because
 * both use the views it looks up.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.helper.TabColorHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.fragment.DynamicFragment;

/**
 * 我的贴子界面
 */
public class UserTopicActivity extends SystemBasicSubActivity implements View.OnClickListener {
	/**
	 * Tab position 0–2, used for the highlight and for refreshFragment; it always equals
	 * selectedDynamicType minus 2.
	 */
	private int selectedIndex = 0;
	/**
	 * dynamicType of the visible list (2, 3 or 4); for example, tab 1 gives 3, so a 300 response
	 * goes to fragmentType3.
	 */
	private int selectedDynamicType = 2;
	/**
	 * Set when the compose screen is opened, so that the next onResume reloads the current tab
	 * once.
	 */
	private boolean needRefresh = false;
	private FragmentManager fragmentManager;
	/**
	 * Each fragment is named by its dynamicType: fragmentType2 is tab 0, fragmentType3 is tab 1
	 * and fragmentType4 is tab 2.
	 */
	private DynamicFragment fragmentType2, fragmentType3, fragmentType4;
	private LinearLayout typeSelectLayout;
	private RelativeLayout replyLayout;
	private RelativeLayout typeLayout1, typeLayout2, typeLayout3;
	private RelativeLayout networkUnavailableLayout;
	private TextView loadFailReload;

	/**
	 * Holds the text view ids for each tab, in tab order; TabColorHelper takes this array and
	 * typeLineId as parallel arrays indexed by tab.
	 */
	private int[] typeTextId = {
		R.id.typeText1,
		R.id.typeText2,
		R.id.typeText3
	};

	private int[] typeLineId = {
		R.id.typeLine1,
		R.id.typeLine2,
		R.id.typeLine3
	};
	/**
	 * Stays true until the first onResume, which then runs switchFragment(0) one time.
	 */
	private boolean isInited = true;

	@Override
	protected void setLayout() {
		setContentView(R.layout.commonfragment);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViews();
		initData();
		setViewListener();
	}

	@Override
	protected void refreshData() {

	}

	private void findViews() {
		networkUnavailableLayout = (RelativeLayout)findViewById(R.id.network_unavailable_layout);
		loadFailReload = (TextView)findViewById(R.id.reload_btn);
		replyLayout = (RelativeLayout)findViewById(R.id.titleReplyBtn);
		typeSelectLayout = (LinearLayout)findViewById(R.id.selectTypeLayout);
		typeLayout1 = (RelativeLayout)findViewById(R.id.typeBtn1);
		typeLayout2 = (RelativeLayout)findViewById(R.id.typeBtn2);
		typeLayout3 = (RelativeLayout)findViewById(R.id.typeBtn3);
	}

	private void initData() {
		titleNameView.setText("我的贴子");
		replyLayout.setVisibility(View.VISIBLE);
		// fragmentManager must be set before initFragment, which begins its transaction with it.
		fragmentManager = getSupportFragmentManager();
		initFragment();
		typeSelectLayout.setVisibility(View.VISIBLE);

		// TabColorHelper needs init with both id arrays before a tab can be selected;
		// selectedIndex is still 0 here.
		TabColorHelper.init(this, this.typeTextId, this.typeLineId);
		TabColorHelper.selectTabWithLineColor(selectedIndex, R.color.color_fund_f23030);
	}

	private void setViewListener() {
		loadFailReload.setOnClickListener(this);
		replyLayout.setOnClickListener(this);
		typeLayout1.setOnClickListener(this);
		typeLayout2.setOnClickListener(this);
		typeLayout3.setOnClickListener(this);
	}

	@Override
	protected boolean hasNetworkUnavailableLayout() {
		return true;
	}

	/**
	 * On reconnect, hides the offline banner and reloads only the visible tab; on disconnect, just
	 * shows the banner.
	 */
	@Override
	public void onNetworkChanged(boolean isConnected) {
		super.onNetworkChanged(isConnected);
		if (isConnected) {
			networkUnavailableLayout.setVisibility(View.GONE);
			refreshFragment(selectedIndex);
		} else {
			networkUnavailableLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Creates all three lists, adds them to the same container, shows tab 0 and hides the rest.
	 * Because the fields are filled here, later switchFragment calls find them non-null and take
	 * the show/hide branch.
	 */
	private void initFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// createFragment has to run before add, because add needs the instances to exist.
		createFragment(0);
		createFragment(1);
		createFragment(2);
		transaction.add(R.id.fragmentContent, fragmentType2);
		transaction.add(R.id.fragmentContent, fragmentType3);
		transaction.add(R.id.fragmentContent, fragmentType4);
		transaction.show(fragmentType2);
		if (fragmentType3 != null) {
			transaction.hide(fragmentType3);
		}
		if (fragmentType4 != null) {
			transaction.hide(fragmentType4);
		}
		// Every tab change is put on the back stack, but Back never pops it: onKeyDown sends Back
		// to goBack, which closes the activity.
		transaction.addToBackStack(null);
		// Unlike commit(), commitAllowingStateLoss does not throw if the activity state has
		// already been saved; the change may be lost on restore instead.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Shows the chosen list and hides the other two, or creates and adds it if it is missing, then
	 * reloads it. Every tab click therefore fetches fresh data, even for a list seen before.
	 */
	private void switchFragment(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (index) {
			case 0:
				if (fragmentType2 == null) {
					createFragment(0);
					transaction.add(R.id.fragmentContent, fragmentType2);
				} else {
					transaction.show(fragmentType2);
					if (fragmentType3 != null) {
						transaction.hide(fragmentType3);
					}
					if (fragmentType4 != null) {
						transaction.hide(fragmentType4);
					}
				}
				refreshFragment(0);
				break;
			case 1:
				if (fragmentType3 == null) {
					createFragment(1);
					transaction.add(R.id.fragmentContent, fragmentType3);
				} else {
					transaction.show(fragmentType3);
					if (fragmentType2 != null) {
						transaction.hide(fragmentType2);
					}
					if (fragmentType4 != null) {
						transaction.hide(fragmentType4);
					}
				}
				refreshFragment(1);
				break;
			case 2:
				if (fragmentType4 == null) {
					createFragment(2);
					transaction.add(R.id.fragmentContent, fragmentType4);
				} else {
					transaction.show(fragmentType4);
					if (fragmentType3 != null) {
						transaction.hide(fragmentType3);
					}
					if (fragmentType2 != null) {
						transaction.hide(fragmentType2);
					}
				}
				refreshFragment(2);
				break;
		}
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Maps a tab position to its fragment and calls refreshData; positions outside 0–2 do nothing.
	 */
	private void refreshFragment(int curIndex) {
		switch (curIndex) {
			case 0:
				fragmentType2.refreshData();
				break;
			case 1:
				fragmentType3.refreshData();
				break;
			case 2:
				fragmentType4.refreshData();
				break;
		}
	}
	
	@Override
	protected void updateViewData(int what, String json) {
		super.updateViewData(what, json);
		// Only response 300 is passed on, and only to the list whose dynamicType matches
		// selectedDynamicType; createFragment makes sure that list exists first.
		if (what == 300) {
			if (selectedDynamicType == 2) {
				createFragment(0);
				fragmentType2.handleResponse(what, json);
			} else if (selectedDynamicType == 3) {
				createFragment(1);
				fragmentType3.handleResponse(what, json);
			} else if (selectedDynamicType == 4) {
				createFragment(2);
				fragmentType4.handleResponse(what, json);
			}
		}
	}

	/**
	 * Builds the list for a tab only if it is missing, with "dynamicType" set to position + 2
	 * (position 2 gives 4 in fragmentType4). Repeated calls keep the existing instance and its
	 * arguments.
	 */
	private void createFragment(int curIndex) {
		switch (curIndex) {
			case 0:
				if (fragmentType2 == null) {
					fragmentType2 = new DynamicFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					bundle.putInt("dynamicType", 2);
					fragmentType2.setArguments(bundle);
				}
				break;
			case 1:
				if (fragmentType3 == null) {
					fragmentType3 = new DynamicFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					bundle.putInt("dynamicType", 3);
					fragmentType3.setArguments(bundle);
				}
				break;
			case 2:
				if (fragmentType4 == null) {
					fragmentType4 = new DynamicFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					bundle.putInt("dynamicType", 4);
					fragmentType4.setArguments(bundle);
				}
				break;
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Each click goes to the VdsAgent hook before the id is handled.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.titleReplyBtn:
				openStockTalk();
				break;
			case R.id.typeBtn1:
				// Each tab button sets both selection fields, then the highlight, then switches,
				// so updateViewData and refreshFragment see the new tab.
				selectedIndex = 0;
				selectedDynamicType = 2;
				TabColorHelper.selectTabWithLineColor(0, R.color.color_fund_f23030);
				switchFragment(0);
				break;
			case R.id.typeBtn2:
				selectedIndex = 1;
				selectedDynamicType = 3;
				TabColorHelper.selectTabWithLineColor(1, R.color.color_fund_f23030);
				switchFragment(1);
				break;
			case R.id.typeBtn3:
				selectedIndex = 2;
				selectedDynamicType = 4;
				TabColorHelper.selectTabWithLineColor(2, R.color.color_fund_f23030);
				switchFragment(2);
				break;
		}
	}

	/**
	 * Goes on only when UserManager.checkLogin returns false. It sets needRefresh before leaving,
	 * so the list reloads on return, and opens StockTalkActivity with fid "1".
	 */
	private void openStockTalk() {
		if (!UserManager.checkLogin(this)) {
			needRefresh = true;
			ActivityRequestContext context = new ActivityRequestContext();
			context.setFid("1");
			moveNextActivity(StockTalkActivity.class, context);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The highlight is applied again on every resume from the static TabColorHelper, so it
		// matches selectedIndex after returning from another screen.
		TabColorHelper.init(this, this.typeTextId, this.typeLineId);
		TabColorHelper.selectTabWithLineColor(selectedIndex, R.color.color_fund_f23030);
		if (isInited) {
			isInited = false;
			// The first resume shows tab 0 and, through switchFragment, triggers its first load.
			switchFragment(0);
		}
		// Reloads the current tab once after the compose screen was opened, then clears the flag
		// so later resumes skip this.
		if (needRefresh) {
			if (selectedIndex == 0) {
				refreshFragment(0);
			} else if (selectedIndex == 1) {
				refreshFragment(1);
			} else if (selectedIndex == 2) {
				refreshFragment(2);
			}
			needRefresh = false;
		}
	}
}
