/*
 * Shows a ranking of users that the guide suggests following and lets the user follow one, follow
 * all, or move on to the main screen. The ranking arrives as request 97, is stored in rankingList
 * and drawn by the inner adapter. Each row's follow button shares the activity's click listener. A
 * single-row follow sends request 46 and remembers the row in pendingPosition, so its response can
 * mark that row. Follow-all sends request 98 with every listed ID. When it succeeds, it marks all
 * rows and leaves for the main group, as the next button also does.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.entity.GeniusRankingData;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.GeniusDataResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.ToastTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 近期最受好评牛人 引导一
 *
 */
public class Guide1Activity extends SystemBasicListActivity {
    /**
     * The adapter and both handlers read this field. showRankingData swaps in a new reference
     * instead of copying items, so the adapter sees new data after notifyDataSetChanged.
     */
    private List<GeniusRankingData> rankingList = new ArrayList<GeniusRankingData>();//牛人榜数据
    private GeniusRankingAdapter adapter;

    private TextView   nextBtn;

    private TextView addAllBtn;//全部 关注
    /**
     * Row index of the latest per-row follow click, read again when the request-46 response
     * arrives. A second click before that response overwrites it, so only the last clicked row
     * gets marked.
     */
    private int pendingPosition;

    @Override
    protected void setLayout() {
        setContentView(R.layout.guidegenius);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("近期最受好评牛人");
        titleBackBtn.setVisibility(View.GONE);

        addAllBtn = (TextView) findViewById(R.id.addAllUserBtn);
        nextBtn = (TextView) findViewById(R.id.nextBtn);

        addAllBtn.setOnClickListener(clickListener);
        nextBtn.setOnClickListener(clickListener);

        adapter = new GeniusRankingAdapter(Guide1Activity.this);
        listView.setAdapter(adapter);

        // Shows the base class's dialog 0, then queues the first ranking request. Its result comes
        // back through updateViewData with request ID 97.
        showDialog(0);
        refreshData();
    }

    /**
     * Handles both bottom buttons and every row's follow button, which the adapter binds to this
     * same listener, dispatching on the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.nextBtn:{
                    // Opens the main group first. A user who is not logged in is passed to
                    // saveUserFirst. finish() then takes this guide off the back stack.
                    moveNextActivity(MainActivityGroup.class, null);
                    if(!UserManager.isLoggedIn()) {
                        UserManager.saveUserFirst(Guide1Activity.this);
                    }
                    MobclickAgent.onEvent(Guide1Activity.this, "guide_genius_next");
                    finish();
                }
                break;
                case R.id.addAllUserBtn: {
                    MobclickAgent.onEvent(Guide1Activity.this, "guide_genius_addAll");
                    if(!UserManager.checkLoginTo(Guide1Activity.this, 1)) {
                        if(rankingList != null && rankingList.size() > 0) {
                            // Follow-all request 98 carries every listed user ID joined by commas.
                            // For example, IDs 11, 12 and 13 give "11,12,13". Nothing is sent
                            // while the list is empty.
                            ActivityRequestContext reqContext = new ActivityRequestContext();
                            reqContext.setRequestID(98);
                            String userId = buildUserIds(rankingList);
                            reqContext.setUserId(userId);

                            addRequestToRequestCache(reqContext);
                        }
                    }
                }
                break;
                case R.id.addUserBtn: {
                    MobclickAgent.onEvent(Guide1Activity.this, "guide_genius_adduser");
                    if(!UserManager.checkLoginTo(Guide1Activity.this, 1)) {
                        // The index comes from the tag set in getView. It is stored before the
                        // range check, and an out-of-range value ends the click without a request.
                        pendingPosition = (Integer) v.getTag();
                        if(pendingPosition < 0 || pendingPosition >= rankingList.size()){
                            return;
                        }
                        GeniusRankingData rankingData = rankingList.get(pendingPosition);
                        // Rows already flagged as followed send nothing. The add request is
                        // answered in updateViewData under ID 46.
                        if (!rankingData.isAddUserBoo()) {
                            ActivityNavigator.requestAddOperation(46,"add",rankingData.getUserID());
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the guide can be left only through the next button or a successful
        // follow-all.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showRankingData(List<GeniusRankingData> rankingList) {
        this.rankingList = rankingList;

        // Redraws from the new list, then ends the pull-to-refresh indicator.
        adapter.notifyDataSetChanged();
        stopRefreshing();
    }

    @Override
    protected void updateViewData(int requestId, String content) {
        super.updateViewData(requestId, content);
        // An empty or unparsable ranking leaves the previous rows on screen. Load-more is stopped
        // in every case.
        if (requestId == 97) {
            List<GeniusRankingData> itemList = GeniusDataResolver.parseUserRankingList(content);
            stopLoadMore();
            if (itemList != null && itemList.size() > 0) {
                showRankingData(itemList);
            }

        } else if (requestId==46) {
            // Success requires the parsed message to equal the success text exactly. The row at
            // pendingPosition is then flagged and redrawn. An index no longer in range, for
            // example after the list was replaced, is dropped with no toast.
            UserData userData= ApiResponseParser.parseLoginResponse(content);
            if (userData==null) {
                ToastTool.showToast("关注失败");
            } else if ("成功".equals(userData.getMessage())) {
                if(pendingPosition < 0 || pendingPosition >= rankingList.size()){
                    return;
                }
                GeniusRankingData rankingData=rankingList.get(pendingPosition);
                rankingData.setAddUserBoo(true);
                rankingList.set(pendingPosition,rankingData);
                adapter.notifyDataSetChanged();
                ToastTool.showToast("关注成功");
            }else {
                ToastTool.showToast("关注失败");
            }
        } else if (requestId==98){
            //全部关注
            UserData userData= ApiResponseParser.parseLoginResponse(content);

            // Follow-all checks the result field for "1" rather than the message. A null parse
            // shows no toast at all.
            if(userData != null){
                String result = userData.getResult();
                if(result != null && "1".equals(result)) {
                    // Flags every row in place, so the adapter draws each button with the followed
                    // label before the guide moves on.
                    for(int i = 0; i < rankingList.size(); i++){
                        GeniusRankingData data = rankingList.get(i);
                        data.setAddUserBoo(true);
                    }
                    adapter.notifyDataSetChanged();
                    ToastTool.showToast("关注成功");

                    moveNextActivity(MainActivityGroup.class, null);
                    finish();
                } else {
                    ToastTool.showToast("关注失败");
                }
            }
        }
    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {

    }
    @Override
    protected void onItemClick2(int position) {

    }

    @Override
    protected void refreshData() {
        // Request 97 carries no parameters. It is sent at start and on every pull-to-refresh.
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setRequestID(97);
        addRequestToRequestCache(reqContext);
    }

    /**
     * Joins IDs with commas and skips the separator after the last index (len - 1). Three rows
     * give two commas; null or empty input gives an empty string.
     */
    private String buildUserIds(List<GeniusRankingData> rankingList){
        if(rankingList == null){
            return "";
        }

        StringBuffer buff = new StringBuffer();
        int len = rankingList.size();
        for(int i = 0; i < len; i++){
            GeniusRankingData rankingData = rankingList.get(i);
            buff.append(rankingData.getUserID());

            if(i != len - 1){
                buff.append(",");
            }
        }

        return buff.toString();
    }

