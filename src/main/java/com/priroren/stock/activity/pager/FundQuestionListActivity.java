/*
 * Shows a list of common questions whose answers expand and collapse when tapped, with a contact
 * line at the bottom that dials the number after the colon. One request (ID 379, no parameters)
 * fills the title, the contact text and the list, or shows an empty-state view when there are no
 * questions. A row tap posts a message to the handler, which flips that entry's show flag and
 * redraws the adapter, so the expand state lives in the data objects rather than in the views.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.priroren.stock.data.entity.FundAdjustListResponse;
import com.priroren.stock.data.entity.FundAdjustListResponse.FundAdjustData;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************************************************************
 *  常见问题列表页
 **********************************************************************************************************************/

public class FundQuestionListActivity extends SystemBasicListActivity implements View.OnClickListener {

	private View headerQuestionList;
    private LayoutInflater inflater;
    private TextView titleName;
    private View titleBackBtn;
    private View titleShareBtn;
    private TextView noFoundText;
    private View noFoundContainer;
    private View bottomContainer;
    private TextView bottomText;
    
    /**
     * Starts as an empty list so the adapter reports zero rows before the response, then is
     * replaced by the response's question list.
     */
    private List<FundAdjustData> adjustList;
    private FundAdjustListResponse adjustResponse;
    
    /**
     * Used only when the result for request code 1004 comes back OK and moveFundBindStep returns
     * false.
     */
    FundRealCompoundData dealData;
    private QuestionAdapter adapter;
    
    /**
     * Message 1 toggles the entry at index arg1; arg1 is the adapter position from getView, which
     * the list header does not offset.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                int arg1 = msg.arg1;
                adjustList.get(arg1).setShowData(!adjustList.get(arg1).isShowData());
                adapter.notifyDataSetChanged();
            break;
            }
        };
    };

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_question_list);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initViews must run first, since initList writes into the title and no-found views it
		// finds.
		super.onCreate(savedInstanceState);
		initViews();
		initList();
		refreshData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void refreshData() {
	    requestQuestionList();
	}

    @Override
    protected void onRefresh() {
        refreshData();
    }

    /**
     * The question request carries no paging values, so load-more has nothing to fetch.
     */
    @Override
    protected void onLoadMore() {

    }

    /**
     * No action id is set here; updateViewData recognises the reply by request ID 379 alone.
     */
    private void requestQuestionList() {
        List<KeyValueData> dataList = new ArrayList<KeyValueData>();
        ActivityRequestContext requestCache = new ActivityRequestContext();
        requestCache.setRequestID(379);
        requestCache.setKeyValueDatas(dataList);
        addRequestToRequestCache(requestCache);
    }
		
