/*
 * Shows a paged, pull-to-refresh list of ask-stock questions whose kind comes from the
 * questionType argument set by newInstance. loadQuestions queues a request through subActivity, ID
 * 440 for type "1" and 441 for type "2", and onRequestMessage receives the reply, replacing the
 * list on page 1 and appending later pages. pageIndex is shared state: refresh resets it,
 * load-more bumps it, and the reply handler reads it to choose replace or append. Tapping a row
 * clears its unread badge and opens the chat for that question; for type "1" a result with code
 * 1000 updates that row's assign ID.
 */
package com.priroren.stock.fragment.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.main.MyTabActivity;
import com.priroren.stock.activity.pager.AskStockChatGeniusActivity;
import com.priroren.stock.activity.pager.AskStockQuestionListActivity;
import com.priroren.stock.data.entity.AskStockQuestionResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.AskStockNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.RoundImageView;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

//博问问题列表
public class AskStockQuestionFragment extends BaseRecyclerLazyFragment {

    /**
     * Pages are 1-based; onListRefresh resets to 1 and onListLoadMore increments before requesting.
     */
    int pageIndex = 1;
    /**
     * Sent with every request and compared with the returned count; a page shorter than this, e.g.
     * 7 of 10, ends paging.
     */
    int pageSize = 10;
    //1:个人提问列表   2：博主回复列表
    String questionType = "";

    AskStockQuestionResponse questionResponse;

    QuestionAdapter questionAdapter;


