/*
 * Searches users by the text typed into the search box and lists the matches, and, when opened
 * with the "boo" extra set, also loads a second list through request 129 and acts as a picker.
 * Each edit clears the shown rows, sends request 73 for non-blank text, records the trimmed text
 * in keyword, then posts a message whose handler redraws the list or, in picker mode with blank
 * text, refills it from geniuses. Replies arrive in updateViewData, which swaps friends through
 * setFriendList, and the adapter and click listener both index that same friends field. A row tap
 * either hands the chosen user to UserManager and closes, or opens that user's page.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FriendData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class SearchGeniusActivity extends SystemBasicSubActivity {

    private EditText searchInput;

    private ListView searchListView;

    private SearchGeniusActivity.FriendAdapter adapter;

    private RelativeLayout closeLayout;


    /**
     * Holds the last trimmed search text; updateViewData drops a search response unless this still
     * equals ApiResponseParser.searchKey, so late replies to earlier keystrokes are ignored.
     */
    public String keyword = "";
    /**
     * Rows currently shown; the adapter, the click listener and the handler all read this one
     * reference, and setFriendList may replace it with a parser-returned list that later clear
     * calls then empty.
     */
    private List<FriendData> friends = new ArrayList<FriendData>();
    /**
     * Collects every non-empty 129 reply and is never cleared here, so in picker mode a blank
     * search can refill the view from it.
     */
    private List<FriendData> geniuses = new ArrayList<FriendData>();
    private boolean fromSelect = false; // 从选择牛人跳转的标志，选择牛人时不展示牛人详情

    /**
     * Stays false when the intent or its extras are missing; otherwise takes the "boo" boolean,
     * which Bundle.getBoolean also reports as false when the key is absent.
     */
    @Override
    public void getInitBundle() {
        Intent intent = getIntent();

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                fromSelect = false;
            } else {
                fromSelect = bundle.getBoolean("boo");
            }
        }
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.searchgenius);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchInput = (EditText) findViewById(R.id.searchTextView);
        searchInput.addTextChangedListener(searchWatcher);

        searchListView = (ListView) findViewById(R.id.searchListView);
        adapter = new SearchGeniusActivity.FriendAdapter(this);
        searchListView.setAdapter(adapter);

        searchListView.setOnItemClickListener(itemClickListener);
        searchListView.setOnScrollListener(this.scrollListener);
        closeLayout = (RelativeLayout) findViewById(R.id.searchCloseBtn);
        closeLayout.setOnClickListener(closeClickListener);

        // 选择牛人，获取牛人列表
        if (fromSelect) {
            // Only picker mode fetches this list; the check relies on getInitBundle having set
            // fromSelect before this point, and the reply is shown at once if nothing has been
            // typed yet.
            ActivityNavigator.requestSimple(129);
        }
    }

    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            finish();
        }
    };


    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            // position indexes friends directly, so it must match the list the adapter last
            // rendered.
            FriendData searchFriend = friends.get(position);
            String userId = searchFriend.getUserId();
            String userNname = searchFriend.getUserName();

            // 选择牛人，不能获取牛人详情，只能选择牛人的数据
            if (fromSelect) {
                // The chosen name and id are left in UserManager's static fields and the screen
                // closes without opening a page.
                UserManager.mentionUserName = userNname;
                UserManager.mentionUserId = userId;
                finish();
            } else {
                ActivityNavigator.moveToUserPage(50, userId, userNname, true);
            }
        }
    };


    /**
     * Reads the outer friends field on every call, so it keeps working after setFriendList swaps
     * in a new list object.
     */
    private class FriendAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public FriendAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return friends.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0L;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            SearchGeniusActivity.FriendViewHolder holder;
            // A row is inflated and its two views cached in a holder tag only when no recycled
            // view is offered; recycled rows are read back through that tag.
            if (convertView == null) {
                holder = new SearchGeniusActivity.FriendViewHolder();
                convertView = this.inflater.inflate(R.layout.frienditem, null);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.userImg);
                holder.nameView = (TextView) convertView.findViewById(R.id.userName);
                convertView.setTag(holder);
            } else {
                holder = (FriendViewHolder) convertView.getTag();
            }

            FriendData friend = friends.get(position);
            com.priroren.stock.tool.StringUtils.loadImage(friend.getLogoPhotoUrl(), holder.avatarView, R.drawable.user_male);
            holder.nameView.setText(friend.getUserName());

            return convertView;
        }
    }

    /**
     * Assigns rather than copies, so the later friends.clear() in the text watcher empties the
     * caller's list object too.
     */
    public void setFriendList(List<FriendData> friendList) {
        friends = friendList;
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds onto whichever list friends currently refers to; the handler uses it in picker mode to
     * put geniuses back after a blank search.
     */
    public void appendFriends(List<FriendData> list) {
        friends.addAll(list);
        adapter.notifyDataSetChanged();
    }

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any scroll-state change hides the soft keyboard tied to the search box; a failure is
            // swallowed so scrolling continues.
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            } catch (Exception e) {
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    @Override
    protected void updateViewData(int requestID, String response) {
        super.updateViewData(requestID, response);
        if (requestID == 73) {
            List<FriendData> resultList = ApiResponseParser.parseUserList(response);

            // Example: the box holds "ab ", so originKeyword is "ab" and the reply is applied only
            // if searchKey is also "ab".
            String originKeyword = keyword.toString().trim();
            if (originKeyword.equals(ApiResponseParser.searchKey)) {
                // A matching non-empty result replaces the list; an empty one for a non-blank word
                // shows a not-found toast and leaves the rows as the watcher cleared them; a blank
                // word only cancels any toast.
                if (resultList != null && resultList.size() > 0) {
                    setFriendList(resultList);
                } else if (!("".equals(originKeyword))) {
                    ToastTool.showToast("暂无此牛人");
                } else {
                    ToastTool.cancelToast();
                }
            }
        } else if (requestID == 129) {
            // 获取牛人数据
            List<FriendData> geniusList = ApiResponseParser.parseSimpleFriendList(response);
            if (geniusList != null && geniusList.size() > 0) {
                // Each reply is appended, so repeated 129 replies pile up in geniuses; the view
                // shows this reply only while keyword is still empty, so a typed search is not
                // overwritten.
                geniuses.addAll(geniusList);
                if ("".equals(keyword)) {
                    setFriendList(geniusList);
                }
            }
        }
    }

    @Override
    protected void refreshData() {

    }

    public final class FriendViewHolder {
        ImageView avatarView;
        TextView nameView;
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Old matches are cleared before the new request goes out; code 0 marks non-blank text
            // and 1 marks blank text for the handler.
            friends.clear();
            int code = 0;
            if (!"".equals(s.toString().trim())) {
                // Blank or space-only text sends no request.
                ActivityNavigator.requestContent73(s.toString().trim());
            } else {
                code = 1;
            }
            // Set in the same callback that queued the request, so any reply processed afterwards
            // is compared against this text.
            keyword = s.toString().trim();
            Message m = new Message();
            m.what = code;
            // The refresh is deferred to a later pass of the main loop instead of running inside
            // the text callback.
            searchHandler.sendMessage(m);
        }
    };

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, here the thread
     * that builds the activity.
     */
    Handler searchHandler = new Handler() {
        public void handleMessage(Message m) {
            try {
                switch (m.what) {
                    default:
                        int code = m.what;
                        if (fromSelect) {
                            // Picker mode: non-blank text (code 0) just redraws the cleared list,
                            // while blank text (code 1) appends every stored 129 entry back into
                            // friends; outside picker mode both codes only redraw.
                            if (code == 0) {
                                adapter.notifyDataSetChanged();
                            } else {
                                appendFriends(geniuses);
                            }
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            } catch (Exception e) {
            }
            super.handleMessage(m);
        }
    };
}
