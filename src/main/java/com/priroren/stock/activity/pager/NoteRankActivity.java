/*
 * Shows a ranked list of investment notes with two drop-down panels, one for sort order and one
 * for state. Each request sends the current rankType and stateType, and the reply is handled under
 * request ID 328 in updateViewData. That handler swaps in the new note list, shows or hides the
 * empty layout, and builds the tag rows of both panels from the key-value lists in the reply. One
 * shared click listener handles list rows, panel headers, tags and the overlay, and it tells them
 * apart by view id. Picking a tag stores its value in rankType or stateType and requests the data
 * again.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.NoteDetailResponse.KeyValueData;
import com.priroren.stock.data.entity.NoteDetailResponse;
import com.priroren.stock.data.entity.NoteRankResponse;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.resolver.impl.NoteResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class NoteRankActivity extends SystemBasicListActivity {
    /**
     * Replaced, not mutated, on each reply. The adapter reads this field directly, so
     * notifyDataSetChanged must follow every replacement.
     */
    List<NoteDetailResponse> noteList = new ArrayList<NoteDetailResponse>();
    RelativeLayout mainTitleLayout;
    LinearLayout sortLayout;
    LinearLayout stateLayout;
    LinearLayout chooseLayout;
    TextView sortTv;
    TextView stateTv;
    LinearLayout sortPop;
    LinearLayout statePop;
    RelativeLayout emptyDataLayout2;
    LayoutInflater inflater;
    NoteAdapter adapter;
    NoteRankResponse rankResponse;

    /**
     * Tags built into sortPop and statePop. Each list being non-empty stops the tags from being
     * built again, and the lists are also walked to reset colours when a tag is picked.
     */
    List<TextView> firstTagViews = new ArrayList<TextView>();
    List<TextView> secondTagViews = new ArrayList<TextView>();

    /**
     * Both filter values start at "0" and are overwritten with the value of the tag the user
     * clicks.
     */
    String rankType = "0";
    String stateType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        refreshData();
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);
        titleNameView.setText("投资笔记");
        listView.setDivider(null);
        adapter = new NoteAdapter();
        listView.setAdapter(adapter);
        // Paging is switched off here, and onLoadMore does nothing.
        stopLoadMore();

        sortLayout = (LinearLayout) findViewById(R.id.sort_layout);
        sortTv = (TextView) findViewById(R.id.sort_tv);
        stateLayout = (LinearLayout) findViewById(R.id.state_layout);
        stateTv = (TextView) findViewById(R.id.state_tv);
        sortPop = (LinearLayout) findViewById(R.id.sort_pop);
        statePop = (LinearLayout) findViewById(R.id.state_pop);
        chooseLayout = (LinearLayout) findViewById(R.id.chooseLayout);

        mainTitleLayout = (RelativeLayout) findViewById(R.id.mainTitleLayout);
        // The field is bound to R.id.emptyDataLayout and is toggled only by the reply for request
        // 328.
        emptyDataLayout2 = (RelativeLayout) findViewById(R.id.emptyDataLayout);

        // All four views share itemClickListener, which dispatches on the clicked view's id.
        sortLayout.setOnClickListener(itemClickListener);
        stateLayout.setOnClickListener(itemClickListener);
        chooseLayout.setOnClickListener(itemClickListener);
        mainTitleLayout.setOnClickListener(itemClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        firstTagViews.clear();
        secondTagViews.clear();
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
    protected void setLayout() {
        setContentView(R.layout.note_rank_list);
    }

    @Override
    protected void refreshData() {
        // Sends whichever filters are currently selected. The result comes back through
        // updateViewData.
        ActivityNavigator.requestTypeState(rankType, stateType);
    }

    @Override
    protected void updateViewData(int requestID, String values) {
        super.updateViewData(requestID, values);

        // Only request 328 is handled here. Other IDs get just the base class handling.
        if (requestID == 328) {
            // Refreshing stops before parsing, so the spinner ends even when parsing returns null.
            // In that case the list, empty layout and tags stay unchanged.
            stopRefreshing();

            rankResponse = NoteResolver.parseNoteRank(values);

            if (rankResponse != null) {
                // A null rank list becomes an empty list, so getCount returns 0 instead of
                // failing, and the empty layout is shown.
                noteList = rankResponse.getRankList() == null ? new ArrayList<>() : rankResponse.getRankList();
                if (noteList.size() <= 0) {
                    emptyDataLayout2.setVisibility(View.VISIBLE);
                } else {
                    emptyDataLayout2.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                // Jumps back to the first row, so a new filter result starts at the top.
                listView.setSelection(0);

                // Tags are built only from the first non-empty lists. Later replies leave the
                // existing tags as they are.
                addRankTypeTags(rankResponse.getRankTypeList());
                addStateTags(rankResponse.getStateList());
            }
        }
    }

    /**
     * Adds one centred TextView to sortPop for each rank type. Each one carries its KeyValueData
     * as its tag and the id tag_first, which the click listener needs to read the value. A 1px
     * divider goes between neighbours, so three entries give five children: tag, line, tag, line,
     * tag.
     */
    private void addRankTypeTags(List<KeyValueData> rankTypeList) {
        if (rankTypeList != null && !rankTypeList.isEmpty()) {
            if (firstTagViews.isEmpty()) {
                for (int i = 0; i < rankTypeList.size(); i++) {
                    KeyValueData data = rankTypeList.get(i);

                    TextView tv = new TextView(this);
                    tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Vertical padding is 15 scaled by screen density and rounded up. For example,
                    // a density of 2.75 gives 41.25, which becomes 42 px.
                    tv.setPadding(0, (int) Math.ceil(15 * DeviceInfo.displayMetrics.density), 0,
                            (int) Math.ceil(15 * DeviceInfo.displayMetrics.density));
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(data.getKey());
                    tv.setId(R.id.tag_first);
                    tv.setTag(data);
                    tv.setOnClickListener(itemClickListener);

                    // The first entry is coloured as selected until the user picks another one.
                    if (i == 0) {
                        tv.setTextColor(getResColor(R.color.color_fund_f23030));
                    } else {
                        tv.setTextColor(getResColor(R.color.color_first_text));
                    }

                    sortPop.addView(tv);
                    firstTagViews.add(tv);

                    // No divider is added after the last entry.
                    if (i != rankTypeList.size() - 1) {
                        View lineView = new View(this);
                        lineView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        lineView.setBackgroundResource(R.color.color_space_line);
                        sortPop.addView(lineView);
                    }
                }
            }
        }
    }

    /**
     * Same construction as addRankTypeTags, but the tags go into statePop, use the id tag_second
     * and are recorded in secondTagViews.
     */
    private void addStateTags(List<KeyValueData> stateList) {
        if (stateList != null && !stateList.isEmpty()) {
            if (secondTagViews.isEmpty()) {
                for (int i = 0; i < stateList.size(); i++) {
                    KeyValueData data = stateList.get(i);

                    TextView tv = new TextView(this);
                    tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    tv.setPadding(0, (int) Math.ceil(15 * DeviceInfo.displayMetrics.density), 0,
                            (int) Math.ceil(15 * DeviceInfo.displayMetrics.density));
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(data.getKey());
                    tv.setId(R.id.tag_second);
                    tv.setTag(data);
                    tv.setOnClickListener(itemClickListener);

                    if (i == 0) {
                        tv.setTextColor(getResColor(R.color.color_fund_f23030));
                    } else {
                        tv.setTextColor(getResColor(R.color.color_first_text));
                    }

                    statePop.addView(tv);
                    secondTagViews.add(tv);

                    if (i != stateList.size() - 1) {
                        View lineView = new View(this);
                        lineView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        lineView.setBackgroundResource(R.color.color_space_line);
                        statePop.addView(lineView);
                    }
                }
            }
        }
    }

    /**
     * Backs the list with the outer noteList. getView reads entries by position from noteList
     * itself.
     */
    class NoteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return noteList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NoteViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.note_item, null);
                holder = new NoteViewHolder();
                bindViews(holder, convertView);
                // The holder travels with the row view. A recycled row keeps the previous note's
                // state until bindData resets it.
                convertView.setTag(holder);
            } else {
                holder = (NoteViewHolder) convertView.getTag();
            }

            bindData(holder, position);

            return convertView;
        }

        private void bindViews(NoteViewHolder holder, View convertView) {
            holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.note_title_layout);
            holder.container = (LinearLayout) convertView.findViewById(R.id.note_container);
            holder.key1 = (TextView) convertView.findViewById(R.id.key1);
            holder.value1 = (TextView) convertView.findViewById(R.id.value1);
            holder.key2 = (TextView) convertView.findViewById(R.id.key2);
            holder.value2 = (TextView) convertView.findViewById(R.id.value2);
            holder.key3 = (TextView) convertView.findViewById(R.id.key3);
            holder.value3 = (TextView) convertView.findViewById(R.id.value3);
            holder.titleText = (TextView) convertView.findViewById(R.id.note_title);
            holder.tagRect = (TextView) convertView.findViewById(R.id.note_tag_rect);
            holder.tagCircle = (ImageView) convertView.findViewById(R.id.note_tag_circle);
            holder.userImg = (RoundImageView) convertView.findViewById(R.id.userImg);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.desc = (TextView) convertView.findViewById(R.id.note_desc);
            holder.anchorUp = convertView.findViewById(R.id.anchor_up);

            // These arrays let bindData fill the three key/value pairs by index.
            holder.keyViews = new TextView[]{holder.key1, holder.key2, holder.key3};
            holder.valueViews = new TextView[]{holder.value1, holder.value2, holder.value3};
        }

        private void bindData(NoteViewHolder holder, int position) {
            // The title layout is hidden on every row. anchorUp is shown only on row 0.
            holder.titleLayout.setVisibility(View.GONE);
            NoteDetailResponse rank = noteList.get(position);
            if (position == 0) {
                holder.anchorUp.setVisibility(View.VISIBLE);
            } else {
                holder.anchorUp.setVisibility(View.GONE);
            }

            holder.titleText.setText(rank.getPlanName());
            StringUtils.loadImage(rank.getUserLogoUrl(), holder.userImg, R.drawable.user_male);
            holder.userName.setText(rank.getUserName());
            holder.desc.setText(rank.getDelegateInfo());
            // Both state markers are hidden before the switch so a recycled row never keeps the
            // previous note's marker. A state outside -2..2 shows no marker.
            holder.tagRect.setVisibility(View.GONE);
            holder.tagCircle.setVisibility(View.GONE);
            // The container carries its note so the click listener can read the delegate ID
            // without looking up a position.
            holder.container.setTag(rank);
            holder.container.setOnClickListener(itemClickListener);

            // States -2, -1 and 2 use the round image marker. States 0 and 1 use the rectangular
            // text label with a coloured background.
            switch (rank.getPlanState()) {
                case -2://失败
                    holder.tagCircle.setVisibility(View.VISIBLE);
                    holder.tagCircle.setImageResource(R.drawable.note_tag_failed);
                    break;
                case -1://不成交
                    holder.tagCircle.setVisibility(View.VISIBLE);
                    holder.tagCircle.setImageResource(R.drawable.note_tag_no_deal);
                    break;
                case 0://未开始
                    holder.tagRect.setVisibility(View.VISIBLE);
                    holder.tagRect.setText("未开始");
                    holder.tagRect.setBackgroundResource(R.drawable.state_yellow);
                    break;
                case 1://进行中
                    holder.tagRect.setVisibility(View.VISIBLE);
                    holder.tagRect.setText("进行中");
                    holder.tagRect.setBackgroundResource(R.drawable.state_red);
                    break;
                case 2:
                    holder.tagCircle.setVisibility(View.VISIBLE);
                    holder.tagCircle.setImageResource(R.drawable.note_tag_finish);
                    break;
            }

            // Detail entries are read by index 0..2; a list shorter than three throws and the
            // catch stops filling the rest, which stay blank after the reset below.
            for (int i = 0; i < holder.keyViews.length; i++) {
                holder.keyViews[i].setText("");
                holder.valueViews[i].setText("");
            }
            try {
                for (int i = 0; i < holder.keyViews.length; i++) {
                    holder.keyViews[i].setText(rank.getNoteDetail().get(i).getKey());
                    // Entry 0 goes through dashIfEmpty and then sizeSpanFirstMatch with "%" and
                    // 14. Its colour comes from the raw value, not the formatted text. Entry 1 is
                    // handled the same way without the span, and entry 2 is set as raw text with
                    // no colour change.
                    if (i == 0) {
                        String percent = StockFormatter.dashIfEmpty(rank.getNoteDetail().get(i).getValue());
                        holder.valueViews[i].setText(StockFormatter.sizeSpanFirstMatch(percent, "%", 14));
                        holder.valueViews[i].setTextColor(StockFormatter.colorByPercentString(rank.getNoteDetail().get(i).getValue()));
                    } else if (i == 1) {
                        String percent = StockFormatter.dashIfEmpty(rank.getNoteDetail().get(i).getValue());
                        holder.valueViews[i].setText(percent);
                        holder.valueViews[i].setTextColor(StockFormatter.colorByPercentString(rank.getNoteDetail().get(i).getValue()));
                    } else {
                        holder.valueViews[i].setText(rank.getNoteDetail().get(i).getValue());
                    }
                }

            } catch (Exception e) {
            }
        }

        /**
         * Caches the child views of one inflated note_item so each bind skips findViewById.
         */
        class NoteViewHolder {
            RelativeLayout titleLayout;
            LinearLayout container;

            TextView key1;
            TextView value1;
            TextView key2;
            TextView value2;
            TextView key3;
            TextView value3;

            TextView titleText;
            RoundImageView userImg;
            TextView userName;
            TextView tagRect;
            ImageView tagCircle;

            TextView desc;
            View anchorUp;

            TextView[] keyViews;
            TextView[] valueViews;

        }
    }

    /**
     * Reports every click to VdsAgent first, then dispatches on the view id. Tag views carry
     * KeyValueData and note rows carry NoteDetailResponse, which are set when those views are
     * built.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            if (id == R.id.note_container) {
                NoteDetailResponse detail = ((NoteDetailResponse) v.getTag());
                // Opens the detail for this note's delegate ID, then records a tracking event.
                ActivityNavigator.openNoteDetail(detail.getDelegateID());
                TrackingHelper.trackEvent(NoteRankActivity.this, "plan-list-detail");
            } else if (id == R.id.sort_layout) {
                // chooseLayout is shown first and hidden again only when the panel was already
                // open, so a second tap closes both. isShown also checks parent visibility. The
                // other panel is always hidden, so at most one panel is open.
                chooseLayout.setVisibility(View.VISIBLE);
                if (sortPop.isShown()) {
                    sortPop.setVisibility(View.INVISIBLE);
                    chooseLayout.setVisibility(View.GONE);
                } else {
                    sortPop.setVisibility(View.VISIBLE);
                    TrackingHelper.trackEvent(NoteRankActivity.this, "plan-list-order");
                }
                statePop.setVisibility(View.INVISIBLE);
            } else if (id == R.id.state_layout) {
                chooseLayout.setVisibility(View.VISIBLE);
                if (statePop.isShown()) {
                    statePop.setVisibility(View.INVISIBLE);
                    chooseLayout.setVisibility(View.GONE);
                } else {
                    statePop.setVisibility(View.VISIBLE);
                    TrackingHelper.trackEvent(NoteRankActivity.this, "plan-list-filter");
                }
                sortPop.setVisibility(View.INVISIBLE);
            } else if (id == R.id.chooseLayout || id == R.id.mainTitleLayout) {
                sortPop.setVisibility(View.INVISIBLE);
                statePop.setVisibility(View.INVISIBLE);
                chooseLayout.setVisibility(View.GONE);
            } else if (id == R.id.tag_first) {
                KeyValueData data = (KeyValueData) v.getTag();
                sortTv.setText(data.getKey());

                for (TextView tv : firstTagViews) {
                    tv.setTextColor(getResColor(R.color.color_first_text));
                }

                ((TextView) v).setTextColor(getResColor(R.color.color_fund_f23030));

                sortPop.setVisibility(View.INVISIBLE);
                chooseLayout.setVisibility(View.GONE);
                rankType = data.getValue();
                refreshData();
            } else if (id == R.id.tag_second) {
                KeyValueData data = (KeyValueData) v.getTag();
                stateTv.setText(data.getKey());

                for (TextView tv : secondTagViews) {
                    tv.setTextColor(getResColor(R.color.color_first_text));
                }

                ((TextView) v).setTextColor(getResColor(R.color.color_fund_f23030));

                statePop.setVisibility(View.INVISIBLE);
                chooseLayout.setVisibility(View.GONE);
                stateType = data.getValue();
                refreshData();
            }
        }
    };
}
