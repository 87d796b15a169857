/*
 * Shows a course detail screen before purchase inside a scrollable base activity, and handles the
 * buying and payment follow-up. onResume and pull-to-refresh send request 462, and updateViewData
 * parses the reply into a PreBuyCourseDetail that bindDetail spreads over the header, service
 * list, history list, time slots, account summary, agreement link and buy button. The same
 * updateViewData also handles replies parsed into payment, bill-status, subscription and coupon
 * types, and several of these call refreshData again. The scroll listener posts messages to
 * uiHandler that fade or solidify the title bar, and that handler also receives payment result
 * messages. billNo and payType, stored from request 381, are read by the broadcast receiver to
 * query the bill, and paySuccess decides the result goBack returns.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.chatroom.model.entity.PreBuyCourseDetail;
import com.priroren.stock.data.entity.CouponListResponse;
import com.priroren.stock.data.entity.CourseDetailResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.PayResult;
import com.priroren.stock.data.entity.PayResultData;
import com.priroren.stock.data.entity.PayURLData;
import com.priroren.stock.data.entity.PayWXWayBillData;
import com.priroren.stock.data.entity.SubscribeResponse;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.SubscribeResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.ViewUtil;
import com.priroren.stock.ui.component.ObservableScrollView;
import com.priroren.stock.ui.component.OnScrollChangedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourseDetailActivity1 extends SystemBasicScrollActivity {

	LayoutInflater inflater;
	View contentView;
	/**
	 * Last parsed detail, replaced on every 462 reply even when parsing fails; goBack, buyCourse
	 * and the coupon and bill dialogs read its course id.
	 */
	PreBuyCourseDetail courseDetail;
	CouponListResponse couponList;

	FrameLayout toolbarLayout;
	RelativeLayout titleLayout;
	RelativeLayout titleBackBtn;
	ImageView titleBackImg;
	TextView titleName;
	ImageView titleMoreImg;
	TextView titleTag;
	View titleLine;

	List<CourseDetailResponse> courseList = new ArrayList<CourseDetailResponse>();

	private TextView preCourseTitle;
	private TextView preCourseIntro;
	private ImageView preUserImg;
	private TextView preUserName;
	private TextView preFanCount;
	private TextView preUserInfo;

	private TextView preUserLabel1;
	private TextView preUserLabel2;
	private TextView preUserLabel3;

	private ListView serviceList;
	private TextView serviceTitle;

	private ListView historyList;
	private TextView historyTitle;

	private View combineLayout;
	private TextView combineTitle;

	private TextView timeTitle;

	private View serverTimeLayout1;
	private View serverTimeLayout2;
	private TextView timeTitle1;
	private View timeView1;
	private View timeView2;
	private View timeView3;

	private TextView timeLabel1;
	private TextView timeLabel2;
	private TextView timeLabel3;

	private TextView timeText1;
	private TextView timeText2;
	private TextView timeText3;
	private TextView timeText4;

	private TextView agreeText;

	private Button serviceButton;

	BroadcastReceiver payResultReceiver;

	/**
	 * Set only by a successful payment message in uiHandler; goBack reports it to the caller as
	 * "1" or "0".
	 */
	boolean paySuccess = false;
	/**
	 * Stored from the request 381 reply together with payType, and read by PayResultReceiver when
	 * it queries the bill.
	 */
	private String billNo;
	private String payType;

	private TextView sumProfitLabel;
	private TextView sumProfitText;

	private TextView profitValue1;
	private TextView profitKey1;
	private TextView profitValue1P;
	private TextView profitValue2;
	private TextView profitKey2;
	private ImageView profitImg;

	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// msg.data must carry payNo and payType, and msg.obj must be the map that
				// PayResult wraps.
				case 10001:
					Bundle data = msg.getData();
					String billNo = data.getString("payNo");
					String pType = data.getString("payType");
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					String memo = payResult.getMemo();
					// Only this exact status string counts as success; every other status shows
					// the memo, or a generic failure toast when the memo is empty.
					if (TextUtils.equals(resultStatus, "9000")) {
						paySuccess = true;
						ToastTool.showToast("支付成功");
						// Marks the purchase as paid before the bill query, so leaving the screen
						// now reports "1" even if the query reply never arrives.
						CourseActions.requestBillNoQuery(CourseDetailActivity1.this, pType, billNo);
					} else {
						if (!StringUtils.isEmpty(memo)) {
							ToastTool.showToast(memo);
						} else {
							ToastTool.showToast("支付失败");
						}
					}
					break;
				case 1004:
					// arg1 0 means the translucent, faded style, with arg2 as the toolbar alpha
					// (0..255). Any other arg1 switches to the opaque style, white like the faded
					// one, with black icons and the title and divider line shown.
					if (msg.arg1 == 0) {
						int alpha = msg.arg2;
						toolbarLayout.setBackgroundResource(R.color.color_standard_white);
						// mutate gives this view its own copy of the colour drawable, so the alpha
						// change does not leak to other views that share the resource.
						toolbarLayout.getBackground().mutate().setAlpha(alpha);
						titleLayout.getBackground().setAlpha(0);

						titleMoreImg.setImageResource(R.drawable.titlebar_white_helpicon);
						titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
						titleName.setVisibility(View.GONE);
						titleLine.setVisibility(View.GONE);
					} else {
						titleMoreImg.setImageResource(R.drawable.titlebar_black_helpicon);
						titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon);
						titleName.setVisibility(View.VISIBLE);
						titleLine.setVisibility(View.VISIBLE);
						titleTag.setVisibility(View.GONE);

						toolbarLayout.setBackgroundResource(R.color.color_standard_white);
						toolbarLayout.getBackground().setAlpha(255);
						titleLayout.getBackground().setAlpha(255);

					}

					break;
			}
		}
	};

	View.OnClickListener titleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			// The protocol views keep their target URL in the view tag, which must be a String or
			// the cast fails.
			if (id == R.id.op_layout) {
				buyCourse();
			} else if (id == R.id.protocol_tv || id == R.id.pay_protocol_tv) {
				ActivityNavigator.openWebUrl((String) view.getTag());
			} else if (id == R.id.title_back_btn) {
				goBack();
			}
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The translucent status flag is added before super.onCreate so the base layout is built
		// with the status bar already see-through.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		super.onCreate(savedInstanceState);

		initViews();

		payResultReceiver = new PayResultReceiver();
		// Registered here and unregistered in onDestroy; only broadcasts with the
		// "course_wxpay_result" action reach the receiver.
		registerReceiver(payResultReceiver, new IntentFilter("course_wxpay_result"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so coming back from a payment or login screen shows fresh
		// button and detail state.
		refreshData();
	}

	/**
	 * Must run after the base class has set the layout and created scrollView, because the content
	 * view is added to it here.
	 */
	private void initViews() {

		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("VIP课程");
		titleName.setVisibility(View.GONE);

		titleTag = (TextView) findViewById(R.id.title_tag);
		titleTag.setOnClickListener(titleClickListener);

		titleBackBtn = (RelativeLayout) findViewById(R.id.title_back_btn);
		titleBackImg = (ImageView) findViewById(R.id.title_back_img);
		titleBackBtn.setOnClickListener(titleClickListener);

		titleLine = findViewById(R.id.main_title_line);

		inflater = LayoutInflater.from(this);
		contentView = inflater.inflate(R.layout.course_detail2, null);
		// The page body is inflated from course_detail2 into the base scroll view, while the title
		// bar views come from the activity layout.
		scrollView.addView(contentView);
		scrollView.setFillViewport(true);
		scrollView.setScrollViewListener(new OnScrollChangedListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				// Fade the title bar in while near the top; switch to the opaque style further down
				if (y <= 110) {
					// Alpha grows linearly with scroll offset: y 0 gives 0 and y 110 gives
					// round(110 / 183.4 * 255) = 153, so the faded bar never passes 153 before the
					// jump to opaque.
					int scale = Math.round(Math.abs(y) / 183.4f * 255);
					Message msg = new Message();
					msg.what = 1004;
					msg.arg1 = 0;
					msg.arg2 = scale;
					uiHandler.sendMessage(msg);
				} else {
					// On KitKat and later a message is posted only while the title background is
					// not yet fully opaque, which avoids a message for every scroll step below
					// 110.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						Drawable background = titleLayout.getBackground();
						int alpha = background.getAlpha();
						if (alpha != 255) {
							Message msg = new Message();
							msg.what = 1004;
							msg.arg1 = 1;
							uiHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 1004;
						msg.arg1 = 1;
						uiHandler.sendMessage(msg);
					}
				}
			}
		});

		toolbarLayout = (FrameLayout) findViewById(R.id.toolbarLayout);
		titleLayout = (RelativeLayout) findViewById(R.id.main_title_layout);
		titleLayout.setOnClickListener(titleClickListener);

		titleMoreImg = (ImageView) findViewById(R.id.title_more_img);

		titleMoreImg.setImageResource(R.drawable.titlebar_white_helpicon);
		titleLine.setVisibility(View.GONE);
		titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);

		// Starts fully transparent to match the top-of-page state; the first scroll event then
		// sets the alpha.
		toolbarLayout.getBackground().mutate().setAlpha(0);
		titleBackBtn.getBackground().mutate().setAlpha(0);
		titleLayout.getBackground().mutate().setAlpha(0);

		preCourseTitle = findViewCompat(R.id.pre_course_title);
		preCourseIntro = findViewCompat(R.id.pre_course_intro);

		preUserImg = findViewCompat(R.id.pre_user_img);
		preUserName = findViewCompat(R.id.pre_user_name);
		preFanCount = findViewCompat(R.id.pre_fan_count);
		preUserInfo = findViewCompat(R.id.pre_user_info);

		preUserLabel1 = findViewCompat(R.id.pre_user_label1);
		preUserLabel2 = findViewCompat(R.id.pre_user_label2);
		preUserLabel3 = findViewCompat(R.id.pre_user_label3);

		serviceList = findViewCompat(R.id.serviceListView);
		serviceTitle = findViewCompat(R.id.serviceTitle);
		historyList = findViewCompat(R.id.historyListView);
		historyTitle = findViewCompat(R.id.historyTitle);

		combineLayout = findViewCompat(R.id.combineLayout);
		combineTitle = findViewCompat(R.id.combineTitle);

		timeTitle = findViewCompat(R.id.timeTitle);
		serverTimeLayout1 = findViewCompat(R.id.serverTimeLayout1);
		serverTimeLayout2 = findViewCompat(R.id.serverTimeLayout2);
		timeTitle1 = findViewCompat(R.id.timeTitle1);
		timeView1 = findViewCompat(R.id.timeView1);
		timeView2 = findViewCompat(R.id.timeView2);
		timeView3 = findViewCompat(R.id.timeView3);

		timeLabel1 = findViewCompat(R.id.timeLabel1);
		timeLabel2 = findViewCompat(R.id.timeLabel2);
		timeLabel3 = findViewCompat(R.id.timeLabel3);

		timeText1 = findViewCompat(R.id.timeText1);
		timeText2 = findViewCompat(R.id.timeText2);
		timeText3 = findViewCompat(R.id.timeText3);
		timeText4 = findViewCompat(R.id.timeText4);

		agreeText = findViewCompat(R.id.agreeText);

		serviceButton = findViewCompat(R.id.serverButton);

		sumProfitLabel = findViewCompat(R.id.sumProfitLabel);
		sumProfitText = findViewCompat(R.id.sumProfitText);

		profitValue1 = findViewCompat(R.id.profitValue1);
		profitValue1P = findViewCompat(R.id.profitValue1P);
		profitKey1 = findViewCompat(R.id.profitKey1);
		profitValue2 = findViewCompat(R.id.profitValue2);
		profitKey2 = findViewCompat(R.id.profitKey2);
		profitImg = findViewCompat(R.id.profitImg);

		// Slot arrays used by bindServiceTime: four visibility slots, with the fourth being the
		// whole second layout, four time texts and only three labels, so slot 3 never gets a
		// label.
		timeViews = new View[4];
		timeViews[0] = timeView1;
		timeViews[1] = timeView2;
		timeViews[2] = timeView3;
		timeViews[3] = serverTimeLayout2;

		timeLabels = new TextView[3];
		timeLabels[0] = timeLabel1;
		timeLabels[1] = timeLabel2;
		timeLabels[2] = timeLabel3;

		timeTexts = new TextView[4];
		timeTexts[0] = timeText1;
		timeTexts[1] = timeText2;
		timeTexts[2] = timeText3;
		timeTexts[3] = timeText4;

	}

	/**
	 * Generic lookup that casts to whatever view type the caller assigns to; a wrong type shows up
	 * as a ClassCastException at the assignment.
	 */
	protected <T extends View> T findViewCompat(int resId) {
		View view = findViewById(resId);
		if (view == null) {
			return findViewById(resId);
		}
		return (T) view;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (payResultReceiver != null) {
			unregisterReceiver(payResultReceiver);
		}
	}

	@Override
	protected void goBack() {
		// The result is only set when the screen was opened with request type 1 and the detail has
		// loaded; otherwise the base goBack runs without a result.
		if (initRequest.getType() == 1 && courseDetail != null) {
			String paidResult = (paySuccess) ? "1" : "0";
			Intent intent = new Intent();
			intent.putExtra("courseID", courseDetail.getCourseid());
			intent.putExtra("payType", paidResult);
			setResult(RESULT_OK, intent);
		}
		super.goBack();
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.course_detail_layout2);
	}

	@Override
	protected void refreshData() {
		// Sends the course id from the opening request and the current user token; the reply comes
		// back through updateViewData with ID 462.
		List<KeyValueData> kvs = new ArrayList<KeyValueData>();
		kvs.add(new KeyValueData("action", "getcourseshowlist"));
		kvs.add(new KeyValueData("courseid", initRequest.getId()));
		kvs.add(new KeyValueData("userToken", UserManager.getToken()));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(462);
		requestContext.setKeyValueDatas(kvs);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestID, String content) {
		super.updateViewData(requestID, content);
		// Resets the shared CourseActions purchase state on every detail reply, before parsing, so
		// a stale pending course or selected coupon is not reused.
		if (requestID == 462) {
			completeRefresh();
			CourseActions.pendingCourseId = "";
			CourseActions.selectedCoupon = null;
			CourseActions.courseFlag = true;
			CourseActions.courseFetchState = 0;

			courseDetail = CommonResponseParser.fromJson2(content, PreBuyCourseDetail.class);
			// Views are bound only when parsing succeeds and code is 0; otherwise the screen keeps
			// what it showed before.
			if (courseDetail != null && courseDetail.getCode() == 0) {
				bindDetail(courseDetail);
			}
		} else if (requestID == 368) {
			PayURLData response = CommonResponseParser.fromJson2(content, PayURLData.class);
			if (response != null) {
				// A code of "-1" only shows the server message; any other code continues only if
				// orderInfo is non-empty.
				if ("-1".equals(response.getCode())) {
					ToastTool.showToast(response.getMessage());
				} else {
					if (!StringUtils.isEmpty(response.getOrderInfo())) {
						String url = response.getOrderInfo();
						String billno = response.getBillno();
						String payType = response.getPayType();

						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
							}
						};
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					}
				}
			}

		} else if (requestID == 381) {
			PayWXWayBillData response = CommonResponseParser.fromJson2(content, PayWXWayBillData.class);
			if (response != null) {
				if ("-1".equals(response.getCode())) {
					ToastTool.showToast(response.getMessage());
				} else {
					// These fields are saved before the order info is read, so a later
					// "course_wxpay_result" broadcast can query this bill.
					billNo = response.getBillno();
					payType = response.getPayType();

					List<PayWXWayBillData.PayWXData> payDatas = response.getOrderInfo();
					if (payDatas != null && payDatas.size() > 0) {
						PayWXWayBillData.PayWXData payData = payDatas.get(0);
					}
				}
			}
		} else if (requestID == 370) {
			PayResultData payResult = CommonResponseParser.fromJson2(content, PayResultData.class);
			if (payResult == null) {
				return;
			}
			// paystatus "1" offers a single button that leaves the screen, "0" offers close
			// (refresh) plus dialling the returned phone number, "2" offers close (refresh) or
			// fetching the course again; other values show nothing.
			if ("1".equals(payResult.getPaystatus())) {
				DialogHelper.showInfoConfirmDialog(payResult.getContent(), payResult.getTitle(), "确定", null,
						R.color.color_fund_f23030,
						0, new DialogHelper.DialogClickListener() {
							@Override
							public void onDialogClick() {
								goBack();
							}
						}, null);
			} else if ("0".equals(payResult.getPaystatus())) {
				DialogHelper.showLinkInfoDialog(payResult.getContent(), payResult.getTitle(), "关闭", null,
						R.color.color_first_text,
						0, new DialogHelper.DialogClickListener() {
							@Override
							public void onDialogClick() {
								refreshData();
							}
						}, null, payResult.getTelphone(), new DialogHelper.DialogClickListener() {
							@Override
							public void onDialogClick() {
								ViewUtil.dialPhone(CourseDetailActivity1.this, payResult.getTelphone());
							}
						});
			} else if ("2".equals(payResult.getPaystatus())) {
				DialogHelper.showInfoConfirmDialog(payResult.getContent(), payResult.getTitle(), "关闭", "继续支付",
						R.color.color_first_text,
						R.color.color_fund_f23030, new DialogHelper.DialogClickListener() {
							@Override
							public void onDialogClick() {
								refreshData();
							}
						}, new DialogHelper.DialogClickListener() {
							@Override
							public void onDialogClick() {
								// Uses the course id from the detail loaded earlier, so this path
								// expects a successful 462 reply before the bill reply.
								CourseActions.fetchCourse(CourseDetailActivity1.this, courseDetail.getCourseid(),
										new CourseActions.CourseFetchCallback() {
										});
							}
						});
			}
		} else if (requestID == 327) {
			// The page reloads before the dialog appears, so the subscription state behind the
			// dialog is already being refreshed.
			SubscribeResponse response = SubscribeResolver.parseSubscribeResponse(content);
			if (response != null) {
				refreshData();
				DialogHelper.showDialogByCode(response.getCode(), response.getTitle(), response.getContent(),
						response.getUrl());
			}
		} else if (requestID == 329) {
			SubscribeResponse response = SubscribeResolver.parseSubscribeResponse(content);
			if (response != null) {
				// Only result 1 counts as success and triggers a reload; any other result shows
				// the server message.
				if (response.getResult() == 1) {
					refreshData();
					ToastTool.showToast("取消订阅成功");
				} else {
					ToastTool.showToast(response.getMessage());
				}
			}
		} else if (requestID == 418) {
			couponList = CommonResponseParser.fromJson2(content, CouponListResponse.class);
			// The coupon dialog opens only when the valid list has at least one entry; whatever is
			// picked then restarts buyCourse.
			if (couponList != null && couponList.getValiddatas() != null && couponList.getValiddatas().size() > 0) {
				DialogHelper.showCouponDialog(courseDetail.getCourseid(), couponList.getValiddatas(),
						new DialogHelper.ResultCallback() {
							@Override
							public void onResult(Object result) {
								buyCourse();
							}
						});
			}
		}
	}

	/**
	 * Each bind step reads the same detail and controls its own section's visibility, so a missing
	 * section hides only that section.
	 */
	public void bindDetail(final PreBuyCourseDetail detail) {
		bindBasicInfo(detail);

		bindEnjoyService(detail);

		bindHistoryRecord(detail);

		bindServiceTime(detail);

		bindAccountData(detail);

		bindAgreement(detail);

		bindButton(detail);
	}

	private void bindButton(final PreBuyCourseDetail detail) {
		String btnstatus = detail.getBtnstatus();
		// Status "0" shows a grey, non-bold, disabled button with the server text; any other
		// value, null included, enables the styled button.
		if("0".equals(btnstatus)){
			Typeface boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
			serviceButton.setBackgroundColor(Color.parseColor("#dddddd"));
			serviceButton.setTextColor(Color.parseColor("#b0b0b0"));
			serviceButton.setText(detail.getBtntext());
			serviceButton.setTypeface(boldTypeface);
			serviceButton.setEnabled(false);
		} else{
			Typeface boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
			serviceButton.setBackgroundDrawable(getBasicDrawable(R.drawable.live_service_button));
			serviceButton.setTextColor(getResColor(R.color.white));
			serviceButton.setText(detail.getBtntext());
			serviceButton.setTypeface(boldTypeface);
			serviceButton.setEnabled(true);
			serviceButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Ignore repeated clicks within 500 ms
					if(view.getTag()!=null){
						long time = (long) view.getTag();
						if (System.currentTimeMillis() - time < 500){
							return;
						}
					}
					view.setTag(System.currentTimeMillis());

					CourseActions.fetchCourse(CourseDetailActivity1.this, detail.getCourseid(), new CourseActions.CourseFetchCallback() {
					});
				}
			});
		}
	}

	private void bindAgreement(final PreBuyCourseDetail detail) {
		String agreementtext = detail.getAgreementtext();

		// An empty text clears the view, but non-empty text without both brackets leaves whatever
		// the previous bind displayed.
		if(!TextUtils.isEmpty(agreementtext)){
			if(agreementtext.contains("《") && agreementtext.contains("》")){
				SpannableString sp = new SpannableString(agreementtext);
				final ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_standard_blue));
				// Only the first 《 and the first 》 are used. For example, 《 at index 2 and 》 at
				// index 7 give a span over 2 through 7 (end 8), and if 》 comes before 《 the text
				// is cleared.
				int index = agreementtext.indexOf("《");
				int index2 = agreementtext.indexOf("》");

				if(index >=index2){
					agreeText.setText("");
				} else {
					ClickableSpan lookSpan = new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							// Opens the agreement URL from the activity the navigator tracks as
							// current; the tap does nothing when none is set.
							if(ActivityNavigator.currentActivity != null){
								ActivityRequestContext requestContext = new ActivityRequestContext();
								requestContext.setRequestID(-1);
								requestContext.setUrl(detail.getAgreementurl());
								ActivityNavigator.currentActivity.moveNextActivity(WebActivity.class, requestContext);
							}
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							// Forces the link to blue with no underline or shadow, replacing the
							// default link styling.
							ds.setColor(getResources().getColor(R.color.color_standard_blue));
							ds.setUnderlineText(false);
							ds.clearShadowLayer();
						}
					};
					// LinkMovementMethod is required for the ClickableSpan to receive taps.
					agreeText.setMovementMethod(LinkMovementMethod.getInstance());

					if (index < index2) {
						sp.setSpan(lookSpan, index, index2 + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					}

					agreeText.setText(sp);
				}
			}
		} else{
			agreeText.setText("");
		}
	}

	private void bindAccountData(PreBuyCourseDetail detail) {

		List<PreBuyCourseDetail.AccountDataEntity> accountData = detail.getAccountData();
		// Only the first account entry is shown; a missing list or a null first entry hides both
		// the block and its title.
		if (accountData == null || accountData.isEmpty() || accountData.get(0) == null) {
			combineLayout.setVisibility(View.GONE);
			combineTitle.setVisibility(View.GONE);
		} else {
			combineLayout.setVisibility(View.VISIBLE);
			combineTitle.setVisibility(View.VISIBLE);
			PreBuyCourseDetail.AccountDataEntity entity = accountData.get(0);
			combineTitle.setText(entity.getTitle());

			List<PreBuyCourseDetail.AccountDataEntity.LeftDicEntity> leftDic = entity.getLeftDic();
			// The left pair is filled only when exactly two items arrive; any other count leaves
			// those views as the last bind set them.
			if (leftDic != null && leftDic.size() == 2) {
				PreBuyCourseDetail.AccountDataEntity.LeftDicEntity item1 = leftDic.get(0);
				PreBuyCourseDetail.AccountDataEntity.LeftDicEntity item2 = leftDic.get(1);

				if (item1 != null) {
					profitKey1.setText(item1.getKey());
					if (!TextUtils.isEmpty(item1.getValue())) {
						// Signs and percent marks are stripped before colouring, so "+12.5%" is
						// shown as "12.5" and coloured by that number; the percent label gets the
						// same colour.
						String value = item1.getValue().replace("%", "").replace("+", "");
						profitValue1.setTextColor(StockFormatter.colorByNumericString(value));
						profitValue1P.setTextColor(StockFormatter.colorByNumericString(value));
						profitValue1.setText(value);
					}
				}
				if (item2 != null) {
					profitKey2.setText(item2.getKey());
					if (!TextUtils.isEmpty(item2.getValue())) {
						profitValue2.setText(item2.getValue().replace("%", "").replace("+", ""));
					}
				}
			}

			List<PreBuyCourseDetail.AccountDataEntity.TopDicEntity> topDic = entity.getTopDic();
			// Requires exactly three top items, but only the first one is displayed.
			if (topDic != null && topDic.size() == 3) {
				PreBuyCourseDetail.AccountDataEntity.TopDicEntity item1 = topDic.get(0);
				PreBuyCourseDetail.AccountDataEntity.TopDicEntity item2 = topDic.get(1);
				PreBuyCourseDetail.AccountDataEntity.TopDicEntity item3 = topDic.get(2);

				if (item1 != null) {
					sumProfitLabel.setText(item1.getKey());
					sumProfitText.setText(item1.getValue());
				}
			}

			StringUtils.loadImage(entity.getYieldUrl(), profitImg, 0);
		}

	}

	private void bindServiceTime(PreBuyCourseDetail detail) {
		List<PreBuyCourseDetail.ServiceTimeEntity> serviceTime = detail.getServiceTime();
		if (serviceTime == null || serviceTime.isEmpty() || serviceTime.get(0) == null) {
			timeTitle.setVisibility(View.GONE);
			serverTimeLayout1.setVisibility(View.GONE);
			serverTimeLayout2.setVisibility(View.GONE);
		} else {
			// Only the first service-time entity is used; its item list then decides whether the
			// section shows at all.
			PreBuyCourseDetail.ServiceTimeEntity entity = serviceTime.get(0);
			timeTitle.setText(entity.getServiceTimeText());

			List<PreBuyCourseDetail.ServiceTimeEntity.StItemEntity> stItem = entity.getStItem();
			if (stItem != null && !stItem.isEmpty()) {
				List<PreBuyCourseDetail.ServiceTimeEntity.StItemEntity> items = stItem;

				int showSize = stItem.size();
				// With fewer than four items, each item is placed into a fixed template slot by
				// its type rather than by its position. Type 1 maps to slot 0 and type 4 to slot
				// 3, and types below 1 are skipped. For example, a single item of type 3 shows only
				// the third slot.
				if (showSize < 4) {
					List<PreBuyCourseDetail.ServiceTimeEntity.StItemEntity> newItems = PreBuyCourseDetail.ServiceTimeEntity.StItemEntity.getEntities();
					// If two items share a type, the later one overwrites the earlier one in that
					// slot.
					for(int i = 0;i<showSize;i++){
						PreBuyCourseDetail.ServiceTimeEntity.StItemEntity item = stItem.get(i);
						int type = item.getType();
						if(type >= 1 && type <= 4){
							newItems.get(type-1).setShow(true);
							newItems.get(type-1).setTimeType(item.getTimeType());
							newItems.get(type-1).setTimePlan(item.getTimePlan());
						}

					}
					items = newItems;
				}

				timeTitle.setVisibility(View.VISIBLE);
				serverTimeLayout1.setVisibility(View.VISIBLE);
				serverTimeLayout2.setVisibility(View.VISIBLE);

				// Items map to slots by index, and the bounds checks drop any item past the fourth
				// slot when four or more items come straight from the server.
				for (int i = 0; i < items.size(); i++) {
					PreBuyCourseDetail.ServiceTimeEntity.StItemEntity item = items.get(i);
					// Hidden items only hide their slot and keep old text, which becomes visible
					// again if a later bind shows the slot.
					if(!item.isShow()){
						if(i < timeViews.length){
							timeViews[i].setVisibility(View.GONE);
						}
					} else {
						if(i < timeViews.length){
							timeViews[i].setVisibility(View.VISIBLE);
						}
						if(i < timeTexts.length){
							timeTexts[i].setText(item.getTimePlan());
						}
						if(i < timeLabels.length){
							timeLabels[i].setText(item.getTimeLabelBuyType());
						}
					}
				}
			} else {
				timeTitle.setVisibility(View.GONE);
				serverTimeLayout1.setVisibility(View.GONE);
				serverTimeLayout2.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Filled once in initViews; bindServiceTime depends on their order matching the template
	 * slots.
	 */
	private View[] timeViews;
	private TextView[] timeLabels;
	private TextView[] timeTexts;


	private void bindHistoryRecord(PreBuyCourseDetail detail) {
		List<PreBuyCourseDetail.HistoryRecordEntity> historyRecord = detail.getHistoryRecord();
		// Only the first history entity is used, and the section shows only when its item list is
		// non-empty.
		if (historyRecord == null || historyRecord.isEmpty() || historyRecord.get(0) == null) {
			historyTitle.setVisibility(View.GONE);
			historyList.setVisibility(View.GONE);
		} else {
			PreBuyCourseDetail.HistoryRecordEntity entity = historyRecord.get(0);
			historyTitle.setText(entity.getHistoryRecordText());

			List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> hrItem = entity.getHrItem();
			if (hrItem != null && !hrItem.isEmpty()) {
				historyTitle.setVisibility(View.VISIBLE);
				historyList.setVisibility(View.VISIBLE);
				// A new adapter is built on each bind, so every refresh rebuilds the rows from the
				// new list.
				HistoryRecordAdapter adapter = new HistoryRecordAdapter(hrItem);
				historyList.setAdapter(adapter);
			} else {
				historyTitle.setVisibility(View.GONE);
				historyList.setVisibility(View.GONE);
			}
		}
	}

	private void bindEnjoyService(PreBuyCourseDetail detail) {

		List<PreBuyCourseDetail.EnjoyServiceEntity> enjoyService = detail.getEnjoyService();
		// Mirrors bindHistoryRecord: the first entity only, hidden when it or its item list is
		// missing or empty.
		if (enjoyService == null || enjoyService.isEmpty() || enjoyService.get(0) == null) {
			serviceTitle.setVisibility(View.GONE);
			serviceList.setVisibility(View.GONE);
		} else {
			PreBuyCourseDetail.EnjoyServiceEntity entity = enjoyService.get(0);
			List<PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity> list = entity.getEsitem();
			if (list != null && !list.isEmpty()) {
				// The title text is set only when items exist, so an empty list leaves the
				// previous title in the hidden view.
				serviceTitle.setText(entity.getEnjoyServiceText());
				serviceTitle.setVisibility(View.VISIBLE);
				serviceList.setVisibility(View.VISIBLE);
				EnjoyServiceAdapter adapter = new EnjoyServiceAdapter(this, entity.getEsitem());
				serviceList.setAdapter(adapter);
			} else {
				serviceTitle.setVisibility(View.GONE);
				serviceList.setVisibility(View.GONE);
			}
		}
	}

	private void bindBasicInfo(final PreBuyCourseDetail detail) {
		preCourseTitle.setText(detail.getCoursename());
		// Shrinks the font until the text fits on one screen-width line, so long names are not
		// wrapped or cut off.
		fitTextToWidth(preCourseTitle, detail.getCoursename());

		preCourseIntro.setText(detail.getInshort());
		fitTextToWidth(preCourseIntro, detail.getInshort());

		StringUtils.loadImage(detail.getUserlogo(), preUserImg, R.drawable.user_male);
		preUserName.setText(detail.getUsername());
		preFanCount.setText(detail.getFollowcount());
		preUserInfo.setText(detail.getUserintro());

		List<PreBuyCourseDetail.NrintroListEntity> nrintroList = detail.getNrintroList();
		// Up to three labels follow the first three list entries; a null entry hides its label.
		// For example, a size-2 list shows labels 1 and 2 and hides label 3.
		if (nrintroList == null || nrintroList.isEmpty()) {
			preUserLabel1.setVisibility(View.GONE);
			preUserLabel2.setVisibility(View.GONE);
			preUserLabel3.setVisibility(View.GONE);
		} else {
			PreBuyCourseDetail.NrintroListEntity entity = nrintroList.get(0);
			if (entity != null) {
				preUserLabel1.setVisibility(View.VISIBLE);
				preUserLabel1.setText(entity.getNrIntro());
			} else {
				preUserLabel1.setVisibility(View.GONE);
			}

			int size = nrintroList.size();
			if (size <= 1) {
				preUserLabel2.setVisibility(View.GONE);
				preUserLabel3.setVisibility(View.GONE);
			} else {
				PreBuyCourseDetail.NrintroListEntity entity2 = nrintroList.get(1);
				if (entity2 != null) {
					preUserLabel2.setVisibility(View.VISIBLE);
					preUserLabel2.setText(entity2.getNrIntro());
				} else {
					preUserLabel2.setVisibility(View.GONE);
				}

				if (size <= 2) {
					preUserLabel3.setVisibility(View.GONE);
				} else {
					PreBuyCourseDetail.NrintroListEntity entity3 = nrintroList.get(2);
					if (entity3 != null) {
						preUserLabel3.setVisibility(View.VISIBLE);
						preUserLabel3.setText(entity3.getNrIntro());
					} else {
						preUserLabel3.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	private void fitTextToWidth(TextView textView, String newStr) {
		float originFontSize = textView.getTextSize();
		// Available width is the screen width minus the view's horizontal padding and a 20 dp
		// margin, not the view's measured width.
		int maxWidth = (int) (getResources().getDisplayMetrics().widthPixels - textView.getPaddingLeft() -
				textView.getPaddingRight() - 20 * getResources().getDisplayMetrics().density);
		if (maxWidth > 0) {
			TextPaint levelTextPaint = new TextPaint(textView.getPaint());
			float fontSize = levelTextPaint.getTextSize();
			// Steps down 1 px at a time. For example, text measuring 1200 px against a 1000 px
			// limit keeps shrinking until it fits; a null string leaves the size unchanged.
			while (newStr != null && levelTextPaint.measureText(newStr) > maxWidth) {
				fontSize--;
				levelTextPaint.setTextSize(fontSize);
			}
			// Keeps the result from ever exceeding the starting size, so the text only shrinks and
			// never grows.
			if (fontSize > originFontSize) {
				fontSize = originFontSize;
			}
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		}
	}

	private void buyCourse() {
		// The login check runs first, and the course fetch only happens on the path where it
		// returns false.
		boolean isLogin = UserManager.checkLoginTo(this, 1);
		if (!isLogin) {
			CourseActions.fetchCourse(this, courseDetail.getCourseid(), new CourseActions.CourseFetchCallback() {
			});
		}
	}

	class PayResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Uses the bill number and pay type saved from the last request 381 reply; the intent
			// contents are not read.
			CourseActions.requestBillNoQuery(CourseDetailActivity1.this, payType, billNo);

		}
	}


	/**
	 * Shows the history items with one freshly inflated row per call, and hides the spacer under
	 * the last row.
	 */
	private static class HistoryRecordAdapter extends BaseAdapter {
		private List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> items;

		public HistoryRecordAdapter(List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return null == items ? 0 : items.size();
		}

		@Override
		public Object getItem(int i) {
			// Assumes a non-null list; only getCount guards against null.
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			View itemViewLayout = null;
			itemViewLayout = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.chat_pre_buy_course_history_item, viewGroup, false);

			PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity item = items.get(i);
			TextView text1 = itemViewLayout.findViewById(R.id.history_item_text_1);
			TextView text2 = itemViewLayout.findViewById(R.id.history_item_text_2);
			TextView text3 = itemViewLayout.findViewById(R.id.history_item_text_3);
			ImageView logo = itemViewLayout.findViewById(R.id.history_item_img);
			View space = itemViewLayout.findViewById(R.id.space);

			text1.setText(item.getLabel());
			text2.setText(item.getTitle());
			text3.setText(item.getContent());

			if (i == getCount() - 1) {
				space.setVisibility(View.GONE);
			} else {
				space.setVisibility(View.VISIBLE);
			}

			// The logo is shown only when an image URL is present, so rows without images take
			// less height.
			if (TextUtils.isEmpty(item.getImageUrl())) {
				logo.setVisibility(View.GONE);
			} else {
				logo.setVisibility(View.VISIBLE);
				StringUtils.loadImage(item.getImageUrl(), logo, 0);
			}

			return itemViewLayout;
		}
	}

	/**
	 * Shows the service items like HistoryRecordAdapter, but always loads an icon using a default
	 * drawable and hides the divider under the last row.
	 */
	private static class EnjoyServiceAdapter extends BaseAdapter {
		private Context context;
		private List<PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity> items;

		public EnjoyServiceAdapter(Context context, List<PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return null == items ? 0 : items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			View itemViewLayout = null;
			itemViewLayout = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.chat_pre_buy_course_enjoy_server_item, viewGroup, false);

			PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity item = items.get(i);
			TextView text1 = itemViewLayout.findViewById(R.id.server_item_text_1);
			TextView text2 = itemViewLayout.findViewById(R.id.server_item_text_2);
			ImageView imageView = itemViewLayout.findViewById(R.id.server_item_img);
			View divider = itemViewLayout.findViewById(R.id.server_item_divider);


			if (i == getCount() - 1) {
				divider.setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}

			text1.setText(item.getTitle());
			text2.setText(item.getContent());
			// Falls back to the default service icon; the final argument is passed through to the
			// image loader unchanged.
			StringUtils.loadImage(item.getPicurl(), imageView, R.drawable.chat_service_icon1, 320);

			return itemViewLayout;
		}
	}
}
