/*
 * Shows the user's notifications in a paged list and opens a target screen chosen by each notice's
 * type when a row is tapped. Requests use ID 34 and a one-based page; the replies are handed back
 * by other code through onNoticeResult, which replaces the list for page 1 and appends for later
 * pages. The notices list and page are shared by the request methods, the result handler and the
 * adapter, which reads notices on every call. Tapping an avatar or user name goes through a
 * separate listener that also branches on the notice type.
 */
package com.priroren.stock.fragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.main.DynamicActivity;
import com.priroren.stock.activity.pager.AlertStockActivity;
import com.priroren.stock.data.entity.NoticeData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.JsonDataResolver;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;
import com.priroren.stock.image.download.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class InformFragment extends SystemBasicListFragment {
    private NoticeAdapter adapter;
    private List<NoticeData> notices = new ArrayList<NoticeData>();
    /**
     * One-based: 1 means the next reply replaces the list, and any higher value means it is
     * appended.
     */
    private int page = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here, after super.onActivityCreated has run, because it is
        // attached to the inherited listView.
        adapter = new NoticeAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests only while the list is empty, so returning to a fragment that already shows
        // notices does not refetch them.
        if (notices.size() <= 0) {
            activity.showDialog(0);
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(34);
            requestContext.setCurPage(1);
            activity.addRequestToRequestCache(requestContext);
        }
    }

    @Override
    protected void onRefresh() {

        ((DynamicActivity) activity).hideRedDot(1);
        ((DynamicActivity) activity).clearUnreadState(2);

        // Resetting to page 1 makes onNoticeResult replace the list rather than append to it.
        page = 1;
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(34);
        requestContext.setCurPage(page);
        activity.addRequestToRequestCache(requestContext);
    }

    @Override
    protected void onLoadMore() {
        // The page is incremented before sending, so the reply arrives with page > 1 and is
        // appended.
        page++;
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(34);
        requestContext.setCurPage(page);
        activity.addRequestToRequestCache(requestContext);
    }

    @Override
    protected void onListItemClick(int position) {
        // The position indexes notices directly; the guard stops a tap on an empty list from
        // indexing into it.
        if (notices.size() > 0) {
            NoticeData noticeData = notices.get(position);
            String type = noticeData.getType();
            String url = noticeData.getUrl();
            String stockName = noticeData.getStockName();
            // Type "1" opens the stock screen, "11" a user page, "14" a topic, and "17" sends a
            // "mystock" broadcast; any other type opens the notice's URL as a news page.
            if ("1".equals(type)) {
                String innerCode = noticeData.getInnerCode();
                String stockCode = noticeData.getStockCode();
                String stockMark = noticeData.getStockMark();
                //jump to stock anal activity
                ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stockMark)
                        , innerCode
                        , stockCode
                        , stockName
                        , stockMark
                );
            } else if ("11".equals(type)) {
                // Any exception from opening the user page is printed and the tap does nothing
                // further.
                try {
                    ActivityNavigator.moveToUserPage(50, noticeData.getUserId(), noticeData.getUserName(), true);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else if ("14".equals(type)) {
                ActivityNavigator.openTopicWithId(noticeData.getBbsmainid(), noticeData.getBbsid(), true);
            } else if ("17".equals(type)) {
                Intent intent = new Intent();
                intent.setAction("mystock");
                activity.sendBroadcast(intent);
            } else {
                ActivityNavigator.openNewsContentNoTime("", stockName, -1, url);
            }
        }
    }

    //To set the notices
    public void setNotices(List<NoticeData> notices) {
        // The passed list becomes the backing list itself, so later appends change the caller's
        // list too; the adapter sees the new list because it reads the notices field on every
        // call.
        this.notices = notices;
        adapter.notifyDataSetChanged();
        stopRefresh();
    }

    //To append more notices
    public void appendNotices(List<NoticeData> notices) {
        // Adds to whichever list setNotices last installed.
        this.notices.addAll(notices);
        adapter.notifyDataSetChanged();
        stopRefresh();
    }

    //clear the current notice list
    public void clearNotices() {
        this.notices.clear();
        adapter.notifyDataSetChanged();
        // Setting the adapter again makes the list view rebuild its rows from the now empty data.
        listView.setAdapter(adapter);
        stopRefresh();
        // Resets to page 1 so the next result replaces the list.
        page = 1;
    }

    //parse notice data from response
    public void onNoticeResult(int requestId, String response) {
        List<NoticeData> noticeList = JsonDataResolver.parseNotices(response);
        // A null or empty result turns off loading more and keeps the rows already shown.
        if (noticeList != null && noticeList.size() > 0) {
            // Page 2 or later appends without touching load-more state; page 1 turns load-more on
            // and then replaces the list.
            if (page > 1) {
                appendNotices(noticeList);
            } else {
                stopRefreshEnableLoad();
                setNotices(noticeList);
            }
        } else {
            stopRefreshDisableLoad();
        }
    }

    /**
     * Lets other code set the page that onNoticeResult uses to choose between replacing and
     * appending.
     */
    public void setPage(int i) {
        this.page = i;
    }

    private class NoticeAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public NoticeAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count follows the current notices field, including a list swapped in by
            // setNotices.
            return notices.size();
        }

        @Override
        public Object getItem(int position) {
            // Nothing uses item objects or IDs here; clicks use the position to index notices
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            NoticeViewHolder holder = null;
            // A new row creates its holder and caches it in the view's tag; a recycled row takes
            // the holder back from that tag.
            if (convertView == null) {
                holder = new NoticeViewHolder();
                convertView = inflater.inflate(R.layout.informitem, null);
                holder.userImage = (SmartImageView) convertView.findViewById(R.id.userImg);
                holder.title = (TextView) convertView.findViewById(R.id.noticeTitle);
                holder.content = (TextView) convertView.findViewById(R.id.noticeContent);
                holder.time = (TextView) convertView.findViewById(R.id.noticeTime);
                holder.userLayout = (LinearLayout) convertView.findViewById(R.id.userLayout);
                holder.sign = (ImageView) convertView.findViewById(R.id.noticeSign);
                holder.userName = (TextView) convertView.findViewById(R.id.userName);
                holder.replyText = (TextView) convertView.findViewById(R.id.replyText);
                holder.ownContent = (TextView) convertView.findViewById(R.id.noticeOwnContent);
                holder.sourceLayout = (RelativeLayout) convertView.findViewById(R.id.sourceLayout);
                convertView.setTag(holder);
            } else {
                holder = (NoticeViewHolder) convertView.getTag();
            }
            NoticeData notice = notices.get(position);
            String type = notice.getType();

            //为了避免TextView复用出现错乱
            holder.content.setVisibility(View.VISIBLE);
            // Type "14" rows hide the content and may show the source layout, so a recycled row is
            // reset first, before any branch sets them again.
            holder.sourceLayout.setVisibility(View.GONE);

            // Stock types "1", "2" and "3" show a bell placeholder and a "name code" title with no
            // user section.
            if ("1".equals(type) || "2".equals(type) || "3".equals(type)) {
                holder.userImage.setImageUrl(notice.getImgUrl(), R.drawable.inform_bell);
                holder.userLayout.setVisibility(View.GONE);
                holder.title.setText(notice.getStockName() + " " + notice.getStockCode());
                holder.content.setText(notice.getContent());
            } else if ("14".equals(type)) {
                holder.userImage.setImageUrl(notice.getImgUrl(), R.drawable.user_male);
                holder.userLayout.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.GONE);
                if (notice.getBbstype().equals("1")) {
                    holder.sign.setImageResource(R.drawable.inform_reply);
                } else if (notice.getBbstype().equals("2")) {
                    holder.sign.setImageResource(R.drawable.inform_ping);
                    holder.sourceLayout.setBackgroundResource(R.drawable.topicsource);
                    holder.sourceLayout.setVisibility(View.VISIBLE);
                } else if (notice.getBbstype().equals("3")) {
                    holder.sign.setImageResource(R.drawable.inform_ask);
                } else {
                    // Clears the icon for any other bbstype so a recycled row does not keep the
                    // previous row's icon.
                    holder.sign.setImageDrawable(null);
                }
                holder.userName.setText(notice.getUserName());
                holder.replyText.setText(notice.getTitle());
                holder.title.setText(FaceParser.parse(activity, notice.getReply()));
                String anotherTitle = notice.getAnotherTitle();
                // Without this, concatenation would print "null" before the own text, e.g. null +
                // "abc" gives "nullabc".
                if (anotherTitle == null) {
                    anotherTitle = "";
                }
                holder.ownContent.setText(FaceParser.parse(activity, anotherTitle + notice.getOwn()));
            } else {
                holder.userImage.setImageUrl(notice.getImgUrl(), R.drawable.inform_bell);
                holder.userLayout.setVisibility(View.GONE);
                holder.title.setText(notice.getTitle());
                holder.content.setText(notice.getContent());
            }
            // Each row's notice is stored in the view tags so the shared userClickListener can
            // tell which notice was tapped.
            holder.userName.setTag(notice);
            holder.userName.setOnClickListener(userClickListener);
            holder.userImage.setTag(notice);
            holder.userImage.setOnClickListener(userClickListener);
            holder.time.setText(notice.getContentTime());
            return convertView;
        }
    }

    public final class NoticeViewHolder {
        SmartImageView userImage;
        TextView title;
        TextView content;
        TextView time;
        LinearLayout userLayout;
        ImageView sign;
        TextView userName;
        TextView replyText;
        TextView ownContent;
        RelativeLayout sourceLayout;
    }

    /**
     * One listener serves every row; it reads the notice from the tapped view's tag and acts only
     * on the userImg and userName ids.
     */
    View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.userImg || id == R.id.userName) {
                NoticeData noticeData = (NoticeData) v.getTag();
                // Type "14" opens the poster's user page; type "1" is handled below, and any other
                // type does nothing.
                if ("14".equals(noticeData.getType())) {//跳转到某个人的主页界面
                    ActivityNavigator.moveToUserPage(50
                            , noticeData.getUserId()
                            , noticeData.getUserName()
                            , true
                    );
                } else if ("1".equals(noticeData.getType())) {
                    //添加登陆判断
                    if (!UserManager.checkLogin(activity)) {
                        // This runs only when UserManager.checkLogin returns false; the notice's
                        // stock fields are packed into a request context for AlertStockActivity.
                        String noticeinnercode = noticeData.getInnerCode()
                                , noticestockcode = noticeData.getStockCode()
                                , stockname = noticeData.getStockName()
                                , stockmark = noticeData.getStockMark();
                        ActivityRequestContext requestContext =
                                ActivityRequestContextFactory.createStockRequest(
                                        -1
                                        , noticeinnercode
                                        , noticestockcode
                                        , stockname
                                        , stockmark);
                        activity.moveNextActivity(AlertStockActivity.class
                                , requestContext
                        );
                    }
                }
            }
        }
    };
}