    /**
     * Reads the activity's rankingList field directly, so count and rows always follow the current
     * reference. getItem and getItemId return fixed placeholders.
     */
    private class GeniusRankingAdapter extends BaseAdapter {
        private LayoutInflater		inflater;

        public GeniusRankingAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return rankingList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GeniusRankingViewHolder vh;
            // Inflates a row and caches its views in a holder stored as the tag. Recycled rows
            // skip the lookups and reuse the holder.
            if (convertView == null) {
                vh = new GeniusRankingViewHolder();
                convertView = inflater.inflate(R.layout.guidegeniusitem, null);

                vh.userLogo = (SmartImageView) convertView.findViewById(R.id.userImg);
                vh.userName = (TextView) convertView.findViewById(R.id.userName);

                vh.rateValue = (TextView) convertView.findViewById(R.id.rateValue);
                vh.rateText = (TextView) convertView.findViewById(R.id.rateText);

                vh.addUserBtn = (Button) convertView.findViewById(R.id.addUserBtn);

                vh.mRateText = (TextView) convertView.findViewById(R.id.mRateText);
                vh.mRateValue = (TextView) convertView.findViewById(R.id.mRateValue);

                vh.winText = (TextView) convertView.findViewById(R.id.winText);
                vh.winValue = (TextView) convertView.findViewById(R.id.winValue);

                vh.pText = (TextView) convertView.findViewById(R.id.pText);
                vh.pValue = (TextView) convertView.findViewById(R.id.pValue);

                convertView.setTag(vh);
            } else {
                vh = (GeniusRankingViewHolder) convertView.getTag();
            }

            GeniusRankingData rankingData = rankingList.get(position);

            vh.userLogo.setImageUrl(rankingData.getLogoPhotoUrl(),R.drawable.user_male);
            vh.userName.setText(rankingData.getUserName());

            vh.rateText.setText(rankingData.getYieldTitle());
            // Each value's colour comes from its own text through colorByChangeText, and the shown
            // text goes through stripSign. The position value below uses a fixed colour instead.
            vh.rateValue.setTextColor(StockFormatter.colorByChangeText(rankingData.getYield()));
            vh.rateValue.setText(StockFormatter.stripSign(rankingData.getYield()));

            vh.mRateText.setText(rankingData.getMonthYieldTitle());
            vh.mRateValue.setTextColor(StockFormatter.colorByChangeText(rankingData.getMonthYield()));
            vh.mRateValue.setText(StockFormatter.stripSign(rankingData.getMonthYield()));

            vh.winText.setText(rankingData.getWinRatioTitle());
            vh.winValue.setTextColor(StockFormatter.colorByChangeText(rankingData.getWinRatio()));
            vh.winValue.setText(StockFormatter.stripSign(rankingData.getWinRatio()));

            vh.pText.setText(rankingData.getPositionTitle());
            vh.pValue.setTextColor(0xFFFF4C51);
            vh.pValue.setText(StockFormatter.stripSign(rankingData.getPosition()));

            // Both branches set the label because a recycled row may carry the other state.
            if(rankingData.isAddUserBoo()) {
                vh.addUserBtn.setText("已关注");
            } else {
                vh.addUserBtn.setText( "+关注");
            }
            // The tag must be reset on every bind because recycled rows change position. The click
            // handler reads it as an Integer.
            vh.addUserBtn.setTag(position);
            vh.addUserBtn.setOnClickListener(clickListener);
            return convertView;
        }
    }

    /**
     * Plain holder, so the findViewById lookups run once per inflated row.
     */
    public final class GeniusRankingViewHolder {
        SmartImageView userLogo;
        TextView userName;

        TextView rateValue;
        TextView rateText;

        TextView mRateText;
        TextView mRateValue;

        TextView winText;
        TextView winValue;

        TextView pText;
        TextView pValue;

        Button addUserBtn;
    }
}
