/*
 * Shows the detail page of one financial product and lets the user act on it. onCreate builds the
 * views, applies the product type and title from initRequest, and queues request 195;
 * updateViewData parses the reply and hands it to updateDetail. updateDetail fills the header
 * figures, picks which purchase button to show from the product's time window, and stores
 * tradeData for the three-tab list. SubscribeTabAdapter renders whichever list switchTab last put
 * in subscribeInfoList, in the layout that currentTab selects. The calculator overlay's watcher
 * reads productData and bankProfit, and pendingAction tells the small dialog's second button where
 * to go.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.FinacialProductData;
import com.priroren.stock.data.entity.FinancialSubscribeInfoData;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Listens to clicks for its own buttons, tabs and overlays, all routed through the single onClick
 * switch on view id.
 */
public class FinancialProductSubscribeActivity extends SystemBasicScrollActivity implements View.OnClickListener
{
	/**
	 * Holds 0 until a prompt is opened: subscribe_new sets 1 and subscribe_later sets 2, and
	 * dialog_more reads it to pick the next screen.
	 */
	private int pendingAction = 0; //弹窗“更多”按钮要执行的操作
	private RelativeLayout contentLayout;
	private View calculatorView;

	private TextView timeLimitText;
	private TextView priceText;
	private TextView assetsSafeText;
	private TextView insuranceTipsText;
	private TextView annualRateText;
	private TextView annualRateTipsText;
	private TextView annualRateTagText;
	private TextView chartRatioText;
	private TextView productRatioText;
	private TextView financeAmountText;
	private TextView financeLeftText;
	private TextView productFeatureText;
	private TextView productFeature1Text;
	private TextView productFeature2Text;
	private TextView productFeature3Text;
	private TextView interestStartText;
	private TextView peopleText;
	private TextView downloadText;

	/**
	 * Hidden whenever productType is 1, both at init and again in updateDetail.
	 */
	private View bottomContainer;
	private View subscribeNewView;
	private View subscribeSubmitView;
	private View subscribeLaterView;
	private View subscribeNullView;
	private View subscribeEndView;
	private TextView subscribeLaterText;
	private ImageView outOfStockImage;

	private LayoutInflater inflater;

	private SubscribeTabAdapter tabAdapter;
	private NoScrollListView tabListView;
	/**
	 * Rows shown by the adapter; a fresh empty list until switchTab swaps in one of tradeData's
	 * three lists.
	 */
	private List<FinancialSubscribeInfoData> subscribeInfoList;
	/**
	 * Last parsed detail reply; while it is null, switchTab does nothing.
	 */
	private TradeLCBasicData tradeData;
	/**
	 * Start-time text from the product, shown on the later button and inside the recharge prompt.
	 */
	private String bidTime;
	private TextView leftButton;
	private TextView rightButton;
	private TextView middleButton;
	private View leftButtonLine;
	private View rightButtonLine;
	private View middleButtonLine;
	/**
	 * Selected tab, 1 to 3; getView reads it to choose a row layout, so it must match the list in
	 * subscribeInfoList.
	 */
	private int currentTab = 1;

	/**
	 * The share fields are only filled when the reply carries all three of title, content and URL.
	 */
	private String shareTitle; // 分享的标题
	private String shareContent; // 分享的内容
	private String shareUrl;// 分享的URL
	private String userId;
	private int shareType;

	/**
	 * Icons for tab 3 rows, picked by row position modulo the array length of 4, so row 4 reuses
	 * the first icon.
	 */
	private int[] safeIcons = new int[]{R.drawable.icon_safe_third, R.drawable.icon_safe_picc, R.drawable.icon_safe_protocol, R.drawable.icon_safe_bail,};

	//计算器
	private FinacialProductData productData;
	/**
	 * Kept as text and parsed to a double on each calculator update.
	 */
	private String bankProfit;
	/**
	 * Last money input the calculator accepted, restored when the input grows past 8 characters.
	 */
	private String lastValidMoney;
	private View dialogLayoutView;
	private View dialogCancelView;
	private TextView dialogProfitText;
	private TextView dialogTipsText;
	private EditText moneyEdit;
	private EditText dayEdit;
	private View smallDialogLayout;
	private TextView dialogTitleText;
	private TextView dialogKnownText;
	private TextView dialogMoreText;
	private View dialogKnownView;
	private View dialogMoreView;
	private ImageView trademarkImage;
	private View headerContainer;
	/**
	 * Taken from initRequest; 1 hides the header and bottom bar, any other value shows them.
	 */
	private int productType = 0;

