/*
 * Shows another user's plan list in a pull-to-refresh list, with a statistics header and a follow
 * row that can also float above the list. setupView builds the adapter and the three extra views
 * once. onResume, pull-to-refresh and load-more all go through requestNoteList, which queues
 * request 324 on the host activity, and the answers come back through handleResponse. The flags
 * noteListLoaded and relationLoaded gate refreshHeaders, so headers are only rebuilt once both the
 * list answer and the relation answer (request 68) have been parsed. The relation string sets the
 * follow button's look, decides whether the follow row is a list header, and picks whether
 * addClickListener sends "add" or "del" under request 46.
 */
package com.priroren.stock.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.data.entity.FriendData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.NoteList;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.NoteResolver;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.BaseListAdapter;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人的方案列表
 */
public class OtherNoteListFragment extends SystemBasicListFragment {
    /**
     * Backing list for the adapter. On page 1, setPlanListData replaces this list object with the
     * response's list; later pages are appended to it. onListItemClick indexes into it.
     */
    private List<NoteList.PlanListDataBean> planListData = new ArrayList<>();
    /**
     * Key/value rows from the latest list answer; fillHeaderItems turns each entry into one row
     * inside headerLayout.
     */
    private List<NoteList.PlanStaDataBean> planStaDataList;
    private PlanListAdapter adapter;
    private FrameLayout listParentLayout;
    /**
     * A second copy of the follow row, added to the FrameLayout above the list. It is shown while
     * the in-list follow row has scrolled out of view.
     */
    private View floatingUserView;
    private TextView floatDesc;
    private ImageView floatAvatar;
    private TextView floatUserName;
    private Button floatAddButton;
    /**
     * 1-based page number sent with request 324; handleResponse treats any value above 1 as a
     * load-more answer and appends it.
     */
    private int page = 1;
    private String uid;
    /**
     * Relation code from request 68. "1" and "2" are handled as an existing follow: the follow row
     * is hidden and the button sends "del". It starts at "0", which takes the not-following
     * branches.
     */
    private String relation = "0";
    private NoteList.NoteListUserInfo userInfo;
    private String accountId;
    public String url;
    private LinearLayout headerLayout;
    private View headerView;
    private ImageView headerAvatar;
    private TextView headerDesc;
    private TextView headerUserName;
    private Button headerAddButton;
    /**
     * Written by the list's scroll listener and read by the header row's scroll-change listener to
     * decide whether the floating row shows.
     */
    private int firstVisibleItem;//可见的第一个位置
    private View headerUserView;

    /**
     * Set when the relation answer (68) and the list answer (324) are first parsed. Neither flag
     * is ever reset, so later answers rebuild the headers straight away.
     */
    private boolean relationLoaded = false;
    private boolean noteListLoaded = false;

    /**
     * A null or empty uid is not stored, so setupView later reads null from the arguments.
     */
    public static OtherNoteListFragment newInstance(String uid) {
        OtherNoteListFragment fragment = new OtherNoteListFragment();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(uid)) {
            args.putString("uid", uid);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.commonlist_fragment, container, false);
        // refreshLayout is a base-class field. listParentLayout is the FrameLayout that later
        // receives the floating follow row on top of the list.
        refreshLayout = (PullToRefreshListView) view.findViewById(R.id.dataListView);
        listParentLayout = (FrameLayout) view.findViewById(R.id.dataListViewParentLayout);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;//设置自己占满空间

