/*
 * Runs a risk questionnaire that shows one question at a time with its answers. onCreate binds
 * views, sets up AnswerAdapter, and sends request 308 with id getriskquestion. updateViewData
 * matches the action parsed from the response; for a non-empty question list it stores testList,
 * sets totalCount and shows the question at currentIndex. showCurrentQuestion copies that
 * question's answers into answerList, which AnswerAdapter reads. The previous and next buttons
 * move currentIndex within 0 to totalCount − 1 and adjust their own visibility. The title share
 * button restarts from index 0 with a fresh request, and the bottom container opens
 * FundRecommendListActivity.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundRiskAptResponse;
import com.priroren.stock.data.entity.FundTestInfoData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FundRiskAptActivity extends SystemBasicListActivity implements View.OnClickListener{

	
	private final int defaultType = 1;
	/**
	 * Empty until a getriskquestion response arrives, and then replaced by that response's list.
	 */
	private List<FundTestInfoData> testList;
	/**
	 * Shared with AnswerAdapter. While it is null, getCount returns 0, so the answer list is empty
	 * before the first question is shown.
	 */
	private List<FundTestInfoData.AnswerInfo> answerList;
	
	private View titleBackButton;
	private View titleShareButton;
	private TextView titleName;
	private TextView titleRight;
	private ImageView rightIcon;
	private PullToRefreshListView listView5;
	private TextView questionText;
	private TextView tipsText2;
	private TextView previousButton;
	private TextView nextButton;
	private View bottomContainer;


	private TextView riskTypeText;
	private TextView riskTipsText1;
	
	/**
	 * Zero-based index into testList for the question on screen.
	 */
	private int currentIndex;
	/**
	 * Equal to testList.size(), because each page holds one question.
	 */
	private int totalCount;
	private FundTestInfoData testInfo;
	private LayoutInflater inflater;
	private AnswerAdapter adapter;
	
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_risk_apt);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.bindViews();
		this.initViews();
		this.refreshData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void refreshData() {
		requestQuestions();
	}
	
	@Override
	protected void onRefresh() {
		
	}

	@Override
	protected void onLoadMore() {
		
	}
	
	/**智能投顾−风险测试
	 * 请求号 308，id 为 getriskquestion
	 * */
	protected void requestQuestions() {
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(308);
		requestContext.setId("getriskquestion");
		requestContext.setKeyValueDatas(keyValueDatas);
		addRequestToRequestCache(requestContext);
	}
	
	private void bindViews() {
		titleBackButton = findViewById(R.id.fund_titleBackBtn);
		titleShareButton = findViewById(R.id.fund_titleShareBtn);
		titleName = (TextView) findViewById(R.id.tv_titleName);
		titleRight = (TextView) findViewById(R.id.tv_titleRight);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		questionText = (TextView) findViewById(R.id.tv_question);
		previousButton = (TextView) findViewById(R.id.tv_previous);
		nextButton = (TextView) findViewById(R.id.tv_next);
		bottomContainer = findViewById(R.id.bottom_container);
		riskTypeText = (TextView) findViewById(R.id.tv_risk_type);
		riskTipsText1 = (TextView) findViewById(R.id.tv_risk_tips1);
		tipsText2 = (TextView) findViewById(R.id.tv_risk_tips2);
		inflater = LayoutInflater.from(this);
		listView5 = (PullToRefreshListView)findViewById(R.id.dataListView);
		
		titleBackButton.setOnClickListener(this);
		titleShareButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		bottomContainer.setOnClickListener(this);
	}

	private void initViews(){
		titleName.setText("风险测试");
		currentIndex = 0;
		// Reads the "resultTest" extra. When it is absent, an empty FundTestInfoData is used
		// instead of null.
		testInfo = (FundTestInfoData)getIntent().getSerializableExtra("resultTest");
		if(testInfo == null){
			testInfo = new FundTestInfoData();
		}
		rightIcon.setVisibility(View.GONE);
		titleRight.setText("重测");
		titleRight.setVisibility(View.VISIBLE);
		titleShareButton.setVisibility(View.VISIBLE);
		testList = new ArrayList<FundTestInfoData>();
		adapter = new AnswerAdapter();
		listView5.setPullRefreshEnabled(true);
		// The adapter is set on the inherited listView, not on listView5.
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		String action = FundActionParser.parseAction(result);
		// Only the getriskquestion action is handled; responses with any other action are ignored
		// here.
		if("getriskquestion".equals(action)){
			// 解析服务器返回数据
			FundRiskAptResponse response = FundJsonResolver.parseFundRiskApt(result);
			// A null or empty question list changes nothing and does not stop the refresh
			// indicator.
			if(response != null && response.getTestList() != null && response.getTestList().size() > 0){
				refreshListView.setVisibility(View.VISIBLE);
				testList = response.getTestList();
				this.stopRefreshing();
				
				this.onQuestionsLoaded(response);
			}
		}
	}
	
	private void onQuestionsLoaded(FundRiskAptResponse response) {
		// Dividing by 1 reflects one question per page. For example, 10 questions give totalCount
		// 10, with a last index of 9.
		totalCount = testList.size() / 1; //每页显示一题
		this.showCurrentQuestion();
	}
	
	private void showCurrentQuestion() {
		// Needs currentIndex to be smaller than testList.size(). The share button resets the index
		// to 0 before reloading, so a new list starts from its first question.
		FundTestInfoData data = testList.get(currentIndex);
		questionText.setText(data.getQuestion());
		answerList = testList.get(currentIndex).getAnswerList();
		// Makes the list re-read answerList, which now points at the current question's answers.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onItemClick2(int position) {
		
	}
	
	@Override
	protected void goBack() {
		finish();
		super.goBack();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == R.id.fund_titleBackBtn) {
			finish();
		} else if (id == R.id.fund_titleShareBtn) {
			// Resets the index before the request so the reloaded questions are shown from the
			// start.
			currentIndex = 0;
			this.requestQuestions();
		} else if (id == R.id.tv_previous) {
			// Steps back one question while not at the first one, shows it and updates the
			// button visibility.
			if (currentIndex > 0) {
				currentIndex--;
				nextButton.setVisibility(View.VISIBLE);
				this.showCurrentQuestion();
			}
			if (currentIndex == 0) {
				previousButton.setVisibility(View.GONE);
			} else {
				previousButton.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.tv_next) {
			// For example, with totalCount 5 and index 3, a tap moves to 4, and 4 == totalCount −
			// 1 then hides next. With no data, totalCount is 0, so the index stays 0 and next
			// remains visible.
			if (currentIndex < totalCount - 1) {
				currentIndex++;
				previousButton.setVisibility(View.VISIBLE);
				this.showCurrentQuestion();
			}
			// Once the index reaches the last question, the next button is hidden.
			if (currentIndex == totalCount - 1) {
				nextButton.setVisibility(View.GONE);
			} else {
				nextButton.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.bottom_container) {
			// Opens the recommendation list with an empty request context.
			this.moveNextActivity(FundRecommendListActivity.class, new ActivityRequestContext());
		}
	}

	/**
	 * Caches a row's icon and title views in the convertView tag so recycled rows skip
	 * findViewById.
	 */
	class AnswerViewHolder {
		ImageView iconView;
		TextView titleView;
	}

	class AnswerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null or empty answerList gives a count of 0.
			return answerList != null && answerList.size() > 0 ? answerList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return answerList != null && answerList.size() > 0 ? answerList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AnswerViewHolder holder = null;
			if (convertView == null) {
				holder = new AnswerViewHolder();
				// Inflated without a parent, so the row has no parent layout params when it is
				// inflated.
				convertView = inflater.inflate(R.layout.item_fund_risk_apt, null);
				holder.iconView = (ImageView) convertView.findViewById(R.id.iv_flag);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (AnswerViewHolder) convertView.getTag();
			}
			FundTestInfoData.AnswerInfo data = answerList.get(position);
			// Every answer row gets the same icon, whatever the answer is.
			holder.iconView.setImageResource(R.drawable.icon_arrow_left);
			holder.titleView.setText(data.getAnswer());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (answerList != null && answerList.size() == 0) {
						return;
					}
				}
			});
			return convertView;
		}
	}

}