	@Override
	protected void setLayout()
	{
		setContentView(R.layout.financial_product_subscribe);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
		initTitleAndProductId();
		refreshData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void refreshData()
	{
		// Request 195 with type 39 for the product id passed in; updateViewData handles the reply
		// under the same id.
		ActivityRequestContext reqContext = new ActivityRequestContext();
		reqContext.setRequestID(195);
		reqContext.setType(39);
		reqContext.setId(initRequest.getId());
		super.addRequestToRequestCache(reqContext);
	}

	private void initViews()
	{
		inflater = LayoutInflater.from(this);
		// The content layout is added to the scroll view before any findViewById below, since most
		// of the looked-up ids live in it.
		contentLayout = (RelativeLayout) inflater.inflate(R.layout.financial_product_subscribe_content, null);
		scrollView.addView(contentLayout);
		titleShareBtn.setVisibility(View.GONE);

		timeLimitText = (TextView) findViewById(R.id.tv_timeLimit);
		priceText = (TextView) findViewById(R.id.tv_price);
		assetsSafeText = (TextView) findViewById(R.id.tv_assets_safe);
		insuranceTipsText = (TextView) findViewById(R.id.tv_insurance_tips);
		annualRateText = (TextView) findViewById(R.id.tv_annual_rate);
		annualRateTipsText = (TextView) findViewById(R.id.tv_annual_rate_tips);
		annualRateTagText = (TextView) findViewById(R.id.tv_annual_rate_tag);
		chartRatioText = (TextView) findViewById(R.id.tv_chart_ratio);
		productRatioText = (TextView) findViewById(R.id.tv_product_ratio);
		financeAmountText = (TextView) findViewById(R.id.tv_finance_amount);
		financeLeftText = (TextView) findViewById(R.id.tv_finance_left);
		productFeatureText = (TextView) findViewById(R.id.tv_product_feature);
		productFeature1Text = (TextView) findViewById(R.id.tv_product_feature1);
		productFeature2Text = (TextView) findViewById(R.id.tv_product_feature2);
		productFeature3Text = (TextView) findViewById(R.id.tv_product_feature3);
		interestStartText = (TextView) findViewById(R.id.tv_interest_start);
		peopleText = (TextView) findViewById(R.id.tv_people);
		downloadText = (TextView) findViewById(R.id.tv_download);

		dialogLayoutView = findViewById(R.id.dialogLayout);
		dialogCancelView = findViewById(R.id.dialog_cancel);
		dialogProfitText = (TextView) findViewById(R.id.tv_dialog_profit);
		// Screens narrower than 720 get a smaller profit figure in the calculator.
		if (DeviceInfo.screenWidth < 720) dialogProfitText.setTextSize(20);
		dialogTipsText = (TextView) findViewById(R.id.tv_dialog_tips);
		moneyEdit = (EditText) findViewById(R.id.et_money);
		dayEdit = (EditText) findViewById(R.id.et_day);

		smallDialogLayout = findViewById(R.id.smallDialogLayout);
		dialogTitleText = (TextView) findViewById(R.id.tv_dialog_title);
		dialogKnownText = (TextView) findViewById(R.id.tv_dialog_known);
		dialogMoreText = (TextView) findViewById(R.id.tv_dialog_more);

		dialogKnownView = findViewById(R.id.dialog_known);
		// Both buttons' backgrounds must be GradientDrawable shapes, or these casts throw; the
		// known button gets a 1-pixel border and the more button a fill colour.
		GradientDrawable knownBackground = (GradientDrawable) dialogKnownView.getBackground();
		knownBackground.setStroke(1, getResColor(R.color.color_new_line));
		dialogMoreView = findViewById(R.id.dialog_more);
		GradientDrawable moreBackground = (GradientDrawable) dialogMoreView.getBackground();
		moreBackground.setColor(getResColor(R.color.color_finacial_main));

		trademarkImage = (ImageView) findViewById(R.id.iv_trademark);
		bottomContainer = findViewById(R.id.bottom_container);

		calculatorView = findViewById(R.id.iv_calculator);
		subscribeNewView = findViewById(R.id.subscribe_new);
		subscribeSubmitView = findViewById(R.id.subscribe_submit);
		subscribeLaterView = findViewById(R.id.subscribe_later);
		subscribeNullView = findViewById(R.id.subscribe_null);
		subscribeEndView = findViewById(R.id.subscribe_end);
		outOfStockImage = (ImageView) findViewById(R.id.iv_out_of_stock);
		subscribeLaterText = (TextView) findViewById(R.id.tv_subscribe_later);
		leftButton = (TextView) findViewById(R.id.btn_left);
		rightButton = (TextView) findViewById(R.id.btn_right);
		middleButton = (TextView) findViewById(R.id.btn_middle);
		leftButtonLine = findViewById(R.id.btn_left_line);
		rightButtonLine = findViewById(R.id.btn_right_line);
		middleButtonLine = findViewById(R.id.btn_middle_line);

		tabListView = (NoScrollListView) findViewById(R.id.tabList);
		headerContainer = findViewById(R.id.header_container);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		middleButton.setOnClickListener(this);
		calculatorView.setOnClickListener(this);
		subscribeNewView.setOnClickListener(this);
		subscribeSubmitView.setOnClickListener(this);
		subscribeLaterView.setOnClickListener(this);
		subscribeNullView.setOnClickListener(this);

		// The overlay gets a listener so that it takes touches itself; its own case in onClick
		// does nothing.
		dialogLayoutView.setOnClickListener(this);
		dialogCancelView.setOnClickListener(this);

		dialogKnownView.setOnClickListener(this);
		dialogMoreView.setOnClickListener(this);

		// One watcher serves both inputs, so editing either money or days recomputes the result.
		moneyEdit.addTextChangedListener(calcTextWatcher);
		dayEdit.addTextChangedListener(calcTextWatcher);
	}

	/**
	 * 初始化标题和列表
	 */
	private void initTitleAndProductId()
	{
		//小屏幕缩小产品特点字号
		if (DeviceInfo.screenWidth < 720)
		{
			// Shrinks the three feature lines on screens narrower than 720.
			productFeature1Text.setTextSize(11);
			productFeature2Text.setTextSize(11);
			productFeature3Text.setTextSize(11);
		}

		titleShareBtn.setVisibility(View.GONE);
		productType = initRequest.getType();
		// Type 1 hides both header and bottom bar before any data arrives.
		if (productType == 1)
		{
			headerContainer.setVisibility(View.GONE);
			bottomContainer.setVisibility(View.GONE);
		}
		else
			headerContainer.setVisibility(View.VISIBLE);

		// Starts the page at the top.
		pullRefreshScrollView.scrollTo(0, 0);

		titleNameView.setText(initRequest.getTitle());
		// The adapter is bound with an empty list, so the list shows no rows until switchTab runs
		// after the first reply.
		subscribeInfoList = new ArrayList<FinancialSubscribeInfoData>();

		tabListView.setFocusableInTouchMode(false);
		tabAdapter = new SubscribeTabAdapter();
		tabListView.setAdapter(tabAdapter);
	}

	@Override
	protected void updateViewData(int requestID, String result)
	{
		super.updateViewData(requestID, result);

		if (requestID == 195)
		{
			// Ends both load-more and pull-refresh states before parsing, so the spinners stop
			// even when the reply is rejected.
			endLoadMore();
			completeRefresh();
			TradeLCBasicData lcData = FinancialResponseParser.parseProductDetail(result);
			// The detail is only applied when TradeLcResultChecker accepts the parsed reply and
			// its action is getsinglenew.
			boolean lcResultOk = TradeLcResultChecker.checkLcResult(lcData, this, null);
			if (lcResultOk)
			{
				String action = lcData.getAction();
				if (action.equals("getsinglenew"))
				{
					try
					{
						// Any exception while filling the views, such as from parsing the
						// product's numeric fields, is printed and the rest of updateDetail is
						// skipped, which leaves the views partly updated.
						updateDetail(lcData);
					}
					catch (Exception e)
					{
						ThrowableExtension.printStackTrace(e);
					}
				}
			}
		}
	}

	private void updateDetail(TradeLCBasicData lcData)
	{
		this.tradeData = lcData;
		// Re-applies the current tab on every refresh, so the list follows new data without the
		// user touching the tabs.
		switchTab(currentTab);
		if ("1".equals(lcData.getShareflag()))
		{
			titleShareBtn.setVisibility(View.GONE);
		}
		else if ("0".equals(lcData.getShareflag()))
		{
			titleShareBtn.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(lcData.getShareTitle()) && !StringUtils.isEmpty(lcData.getShareContent()) && !StringUtils.isEmpty(lcData.getShareUrl()))
		{
			shareTitle = lcData.getShareTitle();
			shareContent = lcData.getShareContent();
			shareUrl = lcData.getShareUrl();
			shareType = -1;
			userId = UserManager.isLoggedIn() ? UserManager.getUserId() : "";
		}

		// A new-user flag of 0 shows the new-user block, whose click opens the not-eligible
		// prompt; 1 hides it.
		if ("0".equals(lcData.getNewbuyflag()))
		{
			//新手标记0不可购买 1可以
			subscribeNewView.setVisibility(View.VISIBLE);
		}
		else if ("1".equals(lcData.getNewbuyflag()))
		{
			subscribeNewView.setVisibility(View.GONE);
		}

		insuranceTipsText.setText(lcData.getInsurance()); //保险提示

		//产品信息
		if (lcData.getProductList() != null && lcData.getProductList().size() > 0)
		{
			// Only the first product in the list is shown.
			productData = lcData.getProductList().get(0);

			bidTime = productData.getShowbidtime();
			if ("1".equals(productData.getShowlabel())) trademarkImage.setVisibility(View.VISIBLE);
			//"1": isFull是否满标，满标就无法购买了
			//"0": 未满标，接着判断现在的时间是不是在开始时间之后，如果在则可以购买

			subscribeLaterText.setText(bidTime);
			// A full product shows the sold-out button and stamp and greys the progress bar,
			// whatever the dates are.
			if ("1".equals(productData.getIsFull()))
			{
				subscribeNullView.setVisibility(View.VISIBLE);
				subscribeSubmitView.setVisibility(View.GONE);
				subscribeLaterView.setVisibility(View.GONE);
				outOfStockImage.setVisibility(View.VISIBLE);
				chartRatioText.setBackgroundColor(getResColor(R.color.color_gray_text));
			}
			else
			{
				// Start and end dates are parsed as epoch milliseconds and compared with the
				// clock: inside the window shows submit, before the start shows the later button,
				// and after the end shows the ended view.
				Long startDate = Long.parseLong(productData.getStartdate());
				Long endDate = Long.parseLong(productData.getEnddate());
				if (System.currentTimeMillis() >= startDate && System.currentTimeMillis() < endDate) //现在时间处于开始时间后，结束时间前就可以购买
				{
					subscribeSubmitView.setVisibility(View.VISIBLE);
					subscribeLaterView.setVisibility(View.GONE);
					Long diffTime = endDate - System.currentTimeMillis();
				}
				else if (System.currentTimeMillis() < startDate) //现在时间还在开始时间前面，
				{
					Long diffTime = startDate - System.currentTimeMillis();
					subscribeLaterView.setVisibility(View.VISIBLE);
					subscribeSubmitView.setVisibility(View.GONE);
				}
				else
				{
					chartRatioText.setBackgroundColor(getResColor(R.color.color_gray_text));
					subscribeEndView.setVisibility(View.VISIBLE);
					subscribeSubmitView.setVisibility(View.GONE);
					subscribeLaterView.setVisibility(View.GONE);
				}
			}

			if (productType == 1)
			{
				bottomContainer.setVisibility(View.GONE);
			}
			else
				bottomContainer.setVisibility(View.VISIBLE);

			bankProfit = lcData.getBankProfit();
			timeLimitText.setText(productData.getTimeLimit());
			priceText.setText(productData.getPurchasePrice());
			assetsSafeText.setText(productData.getProfitSure());
			annualRateText.setText(productData.getProfit());
			annualRateTipsText.setText(productData.getProfitTips());
			annualRateTagText.setText("%");
			productRatioText.setText(productData.getRemainScale() + "%");
			// The remaining scale becomes the bar's layout weight, so "35" gives a weight of 35
			// against its siblings; non-numeric text throws here.
			chartRatioText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, Float.parseFloat(productData.getRemainScale())));
			productFeatureText.setText("产品特点：");
			String featureData = productData.getProductFeature();
			// Features are split on "|": "a|b|c" fills three lines and "a|b" fills two. Java's
			// split drops trailing empties, so "a||" gives one item, and an empty string gives one
			// empty item, which hides all three lines.
			String[] featureInfo = featureData.split("\\|");
			if (featureInfo.length == 3)
			{
				productFeature1Text.setText(featureInfo[0]);
				productFeature2Text.setText(featureInfo[1]);
				productFeature3Text.setText(featureInfo[2]);
			}
			else if (featureInfo.length == 2)
			{
				productFeature1Text.setText(featureInfo[0]);
				productFeature2Text.setText(featureInfo[1]);
				productFeature3Text.setVisibility(View.GONE);
			}
			else if (featureInfo.length == 1 && !StringUtils.isEmpty(featureInfo[0]))
			{
				productFeature1Text.setText(featureInfo[0]);
				productFeature2Text.setVisibility(View.GONE);
				productFeature3Text.setVisibility(View.GONE);
			}
			else
			{
				productFeature1Text.setVisibility(View.GONE);
				productFeature2Text.setVisibility(View.GONE);
				productFeature3Text.setVisibility(View.GONE);
			}
			interestStartText.setText("起息时间：" + productData.getProfitstarttime());
			downloadText.setText("资金到账：" + productData.getCapitalaccount());
			peopleText.setText("购买人数：" + productData.getInvertNum() + "人");

			SpannableString financeAmount = new SpannableString("融资金额：" + productData.getTotalAmount());
			// The span covers characters 0 to 5, which is exactly the five-character label, so
			// only the label takes the first-text colour.
			financeAmount.setSpan(new ForegroundColorSpan(getResColor(R.color.color_first_text)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableString financeLeft = new SpannableString("剩余金额：" + productData.getBalance());
			financeLeft.setSpan(new ForegroundColorSpan(getResColor(R.color.color_first_text)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			financeAmountText.setText(financeAmount);
			financeLeftText.setText(financeLeft);

			// Puts the calculator hint in its placeholder state until the user types an amount.
			dialogTipsText.setText("银行活期利息是 --，是银行利息的 -- 倍");
		}

	}

	@Override
	protected void pullDownRefresh()
	{
		refreshData();
	}

	@Override
	@Instrumented
	public void onClick(View view)
	{
		// Reports the click to VdsAgent before it is handled.
		VdsAgent.onClick(this, view);
		ActivityRequestContext reqContext = new ActivityRequestContext();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		int position = view.getId();
		switch (position)
		{
			case R.id.subscribe_submit:
				// Goes to the pay screen only when moveLCBindStep returns false and the product
				// has an id.
				if (!moveLCBindStep())
				{
					if (productData != null && !StringUtils.isEmpty(productData.getProductId()))
					{//产品ID不为空
						reqContext.setId(productData.getProductId());
						moveNextActivity(FinacialPayActivity.class, reqContext);
					}

				}
				break;
			case R.id.subscribe_later:
				// The recharge prompt opens only when UserManager.checkLoginTo returns false;
				// pendingAction 2 makes its second button open the charge screen.
				if (!UserManager.checkLoginTo(FinancialProductSubscribeActivity.this, 1))
				{
					this.pendingAction = 2;
					dialogTitleText.setText("本产品将于" + bidTime + "，为方便抢购，建议提前充值");
					dialogKnownText.setText("我知道了");
					dialogMoreText.setText("去充值");
					smallDialogLayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.subscribe_null:
				// The sold-out button opens the charge screen with type 2, again only when
				// moveLCBindStep returns false.
				if (!moveLCBindStep())
				{
					reqContext.setType(2);
					moveNextActivity(FinancialChargeActivity.class, reqContext);
				}
				break;
			case R.id.subscribe_new:
				if (!UserManager.checkLoginTo(FinancialProductSubscribeActivity.this, 1))
				{
					// pendingAction 1 makes the prompt's second button open the product list.
					this.pendingAction = 1;
					dialogTitleText.setText("本产品是新手专享产品，您已购买过理财产品，不能购买");
					dialogKnownText.setText("我知道了");
					dialogMoreText.setText("看其他产品");
					smallDialogLayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.iv_calculator:
				if (productData == null) break;
				// For any type but "100" the days are fixed from the product's term with the 天
				// suffix removed, so "30天" becomes 30, and the field is locked; type "100" leaves
				// days editable.
				if (!"100".equals(productData.getType()))
				{
					dayEdit.setText(productData.getLimitday().replace("天", ""));
					dayEdit.setEnabled(false);
				}
				// Clearing the money input fires the watcher, which blanks the result because
				// money is empty.
				moneyEdit.setText("");
				dialogProfitText.setText("");
				dialogTipsText.setText("银行活期利息是 -- ，是银行利息的 -- 倍");
				moneyEdit.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) moneyEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Focuses the money field and toggles the soft keyboard so the user can type at
				// once.
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				dialogLayoutView.setVisibility(View.VISIBLE);
				break;
			case R.id.dialog_cancel:
				// Hides the keyboard before closing the calculator.
				imm.hideSoftInputFromWindow(moneyEdit.getApplicationWindowToken(), 0);
				dialogLayoutView.setVisibility(View.GONE);
				break;
			case R.id.dialogLayout:
				break;
			case R.id.dialog_known:
				smallDialogLayout.setVisibility(View.GONE);
				break;
			case R.id.dialog_more:
				// Any other pendingAction value only closes the dialog.
				if (this.pendingAction == 1)
				{
					reqContext.setType(0);
					moveNextActivity(FinancialProductListActivity.class, reqContext);
				}
				else if (this.pendingAction == 2)
				{
					// Recharge from the prompt uses type 1, and like the other charge paths it
					// waits on moveLCBindStep returning false.
					if (!moveLCBindStep())
					{
						reqContext.setType(1);
						moveNextActivity(FinancialChargeActivity.class, reqContext);
					}
				}
				smallDialogLayout.setVisibility(View.GONE);
				break;
			case R.id.btn_left:
				// The tab is stored even before data arrives, so updateDetail later applies the
				// chosen tab.
				this.currentTab = 1;
				switchTab(this.currentTab);
				break;
			case R.id.btn_middle:
				this.currentTab = 2;
				switchTab(this.currentTab);
				break;
			case R.id.btn_right:
				this.currentTab = 3;
				switchTab(this.currentTab);
				break;
		}
	}

	private void switchTab(int tab)
	{
		// Tabs cannot switch before the first detail reply, since each case reads a list from
		// tradeData.
		if (tradeData == null) return;
		switch (tab)
		{
			// Each case marks one button active with the main-colour underline and red text,
			// resets the other two, then swaps in that tab's list and refreshes the adapter.
			case 1:
				leftButtonLine.setBackgroundColor(getResColor(R.color.color_finacial_main));
				leftButton.setTextColor(getResColor(R.color.color_financial_txt_red));

				middleButtonLine.setBackgroundColor(getResColor(R.color.transparent));
				middleButton.setTextColor(getResColor(R.color.color_second_text));

				rightButtonLine.setBackgroundColor(getResColor(R.color.transparent));
				rightButton.setTextColor(getResColor(R.color.color_second_text));

				// Tab 1 shows the product detail list, tab 2 the intro list and tab 3 the fund
				// security list.
				subscribeInfoList = tradeData.getProductdetailList();
				tabAdapter.notifyDataSetChanged();
				break;
			case 2:
				leftButtonLine.setBackgroundColor(getResColor(R.color.transparent));
				leftButton.setTextColor(getResColor(R.color.color_second_text));

				middleButtonLine.setBackgroundColor(getResColor(R.color.color_finacial_main));
				middleButton.setTextColor(getResColor(R.color.color_financial_txt_red));

				rightButtonLine.setBackgroundColor(getResColor(R.color.transparent));
				rightButton.setTextColor(getResColor(R.color.color_second_text));

				subscribeInfoList = tradeData.getProductintroList();
				tabAdapter.notifyDataSetChanged();
				break;
			case 3:
				leftButtonLine.setBackgroundColor(getResColor(R.color.transparent));
				leftButton.setTextColor(getResColor(R.color.color_second_text));

				middleButtonLine.setBackgroundColor(getResColor(R.color.transparent));
				middleButton.setTextColor(getResColor(R.color.color_second_text));

				rightButtonLine.setBackgroundColor(getResColor(R.color.color_finacial_main));
				rightButton.setTextColor(getResColor(R.color.color_financial_txt_red));

				subscribeInfoList = tradeData.getFundsecurityList();
				tabAdapter.notifyDataSetChanged();
				break;
		}
	}

	/**
	 * Recomputes the calculator's result whenever money or days change; with days empty it leaves
	 * the result as it is.
	 */
	private TextWatcher calcTextWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void afterTextChanged(Editable editable)
		{
			//天数不为空
			if (!StringUtils.isEmpty(dayEdit.getText().toString()))
			{
				if (StringUtils.isEmpty(moneyEdit.getText().toString()))
				{
					dialogProfitText.setText("");
					dialogTipsText.setText("银行活期利息是 -- ，是银行利息的 -- 倍\n");
				}
				else if ((moneyEdit.getText().toString().length() > 8))
				{
					if (!TextUtils.isEmpty(lastValidMoney)) moneyEdit.setText(lastValidMoney);
					return;
				}
				else
				{
					// Profit is finalProfit / 36500 × money × days, formatted to two places: 7.2,
					// 10000 and 30 give 2160000 / 36500 = 59.178…, shown as "59.18".
					String incomeProfitString = String.format(Locale.US, "%.2f", (productData.getFinalProfit() / 36500.00 * Long.parseLong(moneyEdit.getText().toString()) * Long.parseLong(dayEdit.getText().toString())));
					dialogProfitText.setVisibility(View.VISIBLE);
					dialogProfitText.setText(incomeProfitString);
					dialogTipsText.setVisibility(View.VISIBLE);

					// The bank figure uses the same formula with bankProfit: 0.35, 10000 and 30
					// give 2.8767…, shown as "2.88". The ratio then divides the two rounded
					// strings, 59.18 / 2.88 = 20.548…, shown as "20.55".
					String bankString = String.format(Locale.US, "%.2f", (Double.parseDouble(bankProfit) / 36500.00 * Long.parseLong(moneyEdit.getText().toString()) * Long.parseLong(dayEdit.getText().toString())));
					String rateString = String.format(Locale.US, "%.2f", ((Double.parseDouble(incomeProfitString) / Double.parseDouble(bankString))));
					// A ratio string that StringUtils.isNumber rejects is shown as "--".
					if (!StringUtils.isNumber(rateString))
						rateString = "--";

					dialogTipsText.setText("银行活期利息是" + bankString + "，是银行利息的" + rateString + "倍");
					// The value is stored only after a full computation, so only inputs that
					// produced a result can be restored.
					lastValidMoney = moneyEdit.getText().toString();
				}
			}
		}
	};

	/**
	 * Opens the image pager on all URLs of a row, starting at the tapped one.
	 */
	private void openImagePreview(int index, String[] imageArgs)
	{
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", imageArgs);
		intent.putExtra("image_index", index);
		startActivity(intent);
	}

	/*---------------------------------------内部类-------------------------------------------*/
	class SubscribeTabAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return subscribeInfoList == null ? 0 : subscribeInfoList.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Reads from the current list with no null check, unlike getCount.
			return subscribeInfoList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ItemViewHolder holder;
			// Views are inflated and looked up once per recycled row and kept in the holder as the
			// row's tag; a reused row gets its holder back from the tag.
			if (convertView == null)
			{
				holder = new ItemViewHolder();
				convertView = inflater.inflate(R.layout.item_subscribe_tab, null);
				holder.textContainer = convertView.findViewById(R.id.text_container);
				holder.contentContainer = convertView.findViewById(R.id.content_container);
				holder.imageContainer = convertView.findViewById(R.id.image_container);
				holder.imageContainer1 = convertView.findViewById(R.id.image_container1);
				holder.imageContainer2 = convertView.findViewById(R.id.image_container2);
				holder.imageContainer3 = convertView.findViewById(R.id.image_container3);
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
				holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
				holder.contentRightText = (TextView) convertView.findViewById(R.id.tv_content_right);
				holder.tableContainer = convertView.findViewById(R.id.table_container);
				holder.tableTitleText = (TextView) convertView.findViewById(R.id.tv_table_title);
				holder.tableContentText = (TextView) convertView.findViewById(R.id.tv_table_content);
				holder.image1 = (ImageView) convertView.findViewById(R.id.iv_image1);
				holder.image2 = (ImageView) convertView.findViewById(R.id.iv_image2);
				holder.image3 = (ImageView) convertView.findViewById(R.id.iv_image3);
				holder.image4 = (ImageView) convertView.findViewById(R.id.iv_image4);
				holder.image5 = (ImageView) convertView.findViewById(R.id.iv_image5);
				holder.image6 = (ImageView) convertView.findViewById(R.id.iv_image6);
				holder.image7 = (ImageView) convertView.findViewById(R.id.iv_image7);
				holder.image8 = (ImageView) convertView.findViewById(R.id.iv_image8);
				holder.image9 = (ImageView) convertView.findViewById(R.id.iv_image9);
				holder.h5Container = convertView.findViewById(R.id.h5_container);
				holder.leftContainer = convertView.findViewById(R.id.left_container);
				holder.rightContainer = convertView.findViewById(R.id.right_container);
				holder.leftTitleText = (TextView) convertView.findViewById(R.id.tv_left_title);
				holder.leftContentText = (TextView) convertView.findViewById(R.id.tv_left_content);
				holder.leftImage = (ImageView) convertView.findViewById(R.id.iv_left);
				holder.rightTitleText = (TextView) convertView.findViewById(R.id.tv_right_title);
				holder.rightContentText = (TextView) convertView.findViewById(R.id.tv_right_content);
				holder.rightImage = (ImageView) convertView.findViewById(R.id.iv_right);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ItemViewHolder) convertView.getTag();
			}

			// Each branch sets the visibility of all three containers, because a recycled row may
			// come from a different tab.
			if (currentTab == 1)
			{
				holder.textContainer.setVisibility(View.GONE);
				holder.tableContainer.setVisibility(View.VISIBLE);
				holder.h5Container.setVisibility(View.GONE);

				holder.tableTitleText.setText(subscribeInfoList.get(position).getTitle());
				holder.tableContentText.setText(subscribeInfoList.get(position).getContent());
				// Type "0" shows the content in the first-text colour and "1" in red; any other
				// type keeps the colour the recycled view had.
				if ("0".equals(subscribeInfoList.get(position).getType()))
				{
					holder.tableContentText.setTextColor(getResColor(R.color.color_first_text));
				}
				else if ("1".equals(subscribeInfoList.get(position).getType()))
				{
					holder.tableContentText.setTextColor(getResColor(R.color.color_financial_txt_red));
				}

			}
			else if (currentTab == 2)
			{
				holder.textContainer.setVisibility(View.VISIBLE);
				holder.tableContainer.setVisibility(View.GONE);
				holder.h5Container.setVisibility(View.GONE);
				holder.titleText.setText(subscribeInfoList.get(position).getTitle());
				holder.contentText.setText(subscribeInfoList.get(position).getContent());
				// Type "0" shows plain grey text, "1" shows red text with a details marker on the
				// right, and "2" treats the content as "|"-separated image URLs.
				if ("0".equals(subscribeInfoList.get(position).getType()))
				{
					holder.contentText.setTextColor(getResColor(R.color.color_text_8x));
					holder.contentContainer.setVisibility(View.VISIBLE);
					holder.contentText.setVisibility(View.VISIBLE);
					holder.contentRightText.setVisibility(View.GONE);

					holder.imageContainer.setVisibility(View.GONE);
				}
				else if ("1".equals(subscribeInfoList.get(position).getType()))
				{
					holder.contentContainer.setVisibility(View.VISIBLE);
					holder.contentText.setVisibility(View.VISIBLE);
					holder.contentRightText.setVisibility(View.VISIBLE);

					holder.imageContainer.setVisibility(View.GONE);

					holder.contentText.setTextColor(getResColor(R.color.color_financial_txt_red));
					holder.contentRightText.setText("【详情】");
				}
				else if ("2".equals(subscribeInfoList.get(position).getType()))
				{
					holder.contentContainer.setVisibility(View.GONE);
					holder.imageContainer.setVisibility(View.VISIBLE);

					String imageStr = subscribeInfoList.get(position).getContent();
					String[] imageArgs = imageStr.split("\\|");
					// The URL count picks the rows of three: 7 to 9 show all three rows, 4 to 6
					// the first two, and 1 to 3 the first, with unused slots in a visible row
					// cleared. Five URLs, for example, fill slots 1 to 5 and clear slot 6.
					if (imageArgs.length >= 9)
					{
						holder.imageContainer1.setVisibility(View.VISIBLE);
						holder.imageContainer2.setVisibility(View.VISIBLE);
						holder.imageContainer3.setVisibility(View.VISIBLE);
						loadSafeIcon(holder.image1, imageArgs, 0);
						loadSafeIcon(holder.image2, imageArgs, 1);
						loadSafeIcon(holder.image3, imageArgs, 2);
						loadSafeIcon(holder.image4, imageArgs, 3);
						loadSafeIcon(holder.image5, imageArgs, 4);
						loadSafeIcon(holder.image6, imageArgs, 5);
						loadSafeIcon(holder.image7, imageArgs, 6);
						loadSafeIcon(holder.image8, imageArgs, 7);
						loadSafeIcon(holder.image9, imageArgs, 8);
					}
					else if (imageArgs.length == 8)
					{
						holder.imageContainer1.setVisibility(View.VISIBLE);
						holder.imageContainer2.setVisibility(View.VISIBLE);
						holder.imageContainer3.setVisibility(View.VISIBLE);
						loadSafeIcon(holder.image1, imageArgs, 0);
						loadSafeIcon(holder.image2, imageArgs, 1);
						loadSafeIcon(holder.image3, imageArgs, 2);
						loadSafeIcon(holder.image4, imageArgs, 3);
						loadSafeIcon(holder.image5, imageArgs, 4);
						loadSafeIcon(holder.image6, imageArgs, 5);
						loadSafeIcon(holder.image7, imageArgs, 6);
						loadSafeIcon(holder.image8, imageArgs, 7);
						clearSafeIcon(holder.image9);
					}
					else if (imageArgs.length == 7)
					{
						holder.imageContainer1.setVisibility(View.VISIBLE);
						holder.imageContainer2.setVisibility(View.VISIBLE);
						holder.imageContainer3.setVisibility(View.VISIBLE);
						loadSafeIcon(holder.image1, imageArgs, 0);
						loadSafeIcon(holder.image2, imageArgs, 1);
						loadSafeIcon(holder.image3, imageArgs, 2);
						loadSafeIcon(holder.image4, imageArgs, 3);
						loadSafeIcon(holder.image5, imageArgs, 4);
						loadSafeIcon(holder.image6, imageArgs, 5);
						loadSafeIcon(holder.image7, imageArgs, 6);
						clearSafeIcon(holder.image8);
						clearSafeIcon(holder.image9);
					}
					else if (imageArgs.length == 6)
					{
						holder.imageContainer1.setVisibility(View.VISIBLE);
						holder.imageContainer2.setVisibility(View.VISIBLE);
						holder.imageContainer3.setVisibility(View.GONE);
						loadSafeIcon(holder.image1, imageArgs, 0);
						loadSafeIcon(holder.image2, imageArgs, 1);
						loadSafeIcon(holder.image3, imageArgs, 2);
						loadSafeIcon(holder.image4, imageArgs, 3);
						loadSafeIcon(holder.image5, imageArgs, 4);
						loadSafeIcon(holder.image6, imageArgs, 5);
					}
					else if (imageArgs.length == 5)
					{
						holder.imageContainer1.setVisibility(View.VISIBLE);
						holder.imageContainer2.setVisibility(View.VISIBLE);
						holder.imageContainer3.setVisibility(View.GONE);
						loadSafeIcon(holder.image1, imageArgs, 0);
						loadSafeIcon(holder.image2, imageArgs, 1);
						loadSafeIcon(holder.image3, imageArgs, 2);
						loadSafeIcon(holder.image4, imageArgs, 3);
						loadSafeIcon(holder.image5, imageArgs, 4);
						clearSafeIcon(holder.image6);
					}
					else if (imageArgs.length == 4)
					{
						holder.imageContainer1.setVisibility(View.VISIBLE);
						holder.imageContainer2.setVisibility(View.VISIBLE);
						holder.imageContainer3.setVisibility(View.GONE);
						loadSafeIcon(holder.image1, imageArgs, 0);
						loadSafeIcon(holder.image2, imageArgs, 1);
						loadSafeIcon(holder.image3, imageArgs, 2);
						loadSafeIcon(holder.image4, imageArgs, 3);
						clearSafeIcon(holder.image5);
						clearSafeIcon(holder.image6);
					}
					else if (imageArgs.length == 3)
					{
						holder.imageContainer1.setVisibility(View.VISIBLE);
						holder.imageContainer2.setVisibility(View.GONE);
						holder.imageContainer3.setVisibility(View.GONE);
						loadSafeIcon(holder.image1, imageArgs, 0);
						loadSafeIcon(holder.image2, imageArgs, 1);
						loadSafeIcon(holder.image3, imageArgs, 2);
					}
					else if (imageArgs.length == 2)
					{
						holder.imageContainer1.setVisibility(View.VISIBLE);
						holder.imageContainer2.setVisibility(View.GONE);
						holder.imageContainer3.setVisibility(View.GONE);

						loadSafeIcon(holder.image1, imageArgs, 0);
						loadSafeIcon(holder.image2, imageArgs, 1);
						clearSafeIcon(holder.image3);
					}
					else if (imageArgs.length == 1)
					{
						holder.imageContainer1.setVisibility(View.VISIBLE);
						holder.imageContainer2.setVisibility(View.GONE);
						holder.imageContainer3.setVisibility(View.GONE);

						loadSafeIcon(holder.image1, imageArgs, 0);
						clearSafeIcon(holder.image2);
						clearSafeIcon(holder.image3);
					}
				}
			}
			else if (currentTab == 3)
			{
				holder.textContainer.setVisibility(View.GONE);
				holder.tableContainer.setVisibility(View.GONE);
				holder.h5Container.setVisibility(View.VISIBLE);
				// Even rows use the left layout and odd rows the right, so the icon blocks
				// alternate sides down the list.
				if (position % 2 == 0)
				{
					holder.leftContainer.setVisibility(View.VISIBLE);
					holder.rightContainer.setVisibility(View.GONE);

					holder.leftTitleText.setText(subscribeInfoList.get(position).getTitle());
					holder.leftContentText.setText(subscribeInfoList.get(position).getContent());
					holder.leftImage.setImageResource(safeIcons[position % safeIcons.length]);
				}
				else if (position % 2 == 1)
				{
					holder.leftContainer.setVisibility(View.GONE);
					holder.rightContainer.setVisibility(View.VISIBLE);

					holder.rightTitleText.setText(subscribeInfoList.get(position).getTitle());
					holder.rightContentText.setText(subscribeInfoList.get(position).getContent());
					holder.rightImage.setImageResource(safeIcons[position % safeIcons.length]);
				}
			}
			// A tap on any row opens the web page of its item with the item's title, only when
			// that item has a web URL.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				@Instrumented
				public void onClick(View view)
				{
					VdsAgent.onClick(this, view);
					ActivityRequestContext reqContext = new ActivityRequestContext();
					if (!StringUtils.isEmpty(subscribeInfoList.get(position).getWebUrl()))
					{
						reqContext.setTitle(subscribeInfoList.get(position).getTitle());
						reqContext.setUrl(subscribeInfoList.get(position).getWebUrl());
						moveNextActivity(WebActivity.class, reqContext);
					}
				}
			});
			return convertView;
		}

		/**
		 * Loads one image URL into a slot and makes the slot open the preview at that index.
		 */
		private void loadSafeIcon(ImageView imageView, final String[] imageArgs, final int position)
		{
			// The slot's tag holds the URL it last showed; when a recycled slot had a different
			// URL, the placeholder is set first so the old image does not show while the new one
			// loads.
			String tag = (String) imageView.getTag();
			if (tag != null && !tag.equals(imageArgs[position]))
			{
				imageView.setImageResource(R.drawable.icon_subscribe_fail);
			}
			imageView.setTag(imageArgs[position]);
			imageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				@Instrumented
				public void onClick(View view)
				{
					VdsAgent.onClick(this, view);
					openImagePreview(position, imageArgs);
				}
			});
			StringUtils.loadImage(imageArgs[position], imageView, R.drawable.icon_subscribe_fail);
		}

		/**
		 * Empties a slot that has no URL: the null tag makes the next load skip the placeholder
		 * reset, and the null listener stops taps from opening a preview.
		 */
		private void clearSafeIcon(ImageView imageView)
		{
			imageView.setTag(null);
			imageView.setOnClickListener(null);
			imageView.setImageDrawable(null);
		}
	}

	/**
	 * Holds the looked-up views of one row, stored as the row view's tag so that recycled rows
	 * skip the lookups.
	 */
	class ItemViewHolder
	{
		View textContainer;
		View contentContainer;
		View imageContainer;
		View imageContainer1;
		View imageContainer2;
		View imageContainer3;
		TextView titleText;
		TextView contentText;
		TextView contentRightText;
		View tableContainer;
		TextView tableTitleText;
		TextView tableContentText;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		ImageView image4;
		ImageView image5;
		ImageView image6;
		ImageView image7;
		ImageView image8;
		ImageView image9;
		View h5Container;
		View leftContainer;
		View rightContainer;
		TextView leftTitleText;
		TextView leftContentText;
		ImageView leftImage;
		TextView rightTitleText;
		TextView rightContentText;
		ImageView rightImage;
	}

}