    public static final AskStockQuestionFragment newInstance(String questionType) {

        AskStockQuestionFragment fragment = new AskStockQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("questionType",questionType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments questionType stays empty, so neither the "1" nor the "2" branch in
        // loadQuestions or onListItemClick matches.
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionType = bundle.getString("questionType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.recyclerview_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setFocusableInTouchMode(false);

        questionAdapter = new QuestionAdapter(getActivity());
        // The LRecyclerViewAdapter wrapper is what the list shows, while data changes are made on
        // questionAdapter, which it wraps.
        adapter = new LRecyclerViewAdapter(questionAdapter);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshProgressStyle(-1);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        setItemClickEnabled(true);
    }


    /**
     * Builds the paging parameters and queues one request; nothing is returned here, and the reply
     * is handled in onRequestMessage, which matches on the same IDs.
     */
    private void loadQuestions(){
        int requestID =0;
        if("1".equals(questionType)){
            requestID = 440;
        }else if("2".equals(questionType)){
            // Type "2" also hides the host's owner red dot and clears the global unread flag, so
            // the host must be an AskStockQuestionListActivity or the cast throws.
            requestID = 441;
            ((AskStockQuestionListActivity)getActivity()).ownerRedDot.setVisibility(View.GONE);
            MyTabActivity.hasUnreadOwnerQuestion = false;
        }
        List<KeyValueData> list = new ArrayList<>();
        // Page numbers travel as strings, e.g. pageIndex 3 becomes "3".
        list.add(new KeyValueData("pageIndex", "" + pageIndex));
        list.add(new KeyValueData("pageSize", "" + pageSize));
        list.add(new KeyValueData("type", questionType));
        list.add(new KeyValueData("userToken", UserManager.getToken()));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(requestID);
        activityRequestContext.setKeyValueDatas(list);
        subActivity.addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void loadData() {
        // Requests only once the activity exists and the fragment is visible, so hidden tabs do
        // not load.
        if(activityCreated && isVisibleToUser){
            loadQuestions();
        }
    }

    @Override
    protected void onListRefresh() {
        // Back to the first page, and load-more is re-enabled because an earlier short page may
        // have switched it off.
        pageIndex = 1;
        enableLoadMore();
        loadQuestions();
    }

    @Override
    protected void onListLoadMore() {
        pageIndex++;
        loadQuestions();
    }

    @Override
    protected void onListItemClick(int position) {

        // position indexes questionAdapter's own data list directly.
        AskStockQuestionResponse.QuestionItem item = (AskStockQuestionResponse.QuestionItem)questionAdapter.getDataList().get(position);
        // An empty unread count makes onBindViewHolder hide the badge when the row is redrawn by
        // the next line.
        item.setUnReadCount("");
        questionAdapter.notifyItemChanged(position);
        if("1".equals(questionType)){
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setId(item.getQuestionId());
            requestContext.setRelationId(item.getAssignId());
            requestContext.setType(1);

            Intent intent = new Intent();
            if(requestContext!=null){
                Bundle bundle = new Bundle();
                bundle.putSerializable("initRequest",requestContext);
                intent.putExtras(bundle);
            }
            intent.setClass(getActivity(), AskStockChatGeniusActivity.class);
            // Started from the activity with request code 1000, so the result reaches
            // onActivityResult here only if the host activity passes it on.
            getActivity().startActivityForResult(intent,1000);
        }else if("2".equals(questionType)){
            AskStockNavigator.openAskStockChatGenius((SystemBasicActivity)getActivity(), item.getQuestionId(), item.getAssignId(),true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result with code 1000 and RESULT_OK is handled; data must then carry a non-null
        // questionID, since equals is called on it.
        if(requestCode == 1000){
            if(resultCode == getActivity().RESULT_OK){

                String questionID = data.getStringExtra("questionID");
                String assignID = data.getStringExtra("assignID");
                // Updates the first row whose question ID matches and redraws only that row; with
                // no match the list is unchanged.
                for(int i =0;i<questionAdapter.getDataList().size();i++){

                    AskStockQuestionResponse.QuestionItem item = (AskStockQuestionResponse.QuestionItem)questionAdapter.getDataList().get(i);
                    if(questionID.equals(item.getQuestionId())){
                        item.setAssignId(assignID);
                        questionAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onRequestMessage(int requestID, String responseMsg) {

        // Only the two question-list request IDs are handled; any other reply is ignored here.
        if(requestID == 440 || requestID == 441){
            // Called before any early return, so it runs for every reply with these IDs, including
            // empty or unparseable ones.
            resetLoadingState();
            questionResponse = CommonResponseParser.fromJson2(responseMsg,AskStockQuestionResponse.class);
            // A null at any level leaves the current list and load-more state untouched.
            if(questionResponse==null ||questionResponse.getQuestionInfo()==null ||questionResponse.getQuestionInfo().getQuestionList()==null){
                return ;
            }
            List<AskStockQuestionResponse.QuestionItem> itemList = questionResponse.getQuestionInfo().getQuestionList();
            // Page 1 replaces the list (first load or refresh); later pages are appended.
            if(pageIndex<=1){
                questionAdapter.setDataList(itemList);
            }else{
                questionAdapter.addAll(itemList);
            }
            // With pageSize 10, a reply of 4 items disables load-more; a full 10 allows another
            // request, and if that page is empty its size 0 then disables it.
            if(itemList.size()<pageSize){
                disableLoadMore();
            }
        }
    }


    /**
     * Holds the views of one ask_stock_question_item row so binding does not look them up again.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder{
        RoundImageView avatar;
        TextView userName;
        TextView timeText;
        TextView msgNum;
        TextView questionInfo;

        public QuestionViewHolder(View view) {
            super(view);
            avatar = (RoundImageView) view.findViewById(R.id.user_img);
            userName = (TextView)view.findViewById(R.id.username_tv);
            timeText = (TextView)view.findViewById(R.id.time_tv);
            msgNum = (TextView)view.findViewById(R.id.msg_num_tv);
            questionInfo = (TextView)view.findViewById(R.id.question_info_tv);
        }
    }
    /**
     * mContext and mDataList are inherited from RecyclerListBaseAdapter; this class only creates
     * and fills rows.
     */
    class QuestionAdapter extends RecyclerListBaseAdapter {

        public QuestionAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new QuestionViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.ask_stock_question_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            AskStockQuestionResponse.QuestionItem item = (AskStockQuestionResponse.QuestionItem)mDataList.get(position);
            QuestionViewHolder vh = (QuestionViewHolder)holder;

            StringUtils.loadImage(item.getUserLogoUrl(),vh.avatar,R.drawable.user_male);

            vh.userName.setText(item.getUserName());
            vh.timeText.setText(item.getAddTime());
            vh.questionInfo.setText(item.getContent());

            // Both branches set visibility, so a recycled row never keeps an old badge; "0" or
            // empty hides it, while e.g. "3" shows "3".
            if(StringUtils.isEmpty(item.getUnReadCount()) || "0".equals(item.getUnReadCount())){
                vh.msgNum.setVisibility(View.GONE);
            }else{
                vh.msgNum.setVisibility(View.VISIBLE);
                vh.msgNum.setText(item.getUnReadCount());
            }
        }
    }
}