	private void initViews() {
	    
	    titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        
        inflater = LayoutInflater.from(this);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);
        noFoundContainer = findViewById(R.id.no_found_container);
        bottomContainer = findViewById(R.id.bottom_container);
        bottomText = (TextView) findViewById(R.id.tv_bottom);
        
        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        bottomContainer.setOnClickListener(this);
	}
	
	private void initList() {
	    
	    // The header stays hidden until a non-empty response arrives.
	    View view = LayoutInflater.from(this).inflate(R.layout.header_fund_question_list, null);
	    headerQuestionList = view.findViewById(R.id.header_question_list);
	    
	    titleName.setText("常见问题");
        titleShareBtn.setVisibility(View.GONE);
        noFoundText.setText("暂时没有常见问题");
        listView.setDivider(null);
	    
	    adjustList = new ArrayList<FundAdjustData>();
	    adapter = new QuestionAdapter();
	    refreshListView.setPullRefreshEnabled(true);
	    listView.setAdapter(adapter);
	    listView.addHeaderView(view);
        headerQuestionList.setVisibility(View.GONE);
	}
	
	class QuestionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Guards against a null list, as a response could hand back one.
            return adjustList == null ? 0 : adjustList.size();
        }

        @Override
        public Object getItem(int position) {
            return adjustList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the view-holder pattern; rows are reused, so every visible property is reset on
         * each bind.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            
            ViewHolder tag;
            if (convertView == null) {
                tag = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_fund_question_list, null);
                tag.anchorBlank = convertView.findViewById(R.id.anchor_blank);
                tag.dataContainer = convertView.findViewById(R.id.data_container);
                tag.contentContainer = convertView.findViewById(R.id.content_container);
                tag.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                tag.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                tag.flagIcon = (ImageView) convertView.findViewById(R.id.iv_flag);
                convertView.setTag(tag);
            } else {
                tag = (ViewHolder) convertView.getTag();
            }
            
            FundAdjustData adjustData = adjustList.get(position);
            tag.titleText.setText(adjustData.getQuestion());
            tag.contentText.setText(adjustData.getAnswer());
            tag.dataContainer.setVisibility(View.VISIBLE);
            
            // Expanded rows show the up arrow and the answer; collapsed rows show the down arrow
            // and hide it.
            if(adjustData.isShowData()){
                tag.flagIcon.setImageResource(R.drawable.icon_arrow_top);
                tag.contentContainer.setVisibility(View.VISIBLE);
            }else{
                tag.flagIcon.setImageResource(R.drawable.icon_arrow_down);
                tag.contentContainer.setVisibility(View.GONE);
            }
            
            // The listener is reattached on every bind so it captures this row's position instead
            // of the position of whatever row the view last showed.
            tag.dataContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // 切换该条目的展开状态
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1=position;
                    handler.sendMessage(msg);
                }
            });
            return convertView;
        }
	}
	
    class ViewHolder {
        View anchorBlank, dataContainer,contentContainer;
        TextView titleText, contentText;
        ImageView flagIcon;
    }

	@Override
	protected void updateViewData(int requestID, String jsonContent) {
	    if(requestID == 379){
	        FundAdjustListResponse fundAdjustListResponse = CommonResponseParser.fromJson2(jsonContent, FundAdjustListResponse.class);
	        if (fundAdjustListResponse != null) {
	        	adjustResponse = fundAdjustListResponse;
                titleName.setText(fundAdjustListResponse.getTitle());
                bottomText.setText(adjustResponse.getTel());
                
                // A null or empty question list hides the list and its header and shows the
                // empty-state text set in initList.
                if (adjustResponse.getQuestionData()==null || adjustResponse.getQuestionData().size()<=0) {
                	
                	refreshListView.setVisibility(View.GONE);
                    headerQuestionList.setVisibility(View.GONE);
                    noFoundContainer.setVisibility(View.VISIBLE);
                } else {
                	
                	refreshListView.setVisibility(View.VISIBLE);
                    headerQuestionList.setVisibility(View.VISIBLE);
                    noFoundContainer.setVisibility(View.GONE);
                    // Swaps the adapter's list reference; later handler toggles act on this new
                    // list.
                    adjustList = adjustResponse.getQuestionData();
                	adapter.notifyDataSetChanged();
                    stopLoadMore();
				}
	        }
	    }
	}

	
    @Override
    protected void onItemClick2(int position) {

    }

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);

		switch (v.getId()) {

		case R.id.fund_titleBackBtn:
			finish();
			break;
			
		case R.id.fund_titleShareBtn:
		    break;
		    
        case R.id.bottom_container:
            // Dials whatever follows the first full-width colon; for "A：B" index is 1 and the
            // dialled text is "B", and with no colon indexOf gives -1, so the whole text is
            // dialled.
            String text = bottomText.getText().toString();
            if (!StringUtils.isEmpty(text)) {
                int index = text.indexOf("：");
                text = text.substring(index + 1, text.length());
                ViewUtil.dialPhone(FundQuestionListActivity.this,text);
            }
            break;
        default:
			break;
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 1004 continues; if moveFundBindStep returns false,
        // the operate tab opens for dealData instead.
        if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {
                boolean moveFundBindStep = moveFundBindStep();
                if (!moveFundBindStep) {
                    FundNavigator.openTabOperate(dealData, 1, 1002);
                }
            }
        }
    }
}