        setupView();
    }

    /**
     * Reads the uid argument and binds the adapter to the current planListData list. It also
     * builds the floating row, the statistics header and the header follow row; none of them is
     * added as a list header here, which is left to refreshHeaders.
     */
    private void setupView() {
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
        }
        adapter = new PlanListAdapter();
        adapter.setData(planListData);
        listView.setDivider(null);//分割线去除
        // Lets rows scroll through the list's padding instead of being clipped at its edge.
        listView.setClipToPadding(false);
        listView.setHeaderDividersEnabled(false);
        listView.setAdapter(adapter);

        initFloatUserView();//初始化滑动悬浮时的UserView
        initHeaderView();
        initHeaderUserView();
        adapter.notifyDataSetChanged();
    }

    /**
     * listView is passed only for layout params and the view is not attached to it; it is added to
     * listParentLayout so it overlays the list, starting GONE.
     */
    private void initFloatUserView() {
        floatingUserView = LayoutInflater.from(getContext()).inflate(R.layout.stick_user_layout, listView, false);
        floatingUserView.setVisibility(View.GONE);
        listParentLayout.addView(floatingUserView);
        floatAvatar = (ImageView) floatingUserView.findViewById(R.id.imgUserAvatar);
        floatDesc = (TextView) floatingUserView.findViewById(R.id.tvDesc);
        floatDesc.setText("关注Ta，了解最新最赚钱的投资方案");
        floatUserName = (TextView) floatingUserView.findViewById(R.id.tvUserName);
        floatAddButton = (Button) floatingUserView.findViewById(R.id.addButton);
        // Both follow buttons share addClickListener. Both rows come from the same layout, so each
        // button has the R.id.addButton id that the listener switches on.
        floatAddButton.setOnClickListener(addClickListener);
    }

    /**
     * 初始化HeaderUserView
     */
    private void initHeaderUserView() {
        headerUserView = LayoutInflater.from(getContext()).inflate(R.layout.stick_user_layout, listView, false);
        headerUserName = (TextView) headerUserView.findViewById(R.id.tvUserName);
        headerDesc = (TextView) headerUserView.findViewById(R.id.tvDesc);
        headerDesc.setText("关注Ta，了解最新最赚钱的投资方案");
        headerAvatar = (ImageView) headerUserView.findViewById(R.id.imgUserAvatar);
        headerAddButton = (Button) headerUserView.findViewById(R.id.addButton);

        // Runs on every scroll change in the view tree. The floating row is always hidden when
        // relation is "1" or "2". Otherwise it shows once the header row's top is above zero or
        // the first visible position is past 0, and hides at the very top. Example:
        // firstVisibleItem 0 and header top -12 shows it; firstVisibleItem 0 and top 0 hides it.
        headerUserView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (TextUtils.equals("1", relation) || TextUtils.equals("2", relation)) {
                    floatingUserView.setVisibility(View.GONE);
                } else {
                    if (headerUserView.getTop() < 0) {
                        floatingUserView.setVisibility(View.VISIBLE);
                    } else {
                        if (firstVisibleItem > 0) {
                            floatingUserView.setVisibility(View.VISIBLE);
                        } else {
                            floatingUserView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // Only records the first visible position for the check above; scroll-state changes are
        // ignored.
        refreshLayout.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                OtherNoteListFragment.this.firstVisibleItem = firstVisibleItem;
            }
        });

        headerAddButton.setOnClickListener(addClickListener);
    }

    private void initHeaderView() {
        // Statistics header. Its LinearLayout is refilled by fillHeaderItems with one row per
        // PlanStaDataBean.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header_other_note, listView, false);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.header_layout);
    }


    /**
     * Every resume re-requests the relation and reloads from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }


    public void refresh() {
        // Requests the relation with an empty operation string. Its answer arrives as request 68,
        // sets relation and may rebuild the headers.
        ActivityNavigator.requestAddOperation(68, "", uid);
        page = 1;
        requestNoteList();
        if (listView != null) {
            // Jumps back to the top so the reloaded first page is shown from its start.
            listView.setSelection(0);
        }
    }

    /*
     * 获得列表数据
     * */
    private void requestNoteList() {
        // Builds request 324 with uid, the current page and a fixed page size of 20, all as
        // strings, and queues it on the host activity; the answer is handled later in
        // handleResponse. If activity is null, nothing is sent.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(324);
        requestContext.setCurPage(page);

        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("uid", uid + ""));
        keyValueDatas.add(new KeyValueData("page", page + ""));
        keyValueDatas.add(new KeyValueData("size", "20"));
        requestContext.setKeyValueDatas(keyValueDatas);

        if (activity != null) {
            activity.addRequestToRequestCache(requestContext);
        }

    }


    /**
     * Dispatches answers by request ID. For 324 it stores the account, url, user info and header
     * rows, then replaces the list on page 1 or appends on later pages. For 68 it stores the
     * relation and tries refreshHeaders. For 46 it shows the server message and asks for the
     * relation again.
     */
    public void handleResponse(int requestID, String resultStr) {
        if (requestID == 324) {
            NoteList noteList = NoteResolver.parseNoteList(resultStr);
            if (noteList == null) {
                // An answer that cannot be parsed leaves all fields and the list as they were.
                return;
            }

            accountId = noteList.getAccountID();
            url = noteList.getUrl();
            List<NoteList.PlanListDataBean> planListDataBeans = noteList.getPlanListData();
            userInfo = noteList.getUserInfo();
            planStaDataList = noteList.getPlanStaData();

            // Set before the headers are touched, so if the relation arrived first, refreshHeaders
            // below builds the headers from this response.
            noteListLoaded = true;

            if (page > 1) {//增加数据
                appendPlanListData(planListDataBeans);
            } else {
                // First page: ends the refresh and re-enables loading more, then replaces the
                // list. An empty first page hides both header views instead of building them.
                stopRefreshEnableLoad();
                setPlanListData(planListDataBeans);
                if (planListDataBeans == null || planListDataBeans.size() == 0) {
                    hideHeaders();
                } else {
                    headerView.setVisibility(View.VISIBLE);
                    refreshHeaders();
                }

            }
            // Applies after both branches. Any empty or null page, first or later, ends paging
            // here; for example, page 3 returning no rows.
            if (planListDataBeans == null || planListDataBeans.size() <= 0) {
                stopRefreshDisableLoad();
            }

            // The adapter is given planListData again because setPlanListData may have swapped in
            // a different list object.
            adapter.setData(planListData);
            adapter.notifyDataSetChanged();
        } else if (requestID == 68) {
            FriendData friendData = ApiResponseParser.parseRelationSigns(resultStr);
            if (friendData != null) {
                // Only a parsed answer marks the relation as loaded; a failed parse keeps the
                // previous relation value.
                relationLoaded = true;
                relation = friendData.getRelation();
                refreshHeaders();
            }

        } else if (requestID == 46) {//添加或删除关注
            UserData addOrDelOfFriendData = ApiResponseParser.parseLoginResponse(resultStr);

            if (addOrDelOfFriendData != null) {
                ToastTool.showToast(addOrDelOfFriendData.getMessage());
                // The relation is re-requested rather than flipped locally, so the button and rows
                // follow the server's answer.
                ActivityNavigator.requestAddOperation(68, "", uid);
            }
        }
    }

    /**
     * Does nothing until both answers are in. Both header views are removed first, so repeated
     * calls never add either twice. They are then re-added in a fixed order: the follow row first,
     * only when relation is not "1" or "2", then the statistics header.
     */
    private void refreshHeaders() {
        if (noteListLoaded && relationLoaded) {
            listView.removeHeaderView(headerUserView);
            listView.removeHeaderView(headerView);

            fillHeaderItems();//数据
            bindUserInfo();//关注视图逻辑


            if (TextUtils.equals("1", relation) || TextUtils.equals("2", relation)) {
                floatingUserView.setVisibility(View.GONE);
            } else {
                listView.addHeaderView(headerUserView);
                headerUserView.setVisibility(View.VISIBLE);
                // Shown at once here; the next scroll change re-evaluates it against the header
                // row's position.
                floatingUserView.setVisibility(View.VISIBLE);
            }
            listView.addHeaderView(headerView);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 数据覆盖
     */
    private void fillHeaderItems() {
        // Nothing is rebuilt when no header rows were received or the fragment is no longer added
        // to its activity.
        if (planStaDataList == null || !isAdded()) {
            return;
        }

        // Clears the rows from a previous response so the header shows only the latest entries.
        headerLayout.removeAllViews();
        for (NoteList.PlanStaDataBean planStaDataBean : planStaDataList) {
            View child = getLayoutInflater(null).inflate(R.layout.headr_note_item, headerLayout, false);
            TextView keyView = (TextView) child.findViewById(R.id.tv_header_key);
            TextView valueView = (TextView) child.findViewById(R.id.tv_header_value);
            keyView.setText(planStaDataBean.getKey());
            valueView.setText(planStaDataBean.getValue());

            headerLayout.addView(child);
        }
    }

    private void bindUserInfo() {
        // Without user info, the avatars, names and button look are left as they were.
        // updateFollowButton is only reached through this method.
        if (userInfo == null) {
            return;
        }
        // Both rows get identical content so the floating copy matches the in-list row it stands
        // in for.
        StringUtils.loadImage(userInfo.getImgUrl(), floatAvatar, R.drawable.user_male);
        StringUtils.loadImage(userInfo.getImgUrl(), headerAvatar, R.drawable.user_male);
        floatUserName.setText(userInfo.getUserName());
        headerUserName.setText(userInfo.getUserName());
        updateFollowButton();
    }

    /**
     * Both buttons always get the same background: one drawable for relation "1" or "2", another
     * for any other value.
     */
    private void updateFollowButton() {
        if (relation.equals("1") || relation.equals("2")) {
            floatAddButton.setBackgroundResource(R.drawable.stick_yiguanzhu);
            headerAddButton.setBackgroundResource(R.drawable.stick_yiguanzhu);
        } else {
            floatAddButton.setBackgroundResource(R.drawable.stick_guanzhu);
            headerAddButton.setBackgroundResource(R.drawable.stick_guanzhu);
        }
    }

    /**
     * Only hides the views and leaves them as list headers. handleResponse makes headerView
     * visible again, and refreshHeaders does the same for headerUserView.
     */
    private void hideHeaders() {
        headerView.setVisibility(View.GONE);
        headerUserView.setVisibility(View.GONE);
    }

    /**
     * Any relation other than "1" or "2" sends "add" with request 46, otherwise "del". The answer
     * is handled by the 46 branch of handleResponse.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // Reports the click to the instrumentation agent before handling it.
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.addButton:
                    if (!"1".equals(relation) && !"2".equals(relation)) {
                        ActivityNavigator.requestAddOperation(46, "add", uid);
                    } else {
                        ActivityNavigator.requestAddOperation(46, "del", uid);
                    }
                    break;
            }
        }
    };

    /**
     * Replaces the list object itself, so the adapter must be given planListData again afterwards,
     * as handleResponse does.
     */
    public void setPlanListData(List<NoteList.PlanListDataBean> planListData) {
        this.planListData = planListData;
        stopRefresh();
    }

    /**
     * Null pages are ignored. Rows go onto the current list object, which after page 1 is the list
     * taken from that response.
     */
    public void appendPlanListData(List<NoteList.PlanListDataBean> planListData) {
        if (planListData != null) {
            this.planListData.addAll(planListData);
        }
        stopRefresh();
    }


    @Override
    protected void onRefresh() {
        // A pull restarts from page 1, so handleResponse takes the replace branch.
        page = 1;
        requestNoteList();
    }

    @Override
    protected void onLoadMore() {
        // Advanced before the request so handleResponse sees a value above 1 and appends. For
        // example, after page 1, a load-more sends page=2.
        page++;
        requestNoteList();
    }

    @Override
    protected void onListItemClick(int position) {
        if (adapter.getItemViewType(position) == -999) {
            return;
        }
        // The position is treated as including header views, which are subtracted to index
        // planListData. With both headers present, position 2 maps to the first plan, and
        // positions 0 and 1 go below zero and are ignored.
        int tempPosition = position - listView.getHeaderViewsCount();
        if (tempPosition < 0) {
            return;
        }
        if (getActivity() instanceof SystemBasicActivity) {//条目点击
            NoteList.PlanListDataBean planListDataBean = planListData.get(tempPosition);
            if (planListDataBean != null) {
                ActivityNavigator.openNoteDetail(planListDataBean.getDelegateID() + "");
            }
        }

    }

    /**
     * Binds one plan per row from item_other_note, reusing row views through CommonViewHolder.
     */
    private class PlanListAdapter extends BaseListAdapter<NoteList.PlanListDataBean> {
        @Override
        protected CommonViewHolder createItemView(int position, View convertView, ViewGroup parent) {
            NoteList.PlanListDataBean item = (NoteList.PlanListDataBean) getItem(position);
            CommonViewHolder holder = CommonViewHolder.get(convertView, parent, R.layout.item_other_note);
            View topDivider = holder.findView(R.id.item_top_divider);
            View bottomDivider = holder.findView(R.id.item_bottom_divider);
            // The first row shows both dividers, the last row neither, and middle rows only the
            // bottom one. With a single row, position 0 is checked first, so both dividers show.
            if (position == 0) {
                topDivider.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
            } else if (position == getCount() - 1) {
                topDivider.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
            } else {
                topDivider.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.VISIBLE);

            }

            TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
            tvTitle.setText(item.getPlanName());//标题

            ImageView ivComplete = (ImageView) holder.findView(R.id.iv_complete);
            TextView tvProgress = (TextView) holder.findView(R.id.tv_progress);
            TextView tvProgress2 = (TextView) holder.findView(R.id.tv_progress);
            tvProgress2.setText(item.getPlanState());

            // 课程列表 用类型判断
            TextView tvCourseType = (TextView) holder.findView(R.id.courseType);
            // isShow picks the course tag style: "0" hides it, "1" uses the blue style, "2" the
            // red one. Any other value leaves the tag untouched.
            if (TextUtils.equals("0", item.getIsShow())) {
                tvCourseType.setVisibility(View.GONE);
            } else if (TextUtils.equals("1", item.getIsShow())) {
                tvCourseType.setVisibility(View.VISIBLE);
                tvCourseType.setText(item.getCourseTypeName());
                tvCourseType.setTextColor(getResources().getColorStateList(R.color.selector_white_blue));
                tvCourseType.setBackgroundResource(R.drawable.shape_button_transparent_blue);
            } else if (TextUtils.equals("2", item.getIsShow())) {
                tvCourseType.setVisibility(View.VISIBLE);
                tvCourseType.setText(item.getCourseTypeName());
                tvCourseType.setTextColor(getResources().getColorStateList(R.color.selector_white_red));
                tvCourseType.setBackgroundResource(R.drawable.shape_button_red_edge);
            }


            // stateCode chooses between an image tag (-2, -1, 2) and the progress text on a yellow
            // (0) or red (1) background. Other codes change neither view.
            if (item.getStateCode() == -2) {
                tvProgress.setVisibility(View.INVISIBLE);
                ivComplete.setVisibility(View.VISIBLE);
                ivComplete.setImageResource(R.drawable.note_tag_failed);
            } else if (item.getStateCode() == -1) {
                tvProgress.setVisibility(View.INVISIBLE);
                ivComplete.setVisibility(View.VISIBLE);
                ivComplete.setImageResource(R.drawable.note_tag_no_deal);
            } else if (item.getStateCode() == 0) {
                tvProgress.setBackgroundResource(R.drawable.state_yellow);
                tvProgress.setVisibility(View.VISIBLE);
                ivComplete.setVisibility(View.INVISIBLE);
            } else if (item.getStateCode() == 1) {
                tvProgress.setBackgroundResource(R.drawable.state_red);
                tvProgress.setVisibility(View.VISIBLE);
                ivComplete.setVisibility(View.INVISIBLE);
            } else if (item.getStateCode() == 2) {
                tvProgress.setVisibility(View.INVISIBLE);
                ivComplete.setVisibility(View.VISIBLE);
                ivComplete.setImageResource(R.drawable.note_tag_finish);
            }


            List<NoteList.PlanListDataBean.TradeListInfoBean> tradeListInfo = item.getTradeListInfo();
            View layout1 = holder.findView(R.id.layout1);
            View layout2 = holder.findView(R.id.layout2);
            View layout3 = holder.findView(R.id.layout3);

            TextView tvKey1 = (TextView) holder.findView(R.id.tv_key1);
            TextView tvKey2 = (TextView) holder.findView(R.id.tv_key2);
            TextView tvKey3 = (TextView) holder.findView(R.id.tv_key3);
            TextView tvKey4 = (TextView) holder.findView(R.id.tv_key4);
            TextView tvValue1 = (TextView) holder.findView(R.id.tv_value1);
            TextView tvValue2 = (TextView) holder.findView(R.id.tv_value2);
            TextView tvValue3 = (TextView) holder.findView(R.id.tv_value3);
            TextView tvValue4 = (TextView) holder.findView(R.id.tv_value4);

            TextView[] keys = {tvKey1, tvKey2, tvKey3, tvKey4};
            TextView[] values = {tvValue1, tvValue2, tvValue3, tvValue4};

            // With no trade info, all three blocks are hidden. Otherwise every key/value slot is
            // first made visible, because the row view may be recycled from one that hid some
            // slots.
            if (tradeListInfo == null || tradeListInfo.size() <= 0) {
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
            } else {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.VISIBLE);
                for (int i = 0; i < keys.length; i++) {
                    keys[i].setVisibility(View.VISIBLE);
                    values[i].setVisibility(View.VISIBLE);
                }


                // Fills at most four slots. For example, 3 entries fill slots 0 to 2, and slot 3
                // becomes INVISIBLE so it keeps its space.
                int len = Math.min(keys.length, tradeListInfo.size());
                for (int i = 0; i < len; i++) {
                    keys[i].setText(StockFormatter.dashIfEmpty(tradeListInfo.get(i).getKey()));
                    values[i].setText(StockFormatter.dashIfEmpty(tradeListInfo.get(i).getValue()));
                }

                if (keys.length > tradeListInfo.size()) {
                    for (int i = tradeListInfo.size(); i < keys.length; i++) {
                        keys[i].setVisibility(View.INVISIBLE);
                        values[i].setVisibility(View.INVISIBLE);
                    }
                }

                // With one or two entries, layout2 and layout3 are hidden and only layout1
                // remains.
                if (tradeListInfo.size() <= 2) {
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);
                }


                // stateCode -1 forces gray on the first value. Any other code colors it from the
                // first entry's value, which exists because the list is non-empty here.
                if (item.getStateCode() == -1) {
                    tvValue1.setTextColor(getResources().getColor(R.color.color_gray_text));
                } else {
                    tvValue1.setTextColor(StockFormatter.colorByPercentString(tradeListInfo.get(0).getValue()));
                }
            }
            return holder;
        }
    }

}
