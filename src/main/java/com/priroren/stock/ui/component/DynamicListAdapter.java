/*
 * Renders a mixed feed list in which the runtime class of each entry picks the row layout: topic
 * posts, trade notices, ads, ranked user cards, note cards, fund group cards, and a plain text row
 * for anything else. getView maps the position to a view type. On first use it inflates the layout
 * and tags the view with a holder; on reuse it reads that holder back. It then calls the bind
 * method for that type. Bind methods fill the views and store the data object as each clickable
 * view's tag. One shared listener reads that tag and dispatches by view id to navigation, follow
 * or tracking calls.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.DynamicFundGroup;
import com.priroren.stock.data.entity.DynamicGenius;
import com.priroren.stock.data.entity.NoteDetailResponse;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.TradeChanceStock;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表适配器
 */
public class DynamicListAdapter extends BaseAdapter {

    /**
     * These holder fields are scratch state. Each getView call overwrites the field for its view
     * type just before binding, so a field is only meaningful within that call. The click handlers
     * read view tags, never these fields.
     */
    TopicViewHolder topicHolder;
    TradeViewHolder tradeHolder;
    AdViewHolder adHolder;
    GeniusViewHolder geniusHolder;
    NoteViewHolder noteHolder;
    FundGroupViewHolder fundHolder;
    EmptyViewHolder emptyHolder;
    /**
     * Keeps the reference the caller passed, not a copy, so later changes to that list show up on
     * the next redraw. getCount treats null as an empty list.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * While true, the spacing views above topic and trade rows keep whatever visibility the layout
     * gave them. Nothing in this class sets it to false.
     */
    private boolean hideDividers = true;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Text shown by rows whose item matches no known class. It is null until setEmptyText is
     * called.
     */
    private String emptyText;

    /**
     * The context is later cast to SystemBasicActivity or SystemBasicSubActivity by the bind and
     * click code, so it must be such an activity for those rows to work. The list goes through
     * DynamicViewHelper.filterByDynamicType before it is stored.
     */
    public DynamicListAdapter(Context context, List<Object> objList) {
        this.context = context;
        DynamicViewHelper.filterByDynamicType(objList);
        items = objList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Applies the same filtering as the constructor, then swaps the reference. It does not call
     * notifyDataSetChanged, so the caller must do that for the list to redraw.
     */
    public void setItems(List<Object> list) {
        DynamicViewHelper.filterByDynamicType(list);
        items = list;
    }

    /**
     * Takes effect the next time a fallback row is bound, which happens in getView.
     */
    public void setEmptyText(String text) {
        this.emptyText = text;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never called for it.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so code that needs the entry must read its own list
        // rather than ask the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the entry, when items are
        // inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // getView uses these numbers to pick both the layout and the holder; for example a
        // DynamicGenius yields 3 and the item_dynamic_genius layout. The checks run in order and
        // the first match wins. Any other object, including a null entry, yields -1 and the
        // fallback text row.
        Object data = items.get(position);
        if (data instanceof TopicData) {
            return 0;
        }
        if (data instanceof TradeChanceStock) {
            return 1;
        }
        if (data instanceof ADLinkData) {
            return 2;
        }
        if (data instanceof DynamicGenius) {
            return 3;
        }
        if (data instanceof NoteDetailResponse) {
            return 4;
        }
        if (data instanceof DynamicFundGroup) {
            return 5;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The type is computed once and reused by all three switches below, so the inflated
        // layout, the holder class and the bind method always agree for this position.
        int viewType = getItemViewType(position);

        // A fresh row inflates the layout for its type with no parent. It then looks up the child
        // views into a new holder and stores that holder as the view's tag, so a recycled view can
        // skip the findViewById calls.
        if (convertView == null) {
            switch (viewType) {
            case 2:
                convertView = inflater.inflate(R.layout.item_dynamic_ad, null);
                adHolder = new AdViewHolder();
                findAdViews(adHolder, convertView);
                convertView.setTag(adHolder);
                break;
            case 5:
                convertView = inflater.inflate(R.layout.item_dynamic_fundgroup_recomand, null);
                fundHolder = new FundGroupViewHolder();
                findFundGroupViews(fundHolder, convertView);
                convertView.setTag(fundHolder);
                break;
            case 3:
                convertView = inflater.inflate(R.layout.item_dynamic_genius, null);
                geniusHolder = new GeniusViewHolder();
                findGeniusViews(geniusHolder, convertView);
                convertView.setTag(geniusHolder);
                break;
            case 4:
                convertView = inflater.inflate(R.layout.item_dynamic_note, null);
                noteHolder = new NoteViewHolder();
                findNoteViews(noteHolder, convertView);
                convertView.setTag(noteHolder);
                break;
            case 0:
                convertView = inflater.inflate(R.layout.item_dynamic, null);
                topicHolder = new TopicViewHolder();
                findTopicViews(topicHolder, convertView);
                convertView.setTag(topicHolder);
                break;
            case 1:
                convertView = inflater.inflate(R.layout.item_dynamic_trade, null);
                tradeHolder = new TradeViewHolder();
                findTradeViews(tradeHolder, convertView);
                convertView.setTag(tradeHolder);
                break;
            case -1:
                convertView = inflater.inflate(R.layout.emptypartview, null);
                emptyHolder = new EmptyViewHolder();
                findEmptyViews(emptyHolder, convertView);
                convertView.setTag(emptyHolder);
                break;
            default:
            }
        } else {
            // A recycled view is taken to be of the same view type as this position, which
            // ListView ensures by recycling per type. The tag is cast to that type's holder.
            switch (viewType) {
            case 2:
                adHolder = (AdViewHolder) convertView.getTag();
                break;
            case 5:
                fundHolder = (FundGroupViewHolder) convertView.getTag();
                break;
            case 3:
                geniusHolder = (GeniusViewHolder) convertView.getTag();
                break;
            case 4:
                noteHolder = (NoteViewHolder) convertView.getTag();
                break;
            case 0:
                topicHolder = (TopicViewHolder) convertView.getTag();
                break;
            case 1:
                tradeHolder = (TradeViewHolder) convertView.getTag();
                break;
            case -1:
                emptyHolder = (EmptyViewHolder) convertView.getTag();
                break;
            default:
            }

        }
        Object data = items.get(position);

        switch (viewType) {
        case 0:
            // The spacing view is hidden on the first row, position 0, and shown on every later
            // row. This runs only when hideDividers is false.
            if (!hideDividers) {
                if (position <= 0) {
                    topicHolder.spaceItem.setVisibility(View.GONE);
                } else {
                    topicHolder.spaceItem.setVisibility(View.VISIBLE);
                }
            }
            // Topic binding also gets the position, which it passes on to the like binding
            // together with the whole list.
            bindTopicItem(topicHolder, data, position, convertView);
            break;
        case 1:
            if (!hideDividers) {
                if (position <= 0) {
                    tradeHolder.tradeSpaceItem.setVisibility(View.GONE);
                } else {
                    tradeHolder.tradeSpaceItem.setVisibility(View.VISIBLE);
                }
            }
            // Trade rows pass no position because nothing in trade binding depends on it.
            bindTradeItem(tradeHolder, data);
            break;
        case 2:
            bindAdItem(adHolder, data);
            break;
        case 3:
            bindGeniusItem(geniusHolder, data);
            break;
        case 4:
            bindNoteItem(noteHolder, data);
            break;
        case 5:
            bindFundGroupItem(fundHolder, data);
            break;
        case -1:
            // Fallback rows only show emptyText. A null emptyText leaves the TextView blank.
            emptyHolder.emptyTextView.setText(emptyText);
            break;
        default:
        }

        return convertView;
    }

    /**
     * One listener instance serves most of the clickable views in every row type. It branches on
     * the view id and reads the row's data from the view's tag, which the bind methods set before
     * attaching this listener. A new clickable view needs three things: a tag, this listener in
     * its bind step, and a branch here.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // Every click is passed to VdsAgent.onClick before any handling below.
            VdsAgent.onClick(this, v);
            int id = v.getId();
            if (id == R.id.buySell) {// 动态交易条目
                // Trade message text. Its tag is the TradeChanceStock set in bindTradeButtons, and
                // DynamicViewHelper reads it from the view.
                DynamicViewHelper.onStockItemClick((SystemBasicActivity) context, v);
            } else if (id == R.id.personStockLayout) {// 交易动态点击用户名称
                final TradeChanceStock tc = (TradeChanceStock) v.getTag();
                // Each user-page branch in this listener passes 50 as the first argument and true
                // as the last, unchanged.
                ActivityNavigator.moveToUserPage(50, tc.getUserId(), tc.getUserName(), true);
            } else if (id == R.id.sourceUserName) {// 跳转至转载用户主页面
                TopicData tc = (TopicData) v.getTag();
                ActivityNavigator.moveToUserPage(50, tc.getSourceUserID(), tc.getSourceUserName(), true);

            } else if (id == R.id.userImg || id == R.id.personLayout) {// 跳转至用户主页面
                TopicData ts = (TopicData) v.getTag();
                ActivityNavigator.moveToUserPage(50, ts.getUserID(), ts.getUserName(), true);

            } else if (id == R.id.replyBtn) {// 回复动态 或 评论

                // The tag is the TopicData set in bindTopicItem. The context must be a
                // SystemBasicSubActivity here, and the comment event is tracked after the talk
                // screen is requested.
                TopicData to = (TopicData) v.getTag();
                DynamicViewHelper.openTopicTalk((SystemBasicSubActivity) context, to);
                TrackingHelper.trackEvent(context, "statu_comment");

            } else if (id == R.id.buy) { // 买入
                // Buy or unlock button of a trade row. Its tag is the TradeChanceStock from
                // bindTradeButtons.
                DynamicViewHelper.onFundItemClick((SystemBasicSubActivity) context, v);

            } else if (id == R.id.itemLayout) {

                // Only TopicData tags are routed. The statu_content event at the end of this
                // branch fires for every itemLayout click that reaches it.
                if (v.getTag() instanceof TopicData) {
                    TopicData to = (TopicData) v.getTag();
                    // Routing by dynamic type works as follows. "9" is a course preview and
                    // "22"/"23" open a text live. "16", "19", "21" and "26" open course detail,
                    // and "17", "20", "24" and "25" open a video. Anything else opens this entry's
                    // own topic. getDynamicType must not return null, because equals is called on
                    // it.
                    if (to.getDynamicType().equals("9")) {// 课程预告打开方式
                        String isBuy = to.getIsBuy();
                        String courseid = to.getCourseID();
                        String stockID = to.getListID();

                        // Example: isBuy "1" with listID "123" opens the position page for "123".
                        // Any other value, including null, opens the course detail for courseID.
                        if ("1".equals(isBuy)) {// 已购买：跳转到持仓股票
                            ActivityNavigator.openStockPositionIfValid(54, stockID, 0,
                                    "", "", "", "", "", true);
                        } else {
                            // 未购买课程的，跳转到课程详情页面
                            CourseActions.openCourseDetail((SystemBasicActivity) context, courseid);
                        }

                    } else if (to.getDynamicType().equals("22") || to.getDynamicType().equals("23")) {// 直播相关

                        final SystemBasicActivity activity = (SystemBasicActivity) context;
                        // When checkLogin returns true, the method returns before the tracking
                        // call below, so that click records no statu_content event.
                        if (UserManager.checkLogin(activity)) {
                            return;
                        } else {
                            LiveManager.moveToTextLive(activity, to.getLiveid());
                        }
 
                    } else if (to.getDynamicType().equals("19") || to.getDynamicType().equals("21")
                            || to.getDynamicType().equals("16") || to.getDynamicType().equals("26")) {// 课程相关
                        CourseActions.openCourseDetail((SystemBasicActivity) context, to.getCourseID());

                    } else if (to.getDynamicType().equals("17") || to.getDynamicType().equals("20")
                            || to.getDynamicType().equals("24") || to.getDynamicType().equals("25")) {// 视频直播相关
                        // Video id, live id, user id and video type are passed straight from the
                        // TopicData.
                        LiveManager.moveToVideo((SystemBasicActivity) context, to.getVideoid(), to.getLiveid(),
                                to.getUserID(), to.getVideotype());

                    } else {// 其他类型
                        // fromPosition 1 means this entry's own topic id, as opposed to the
                        // reposted original.
                        openTopicTarget(to, 1);
                    }

                }
                TrackingHelper.trackEvent(context, "statu_content");

            } else if (id == R.id.contentLayout || id == R.id.title) {
                // Title and content clicks always open this entry's own topic, with no routing by
                // dynamic type.
                if (v.getTag() instanceof TopicData) {
                    TopicData to = (TopicData) v.getTag();
                    openTopicTarget(to, 1);
                }
                TrackingHelper.trackEvent(context, "statu_content");

            } else if (id == R.id.sourceContentLayout) {
                // A source block click opens the reposted original through fromPosition 2. The tag
                // is set only in the type "2"/"3" branch of bindTopicItem.
                TopicData to = (TopicData) v.getTag();
                openTopicTarget(to, 2);
                TrackingHelper.trackEvent(context, "statu_content");

                // 牛人榜点击
            } else if (id == R.id.ll_genius) {
                // The whole genius card opens that user's page. Its tag is set in bindGeniusItem.
                DynamicGenius geniusInfo = (DynamicGenius) v.getTag();
                ActivityNavigator.moveToUserPage(50, geniusInfo.getUserID(), geniusInfo.getUserName(), true);

                // 关注人点击
            } else if (id == R.id.btn_follow) {
                DynamicGenius genius = (DynamicGenius) v.getTag();
                // Toggling runs only when checkLoginAndHold returns false. The local flag flips as
                // soon as the request is issued, and notifyDataSetChanged rebinds the rows so
                // bindGeniusItem picks the icon from the new flag. For example, isFollow false
                // sends "add", sets the flag to true and shows the followed icon.
                if (!UserManager.checkLoginAndHold(context)) {
                    if (!genius.isFollow()) {
                        ActivityNavigator.requestAddOperation(46, "add", genius.getUserID());
                        genius.setIsFollow(true);
                    } else {
                        ActivityNavigator.requestAddOperation(46, "del", genius.getUserID());
                        genius.setIsFollow(false);
                    }
                    notifyDataSetChanged();
                }

                // 笔记用户头像、名称点击
            } else if (id == R.id.iv_note_genius || id == R.id.tv_note_geniusname) {
                // bindNoteItem sets the same NoteDetailResponse on both the avatar and the name.
                NoteDetailResponse geniusInfo = (NoteDetailResponse) v.getTag();
                ActivityNavigator.moveToUserPage(50, geniusInfo.getUserID(), geniusInfo.getUserName(), true);

            } else if (id == R.id.tradeLayout) {
                // Whole trade block. Its tag and listener are set only when bindTradeItem found
                // content; otherwise the listener is removed and this branch is never reached for
                // that row.
                DynamicViewHelper.openStockByDynamic((SystemBasicActivity) context, v);
            }
        }
    };

    /**
     * Binds a topic row. The visibility rules run in order, and later steps override earlier ones.
     * The type picks the source block, then the delete sign hides the source labels, and finally
     * the listed dynamic types hide the source block whatever the type.
     */
    private void bindTopicItem(TopicViewHolder holderView, Object data, int position, View convertView) {

        // Items that are not TopicData leave the row untouched.
        if (data == null || !(data instanceof TopicData)) {
            return;
        }
        TopicData topicData = (TopicData) data;
        StringUtils.loadImage(topicData.getUserLogoUrl(), holderView.userImg,
                R.drawable.bbs_img_default);

        // The thirteen dynamic types 9, 11 and 16 through 26 hide topicSpecialLayout. The same
        // list is checked again at the end of this method to hide the source block, so both lists
        // must change together.
        if (topicData.getDynamicType().equals("9") || topicData.getDynamicType().equals("11")
                || topicData.getDynamicType().equals("16") || topicData.getDynamicType().equals("17")
                || topicData.getDynamicType().equals("18") || topicData.getDynamicType().equals("19")
                || topicData.getDynamicType().equals("20") || topicData.getDynamicType().equals("21")
                || topicData.getDynamicType().equals("22") || topicData.getDynamicType().equals("23")
                || topicData.getDynamicType().equals("24") || topicData.getDynamicType().equals("25")
                || topicData.getDynamicType().equals("26")) {
            holderView.topicSpecialLayout.setVisibility(View.GONE);
        } else {
            holderView.topicSpecialLayout.setVisibility(View.VISIBLE);
        }
        // bindTopicTitle decides the title's visibility and hides it when the list is null or
        // empty.
        bindTopicTitle(holderView.title, topicData.getTitleList());
        DynamicViewHelper.setUserBadgesAlt(topicData.getUserIcons(), holderView.img1, holderView.img2,
                holderView.img3, holderView.img4);
        // Only the first image of the list is shown, and a null or empty list hides the image
        // view.
        bindContentImages(topicData, topicData.getImageList(), holderView.contentImg);

        // Empty time, user name, source user name and content are cleared, so recycled rows show
        // no stale values; an empty source user name keeps the previous row's click tag.
        if (!StringUtils.isEmpty(topicData.getAddTime())) {
            holderView.time.setText(topicData.getAddTime());
        } else {
            holderView.time.setText("");
        }
        if (!StringUtils.isEmpty(topicData.getUserName())) {
            holderView.userName.setText(topicData.getUserName());
        } else {
            holderView.userName.setText("");
        }
        if (!StringUtils.isEmpty(topicData.getSourceUserName())) {
            holderView.sourceUserName.setText(topicData.getSourceUserName());
            // 转载跳转至用户主页
            holderView.sourceUserName.setTag(topicData);
            holderView.sourceUserName.setOnClickListener(itemClickListener);
        } else {
            holderView.sourceUserName.setText("");
        }
        // Only the first content entry is bound. With no entries the content text is cleared, so a
        // recycled row shows nothing stale.
        List<TopicContentData> datas = topicData.getContentList();
        if (datas != null && datas.size() > 0) {
            DynamicViewHelper.bindTopicContent((SystemBasicSubActivity) context, holderView.content, datas.get(0));
        } else {
            holderView.content.setText("");
        }
        // 设置跳转至帖子详情页
        holderView.itemLayout.setTag(topicData);
        // The tag and listener are set on every bind, so the shared listener can route by this
        // row's own dynamic type.
        holderView.itemLayout.setOnClickListener(itemClickListener);

        // Example: type "2" shows the source block with sourceTitle, type "3" shows it with
        // sourceTopic and no title, and type "1" hides it. Any other type leaves the block's
        // visibility as the recycled view had it.
        String type = topicData.getType();
        if ("1".equals(type)) {// 原帖
            holderView.sourceContentLayout.setVisibility(View.GONE);
        } else if ("2".equals(type) || "3".equals(type)) {// 转载、评论
            holderView.sourceContentLayout.setVisibility(View.VISIBLE);
            // Example: a sourceSign of "5" shows "5楼", and an empty sign hides the floor label.
            if (!StringUtils.isEmpty(topicData.getSourceSign())) {
                holderView.sourceFloor.setVisibility(View.VISIBLE);
                holderView.sourceFloor.setText(topicData.getSourceSign() + "楼");
            } else {
                holderView.sourceFloor.setVisibility(View.GONE);
            }
            // 设置跳转至原帖动态详情页
            holderView.sourceContentLayout.setTag(topicData);
            holderView.sourceContentLayout.setOnClickListener(itemClickListener);
            // Source images use the same thumbnail and preview handling as the post's own images.
            bindContentImages(topicData, topicData.getSourceImageList(), holderView.sourceContentImg);

            if ("2".equals(type)) {
                holderView.sourceTitle.setVisibility(View.VISIBLE);
                holderView.sourceTitle.setText(topicData.getSourceTitle());
            } else {
                holderView.sourceTitle.setVisibility(View.GONE);
            }

            if ("3".equals(type)) {
                holderView.sourceTopic.setVisibility(View.VISIBLE);
                holderView.sourceTopic.setText(topicData.getSourceTitle());
                if (datas != null && datas.size() > 0) {
                    DynamicViewHelper.bindTopicContent((SystemBasicSubActivity) context, holderView.content, datas.get(0));
                }

            } else {
                holderView.sourceTopic.setVisibility(View.GONE);
            }
        }

        // 回复
        if (!StringUtils.isEmpty(topicData.getReplyNum())) {
            // A replyNum of "0" shows the label 回复 instead of a zero; for example "12" shows 12.
            // An empty replyNum leaves the view unchanged.
            holderView.replyNum.setVisibility(View.VISIBLE);
            holderView.replyNum.setText(topicData.getReplyNum());
            if ("0".equals(topicData.getReplyNum())) {
                holderView.replyNum.setText("回复");
            }
        }

        // 设置转载内容
        List<TopicContentData> sContentList = topicData.getsContentList();
        // Only the first reposted content entry is bound into sourceContent.
        if (sContentList != null && sContentList.size() > 0) {
            DynamicViewHelper.bindTopicContent((SystemBasicSubActivity) context, holderView.sourceContent, sContentList.get(0));
        }

        // 跳转至动态主页
        holderView.userImg.setTag(topicData);
        holderView.userImg.setOnClickListener(itemClickListener);

        // 人名部分响应条目
        holderView.personLayout.setTag(topicData);
        holderView.personLayout.setOnClickListener(itemClickListener);
        // 点赞
        DynamicViewHelper.bindTopicLike((SystemBasicSubActivity) context, position, items, holderView.goodImg,
                holderView.goodNum, holderView.goodBtn, this, 0, DynamicViewHelper.SOURCE_STATUS);

        // 跳转至转发评论界面
        holderView.replyBtn.setTag(topicData);
        holderView.replyBtn.setOnClickListener(itemClickListener);
        // 评论、回复、转载
        DynamicViewHelper.bindTopicReplyClick((SystemBasicSubActivity) context, holderView.replyBtn,
                DynamicViewHelper.SOURCE_STATUS);

        // The source name is made visible first, so a recycled row that was hidden for a deleted
        // source is reset. A sourceDeleteSign of "1" then hides the source name, title and topic,
        // and any other value leaves them.
        holderView.sourceUserName.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(topicData.getSourceDeleteSign())) {
            if (topicData.getSourceDeleteSign().equals("1")) {
                holderView.sourceUserName.setVisibility(View.GONE);
                holderView.sourceTitle.setVisibility(View.GONE);
                holderView.sourceTopic.setVisibility(View.GONE);
            }
        }

        // 特定动态类型隐藏原帖布局
        if (topicData.getDynamicType().equals("9") || topicData.getDynamicType().equals("11")
                || topicData.getDynamicType().equals("16") || topicData.getDynamicType().equals("17")
                || topicData.getDynamicType().equals("18") || topicData.getDynamicType().equals("19")
                || topicData.getDynamicType().equals("20") || topicData.getDynamicType().equals("21")
                || topicData.getDynamicType().equals("22") || topicData.getDynamicType().equals("23")
                || topicData.getDynamicType().equals("24") || topicData.getDynamicType().equals("25")
                || topicData.getDynamicType().equals("26")) {
            // This is the final override. For the listed types the source block is hidden even
            // when type "2" or "3" showed it above.
            holderView.sourceContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a trade row. A missing time or user name leaves the recycled view's text as it was,
     * and the user-area click is set only when a name exists.
     */
    private void bindTradeItem(TradeViewHolder holderView, Object item) {
        if (item == null || !(item instanceof TradeChanceStock)) {
            return;
        }
        TradeChanceStock tradeData = (TradeChanceStock) item;

        StringUtils.loadImage(tradeData.getUserLogoUrl(), holderView.userImg,
                R.drawable.bbs_img_default);

        if (!StringUtils.isEmpty(tradeData.getAddTime())) {
            holderView.time.setText(tradeData.getAddTime());
        }

        if (!StringUtils.isEmpty(tradeData.getUserName())) {
            holderView.userName.setText(tradeData.getUserName());
            holderView.personStockLayout.setTag(tradeData);
            holderView.personStockLayout.setOnClickListener(itemClickListener);
        }

        // The click target is reset before the checks, so a recycled row cannot keep the previous
        // trade's tag. It is set again only when dynamicType and type are non-empty and the
        // content list has an entry.
        holderView.tradeLayout.setTag(null);
        holderView.tradeLayout.setOnClickListener(null);
        if (!StringUtils.isEmpty(tradeData.getDynamicType()) && !StringUtils.isEmpty(tradeData.getType())) {
            List<TopicContentData> datas = tradeData.getContentList();
            if (datas != null && datas.size() > 0) {
                // The first content entry goes into buySell. bindTradeButtons may then replace
                // that text with a highlighted version, which happens for dynamicType "7" with
                // type "10" or "11".
                DynamicViewHelper.bindTopicContent((SystemBasicSubActivity) context, holderView.buySell, datas.get(0));
                bindTradeButtons(tradeData, holderView);

                holderView.tradeLayout.setTag(tradeData);
                holderView.tradeLayout.setOnClickListener(itemClickListener);
            }
        }
        // Up to four badge images come from the user icons, as for topic rows.
        DynamicViewHelper.setUserBadgesAlt(tradeData.getUserIcons(), holderView.img1, holderView.img2,
                holderView.img3, holderView.img4);
    }

    /**
     * Binds an ad row, sizing its image from the ad's declared width and height.
     */
    private void bindAdItem(AdViewHolder holderView, Object item) {
        if (item == null || !(item instanceof ADLinkData)) {
            return;
        }
        final ADLinkData adData = (ADLinkData) item;

        // A width of 0 falls back to the screen width and a height of 0 falls back to 310.
        // Example: a 720×200 ad on a 1080-wide screen gives scaledHeight 1080*200/720 = 300.
        // Because that is non-zero, the image gets the raw 720×200, not the scaled height.
        int adWidth = adData.getWidth() == 0 ? DeviceInfo.screenWidth : adData.getWidth() ;
        int adHeight = adData.getHeight() == 0 ? 310 : adData.getHeight();
        // 按屏幕宽度换算的高度，仅用于判断是否设置固定尺寸
        int scaledHeight = DeviceInfo.screenWidth * adHeight / adWidth;
        // New MATCH_PARENT/WRAP_CONTENT params on each bind discard any size left by a previous ad
        // on a recycled view. The fixed size below then edits these same params in place.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        holderView.adImage.setLayoutParams(params);
        if (scaledHeight != 0) {
            holderView.adImage.getLayoutParams().width = adWidth;
            holderView.adImage.getLayoutParams().height = adHeight;
        }
        StringUtils.loadImage(adData.getDisplayContent(), holderView.adImage,
                R.drawable.bannerdefault);
        // A new listener on each bind captures this adData, so a click handles the ad currently
        // shown. The context must be a SystemBasicActivity.
        holderView.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                ADLinkManager.handleAdClick(adData, (SystemBasicActivity) context);
            }
        });
    }

    private void bindGeniusItem(GeniusViewHolder holderView, Object item) {
        if (item == null || !(item instanceof DynamicGenius)) {
            return;
        }
        DynamicGenius geniusInfo = (DynamicGenius) item;
        // isFirst shows the section title and isLast hides the separator, so consecutive genius
        // entries render as one titled group.
        if (geniusInfo.isFirst()) {
            holderView.titleLayout.setVisibility(View.VISIBLE);
        } else {
            holderView.titleLayout.setVisibility(View.GONE);
        }
        if (!geniusInfo.isLast()) {
            holderView.spaceLine.setVisibility(View.VISIBLE);
        } else {
            holderView.spaceLine.setVisibility(View.GONE);
        }
        StringUtils.loadImage(geniusInfo.getUserLogoUrl(), holderView.geniusImg,
                R.drawable.user_male);
        holderView.geniusName.setText(geniusInfo.getUserName());
        holderView.winRate.setText(geniusInfo.getWinRatio());
        // Example: "+5.2%" displays as "5.2%", while the color is computed from "+5.2%" with its
        // sign. getMonthYield must not return null.
        holderView.monthRate.setText(geniusInfo.getMonthYield().replace("+", ""));
        holderView.monthRate.setTextColor(StockFormatter.colorByChangeText(geniusInfo.getMonthYield()));

        // The friend line appears only when a shared follower name is present, and its text embeds
        // that name.
        if (!StringUtils.isEmpty(geniusInfo.getIntersectUserName())) {
            holderView.friendLayout.setVisibility(View.VISIBLE);
            holderView.friendText.setText("您的好友" + geniusInfo.getIntersectUserName() + "也关注了TA");
        } else {
            holderView.friendLayout.setVisibility(View.GONE);
        }

        holderView.geniusLayout.setTag(geniusInfo);
        holderView.geniusLayout.setOnClickListener(itemClickListener);

        holderView.followBtn.setTag(geniusInfo);
        holderView.followBtn.setOnClickListener(itemClickListener);
        // The icon follows isFollow, which the click handler flips before calling
        // notifyDataSetChanged.
        if (geniusInfo.isFollow()) {
            holderView.followBtn.setImageResource(R.drawable.yiguanzhu);
        } else {
            holderView.followBtn.setImageResource(R.drawable.dynamic_guanzhu);
        }
    }

    /**
     * Binds a note row. getNoteDetail must hold at least three entries: entry 0 is the profit,
     * entry 1 the target profit and entry 2 the win rate. Fewer entries make List.get throw
     * IndexOutOfBoundsException.
     */
    private void bindNoteItem(NoteViewHolder holderView, Object item) {
        if (item == null || !(item instanceof NoteDetailResponse)) {
            return;
        }
        final NoteDetailResponse noteInfo = (NoteDetailResponse) item;
        if (noteInfo.isFirst()) {
            holderView.titleLayout.setVisibility(View.VISIBLE);
        } else {
            holderView.titleLayout.setVisibility(View.GONE);
        }
        if (noteInfo.isLast()) {
            holderView.spaceLine.setVisibility(View.GONE);
        } else {
            holderView.spaceLine.setVisibility(View.VISIBLE);
        }
        String value = noteInfo.getNoteDetail().get(0).getValue();
        String key = noteInfo.getNoteDetail().get(0).getKey();
        // The "%" is removed for display, while both colors come from the original text. For
        // example "-3.1%" shows "-3.1", colored from "-3.1%". An empty value leaves the previous
        // text and colors.
        if (!StringUtils.isEmpty(value)) {
            holderView.profit.setText(value.replace("%", ""));
            holderView.profit.setTextColor(StockFormatter.colorByChangeText(value));
            holderView.profitTag.setTextColor(StockFormatter.colorByChangeText(value));
        }
        holderView.targetProfitTip.setText(key);
        String key1 = noteInfo.getNoteDetail().get(1).getKey();
        String value1 = noteInfo.getNoteDetail().get(1).getValue();
        holderView.targetProfitTip.setText(key1);
        holderView.targetProfit.setText(value1);

        String key2 = noteInfo.getNoteDetail().get(2).getKey();
        String value2 = noteInfo.getNoteDetail().get(2).getValue();
        holderView.winRateTip.setText(key2);
        holderView.winRate.setText(value2);
        holderView.noteName.setText(noteInfo.getPlanName());

        StringUtils.loadImage(noteInfo.getUserLogoUrl(), holderView.geniusImg,
                R.drawable.user_male);
        holderView.geniusName.setText(noteInfo.getUserName());
        holderView.status.setText(noteInfo.getDelegateInfo());
        // A new listener on each bind captures noteInfo, so a click opens this row's note by its
        // delegate id.
        holderView.noteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openNoteDetail(noteInfo.getDelegateID());
            }
        });

        // The avatar and the name share the tag and the shared listener; both ids lead to the same
        // user page branch.
        holderView.geniusImg.setTag(noteInfo);
        holderView.geniusName.setTag(noteInfo);
        holderView.geniusImg.setOnClickListener(itemClickListener);
        holderView.geniusName.setOnClickListener(itemClickListener);
    }

    /**
     * Binds a fund group row. getDic must be non-null and have at least one element, because
     * element 0 supplies the profit value and the period label.
     */
    private void bindFundGroupItem(FundGroupViewHolder holderView, Object item) {
        if (item == null || !(item instanceof DynamicFundGroup)) {
            return;
        }
        final DynamicFundGroup fundGroupInfo = (DynamicFundGroup) item;
        if (fundGroupInfo.isFirst()) {
            holderView.titleLayout.setVisibility(View.VISIBLE);
        } else {
            holderView.titleLayout.setVisibility(View.GONE);
        }
        if (fundGroupInfo.isLast()) {
            holderView.spaceLine.setVisibility(View.GONE);
        } else {
            holderView.spaceLine.setVisibility(View.VISIBLE);
        }
        // Same "%" stripping and sign-based coloring as note rows, for example "12.5%" shows
        // "12.5".
        String value = fundGroupInfo.getDic()[0].getValue();
        String key = fundGroupInfo.getDic()[0].getKey();
        if (!StringUtils.isEmpty(value)) {
            holderView.profit.setText(value.replace("%", ""));
            holderView.profit.setTextColor(StockFormatter.colorByChangeText(value));
            holderView.profitTag.setTextColor(StockFormatter.colorByChangeText(value));
        }
        holderView.period.setText(key);
        holderView.name.setText(fundGroupInfo.getName());
        holderView.info.setText(fundGroupInfo.getTactics());

        // The listener captures fundGroupInfo, so a click opens this row's portfolio by its fID.
        holderView.fundGroupLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                FundNavigator.openAuthPortfolio(fundGroupInfo.getfID());
            }
        });
    }

    /**
     * 绑定动态交易按钮
     * 
     * @param data 交易动态
     * @param holderView 交易条目控件
     */
    private void bindTradeButtons(TradeChanceStock data, TradeViewHolder holderView) {
        // buySell gets its tag and listener for every row that reaches here. That keeps it
        // clickable even for dynamicType "7" with type "13", where the branch below sets nothing.
        holderView.buySell.setTag(data);
        holderView.buySell.setOnClickListener(itemClickListener);

        String dynamicType = data.getDynamicType();
        String type = data.getType();

        holderView.buyBtn.setTag(data);
        // The button is hidden first so a recycled row never shows the previous trade's button.
        // Only the two branches below make it visible.
        holderView.buyBtn.setVisibility(View.GONE);
        // Example: dynamicType "28" with type "1" shows the button, text first 买入 and then 解锁.
        // dynamicType "5" with type "3" shows 解锁, and type "2" hides it. Types outside these two
        // groups keep the button hidden.
        if ("5".equals(dynamicType) || "8".equals(dynamicType) || "9".equals(dynamicType)
                || "10".equals(dynamicType) || "27".equals(dynamicType) || "28".equals(dynamicType)) {
            if ("1".equals(type) || "3".equals(type)) {
                holderView.buyBtn.setVisibility(View.VISIBLE);
                if ("3".equals(type)) {
                    holderView.buyBtn.setText("解锁");
                } else {
                    holderView.buyBtn.setText("买入");
                }

                if ("28".equals(dynamicType)) {
                    holderView.buyBtn.setText("解锁");
                }

                holderView.buyBtn.setOnClickListener(itemClickListener);
            } else {
                holderView.buyBtn.setVisibility(View.GONE);
            }
            holderView.buySell.setTag(data);
            holderView.buySell.setOnClickListener(itemClickListener);

        } else if ("7".equals(dynamicType)) {

            // For dynamicType "7", types "10" and "11" show a 买入 button and highlight the message,
            // while "13" and any other type keep the button hidden.
            if ("10".equals(type) || "11".equals(type)) {
                holderView.buyBtn.setVisibility(View.VISIBLE);
                // The highlight replaces the buySell text that bindTradeItem bound from content,
                // but only when the message contains 买入.
                highlightTradeMessage("买入", data, holderView);
                holderView.buyBtn.setText("买入");
                holderView.buyBtn.setOnClickListener(itemClickListener);

                holderView.buySell.setTag(data);
                holderView.buySell.setOnClickListener(itemClickListener);

                holderView.buySell.setTag(data);
                holderView.buySell.setOnClickListener(itemClickListener);

            } else if ("13".equals(type)) {
                holderView.buyBtn.setVisibility(View.GONE);
            } else {
                holderView.buyBtn.setVisibility(View.GONE);

                holderView.buySell.setTag(data);
                holderView.buySell.setOnClickListener(itemClickListener);
            }
        }
    }

    /**
     * 交易条目中买入卖出的动态修改字体颜色
     * 
     * @param highLightText 需要高亮的操作文字
     * @param data 交易动态
     * @param holderView 交易条目控件
     */
    private void highlightTradeMessage(String highLightText, TradeChanceStock data, TradeViewHolder holderView) {
        // Colors the action word and the "name(code)" part of the message. An empty message leaves
        // buySell as bound from content.
        if (!StringUtils.isEmpty(data.getMessage())) {
            String message = data.getMessage();
            // Example: message "User买入ABC(600000)", stock name "ABC", code "600000". That gives
            // tempIndex 4, tempNameIndex 6 and tempCodeLastIndex 6+3+6+2 = 17. The spans then
            // cover 买入 at [4,6) and ABC(600000) at [6,17).
            int tempIndex = message.indexOf(highLightText);
            int tempNameIndex = message.indexOf(data.getStockName());
            // +2 是股票代码两侧的括号
            int tempCodeLastIndex = tempNameIndex + data.getStockName().length() + data.getStockCode().length() + 2;
            // The colors are ARGB ints for ForegroundColorSpan. The action color depends on the
            // word, and 买入 gets the second value; the only call in this class passes 买入.
            int color = -10766336;
            if ("买入".equals(highLightText)) {
                color = -1038296;
            }
            // If the action word is absent, no spans are applied and the text stays as bound from
            // content.
            if (tempIndex != -1) {

                SpannableStringBuilder builder = new SpannableStringBuilder(message);
                ForegroundColorSpan action = new ForegroundColorSpan(color);
                ForegroundColorSpan stock = new ForegroundColorSpan(-13150049);
                // The action span always covers two characters, matching the two-character 买入.
                // Both spans are SPAN_EXCLUSIVE_INCLUSIVE on a builder that is only displayed.
                builder.setSpan(action, tempIndex, tempIndex + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(stock, tempNameIndex, tempCodeLastIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holderView.buySell.setText(builder);
            }
        }
    }

    /**
     * Holder for topic rows and the base class of TradeViewHolder. findTopicViews fills all of
     * these fields except tradeLayout.
     */
    private class TopicViewHolder {

        ImageView userImg;
        ImageView userIdentify;
        TextView userName;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        TextView time;
        TextView title;
        TextView content;
        ImageView contentImg;
        LinearLayout sourceContentLayout;
        TextView sourceUserName;
        TextView sourceFloor;
        TextView sourceTitle;
        TextView sourceContent;
        ImageView sourceContentImg;
        TextView sourceTopic;
        LinearLayout goodBtn;
        LinearLayout replyBtn;
        ImageView goodImg;
        TextView goodNum;
        TextView replyNum;
        RelativeLayout personLayout;
        LinearLayout contentLayout;
        View spaceItem;
        LinearLayout itemLayout;
        LinearLayout topicSpecialLayout;
        LinearLayout tradeLayout;
    }

    /**
     * Reuses the topic fields, but findTradeViews fills only the avatar, name, badges, time and
     * trade fields. The rest stay null, so trade binding must only touch the ones it fills.
     */
    private class TradeViewHolder extends TopicViewHolder {

        TextView buySell;
        Button buyBtn;
        RelativeLayout personStockLayout;
        View tradeSpaceItem;
    }

    /**
     * Ad rows hold only the image that shows the ad and takes its click.
     */
    private class AdViewHolder {

        ImageView adImage;
    }

    /**
     * Genius card views. geniusLayout and followBtn carry the DynamicGenius tag for the shared
     * listener.
     */
    private class GeniusViewHolder {

        LinearLayout titleLayout;
        LinearLayout geniusLayout;
        RoundImageView geniusImg;
        TextView geniusName;
        TextView monthRate;
        TextView winRate;
        TextView friendText;
        ImageView followBtn;
        View spaceLine;
        LinearLayout friendLayout;
    }

    /**
     * Note card views. The avatar and name carry the NoteDetailResponse tag, and noteLayout gets
     * its own listener.
     */
    private class NoteViewHolder {

        LinearLayout titleLayout;
        LinearLayout noteLayout;
        TextView profit;
        TextView profitTag;
        TextView period;
        TextView noteName;
        TextView targetProfitTip;
        TextView targetProfit;
        TextView winRateTip;
        TextView winRate;
        ImageView geniusImg;
        TextView geniusName;
        TextView status;
        View spaceLine;
    }

    /**
     * Fund group card views. fundGroupLayout gets its own listener in bindFundGroupItem.
     */
    private class FundGroupViewHolder {

        LinearLayout titleLayout;
        LinearLayout fundGroupLayout;
        TextView profit;
        TextView profitTag;
        TextView period;
        TextView name;
        TextView info;
        View spaceLine;
    }

    /**
     * Fallback row that shows only emptyText.
     */
    private class EmptyViewHolder {
        TextView emptyTextView;
    }

    /**
     * Shows the first image of a list as a thumbnail and opens a preview on tap. When the topic
     * carries a small size value, that text is appended to the URL for loading, but the preview
     * uses the URL without it.
     */
    private void bindContentImages(final TopicData topicData, List<TopicContentData> imgs, ImageView imgView) {
        String imgurl;
        if (imgs != null && imgs.size() > 0) {
            imgView.setVisibility(View.VISIBLE);
            DynamicViewHelper.setTopicImageSize(context, imgView, imgs.get(0));
            imgurl = imgs.get(0).getImgUrl();
            // 小图
            if (topicData.getSizeData() != null && topicData.getSizeData().getSmall() != null) {
                imgurl = imgurl + topicData.getSizeData().getSmall();
            }
            StringUtils.loadImage(imgurl, imgView,
                    R.drawable.bbs_img_default);
            // The unsuffixed URL is captured separately because imgurl may carry the small size
            // suffix.
            final String originalUrl = imgs.get(0).getImgUrl();
            imgView.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View arg0) {
                    VdsAgent.onClick(this, arg0);
                    StringUtils.previewImages(0, new String[] { originalUrl }, context);
                }
            });

        } else {
            imgView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击条目跳转至详情页面
     *
     * @param info 动态
     * @param fromPosition 1 为本条动态，2 为原帖
     */
    private void openTopicTarget(TopicData info, int fromPosition) {
        // Types "1", "2" and "3" all pick the same way: fromPosition 2 uses sourceID and
        // fromPosition 1 uses topId. For example, type "2" with fromPosition 2 opens sourceID. Any
        // other type or fromPosition keeps topId, and getMainID is passed in every case. A null
        // info does nothing.
        if (info != null) {
            String type = info.getType();
            String topicId = info.getTopId();
            if ("1".equals(type)) {
                if (fromPosition == 1) {
                    topicId = info.getTopId();
                } else if (fromPosition == 2) {
                    topicId = info.getSourceID();
                }
            } else if ("2".equals(type)) {
                if (fromPosition == 1) {
                    topicId = info.getTopId();
                } else if (fromPosition == 2) {
                    topicId = info.getSourceID();
                }
            } else if ("3".equals(type)) {
                if (fromPosition == 1) {
                    topicId = info.getTopId();
                } else if (fromPosition == 2) {
                    topicId = info.getSourceID();
                }
            }
            ActivityNavigator.openTopicWithId(info.getMainID() , topicId, true);

        }
    }

    // 控件绑定
    private void findTopicViews(TopicViewHolder topicHolder, View convertView) {
        // Each id must exist in item_dynamic, or the matching field stays null and its binding
        // step fails.
        topicHolder.userImg = (ImageView) convertView.findViewById(R.id.userImg);
        topicHolder.userIdentify = (ImageView) convertView.findViewById(R.id.user_indentify);
        topicHolder.userName = (TextView) convertView.findViewById(R.id.userName);
        topicHolder.img1 = (ImageView) convertView.findViewById(R.id.img1);
        topicHolder.img2 = (ImageView) convertView.findViewById(R.id.img2);
        topicHolder.img3 = (ImageView) convertView.findViewById(R.id.img3);
        topicHolder.img4 = (ImageView) convertView.findViewById(R.id.img4);
        topicHolder.time = (TextView) convertView.findViewById(R.id.time);
        topicHolder.title = (TextView) convertView.findViewById(R.id.title);
        topicHolder.content = (TextView) convertView.findViewById(R.id.content);
        topicHolder.contentImg = (ImageView) convertView.findViewById(R.id.content_img);
        topicHolder.sourceContentLayout = (LinearLayout) convertView.findViewById(R.id.sourceContentLayout);
        topicHolder.sourceUserName = (TextView) convertView.findViewById(R.id.sourceUserName);
        topicHolder.sourceFloor = (TextView) convertView.findViewById(R.id.sourceFloor);
        topicHolder.sourceTitle = (TextView) convertView.findViewById(R.id.sourceTitle);
        topicHolder.sourceContent = (TextView) convertView.findViewById(R.id.sourceContent);
        topicHolder.sourceContentImg = (ImageView) convertView.findViewById(R.id.source_content_img);
        topicHolder.sourceTopic = (TextView) convertView.findViewById(R.id.sourceTopic); // 转载
        topicHolder.goodBtn = (LinearLayout) convertView.findViewById(R.id.goodBtn);
        topicHolder.replyBtn = (LinearLayout) convertView.findViewById(R.id.replyBtn);
        topicHolder.goodImg = (ImageView) convertView.findViewById(R.id.goodImg);
        topicHolder.goodNum = (TextView) convertView.findViewById(R.id.goodNum);
        topicHolder.replyNum = (TextView) convertView.findViewById(R.id.replyNum);

        topicHolder.personLayout = (RelativeLayout) convertView.findViewById(R.id.personLayout);
        topicHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
        topicHolder.spaceItem = convertView.findViewById(R.id.dspaceitem);
        topicHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);

        topicHolder.topicSpecialLayout = (LinearLayout) convertView.findViewById(R.id.topicSpecialLayout);

    }

    // 控件绑定
    private void findTradeViews(TradeViewHolder tradeHolder, View convertView) {
        // Looks up only the views that trade binding uses, from item_dynamic_trade. buyBtn is
        // found under the buy id, which the shared listener routes to fund-item handling.
        tradeHolder.userImg = (ImageView) convertView.findViewById(R.id.userImg);
        tradeHolder.userIdentify = (ImageView) convertView.findViewById(R.id.user_indentify);
        tradeHolder.userName = (TextView) convertView.findViewById(R.id.userName);
        tradeHolder.img1 = (ImageView) convertView.findViewById(R.id.img1);
        tradeHolder.img2 = (ImageView) convertView.findViewById(R.id.img2);
        tradeHolder.img3 = (ImageView) convertView.findViewById(R.id.img3);
        tradeHolder.img4 = (ImageView) convertView.findViewById(R.id.img4);
        tradeHolder.time = (TextView) convertView.findViewById(R.id.time);
        tradeHolder.buySell = (TextView) convertView.findViewById(R.id.buySell);
        tradeHolder.buyBtn = (Button) convertView.findViewById(R.id.buy);
        tradeHolder.tradeLayout = (LinearLayout) convertView.findViewById(R.id.tradeLayout);
        tradeHolder.personStockLayout = (RelativeLayout) convertView.findViewById(R.id.personStockLayout);
        tradeHolder.tradeSpaceItem = convertView.findViewById(R.id.tradespaceitem);
    }

    private void findAdViews(AdViewHolder adHolder, View convertView) {
        // The single image view of item_dynamic_ad.
        adHolder.adImage = (ImageView) convertView.findViewById(R.id.iv_ad);
    }

    private void findGeniusViews(GeniusViewHolder geniusHolder, View convertView) {
        // btn_follow and ll_genius are the ids the shared listener branches on, so these views
        // must keep them.
        geniusHolder.followBtn = (ImageView) convertView.findViewById(R.id.btn_follow);
        geniusHolder.geniusImg = (RoundImageView) convertView.findViewById(R.id.iv_geniusImg);
        geniusHolder.friendLayout = (LinearLayout) convertView.findViewById(R.id.ll_friend);
        geniusHolder.geniusLayout = (LinearLayout) convertView.findViewById(R.id.ll_genius);
        geniusHolder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_genius_title);
        geniusHolder.geniusName = (TextView) convertView.findViewById(R.id.tv_geniusName);
        geniusHolder.monthRate = (TextView) convertView.findViewById(R.id.tv_monthrate);
        geniusHolder.winRate = (TextView) convertView.findViewById(R.id.tv_winrate);
        geniusHolder.friendText = (TextView) convertView.findViewById(R.id.tv_friend);
        geniusHolder.spaceLine = convertView.findViewById(R.id.spaceLine);
    }

    private void findNoteViews(NoteViewHolder noteHolder, View convertView) {
        // iv_note_genius and tv_note_geniusname are the ids the shared listener maps to the user
        // page.
        noteHolder.geniusImg = (ImageView) convertView.findViewById(R.id.iv_note_genius);
        noteHolder.noteLayout = (LinearLayout) convertView.findViewById(R.id.ll_note);
        noteHolder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_note_title);
        noteHolder.geniusName = (TextView) convertView.findViewById(R.id.tv_note_geniusname);
        noteHolder.noteName = (TextView) convertView.findViewById(R.id.tv_note_name);
        noteHolder.period = (TextView) convertView.findViewById(R.id.tv_note_period);
        noteHolder.profit = (TextView) convertView.findViewById(R.id.tv_note_profit);
        noteHolder.profitTag = (TextView) convertView.findViewById(R.id.tv_note_profit_tag);
        noteHolder.status = (TextView) convertView.findViewById(R.id.tv_note_status);

        noteHolder.targetProfitTip = (TextView) convertView.findViewById(R.id.tv_target_profit_tip);
        noteHolder.winRate = (TextView) convertView.findViewById(R.id.tv_winrate);
        noteHolder.winRateTip = (TextView) convertView.findViewById(R.id.tv_winrate_tip);
        noteHolder.targetProfit = (TextView) convertView.findViewById(R.id.tv_target_profit);
        noteHolder.spaceLine = convertView.findViewById(R.id.spaceLine);
    }

    private void findFundGroupViews(FundGroupViewHolder fundHolder, View convertView) {
        // ll_fundgroup_layout receives the portfolio click listener in bindFundGroupItem.
        fundHolder.fundGroupLayout = (LinearLayout) convertView.findViewById(R.id.ll_fundgroup_layout);
        fundHolder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_fundgroup_title);
        fundHolder.info = (TextView) convertView.findViewById(R.id.tv_fundgroup_info);
        fundHolder.name = (TextView) convertView.findViewById(R.id.tv_fundgroup_name);
        fundHolder.period = (TextView) convertView.findViewById(R.id.tv_fundgroup_period);
        fundHolder.profit = (TextView) convertView.findViewById(R.id.tv_fundgroup_profit);
        fundHolder.profitTag = (TextView) convertView.findViewById(R.id.tv_fundgroup_profit_tag);
        fundHolder.spaceLine = convertView.findViewById(R.id.spaceLine);
    }

    private void findEmptyViews(EmptyViewHolder holder, View convertView) {
        // The emptytext view of the emptypartview layout is the only view a fallback row needs.
        holder.emptyTextView = (TextView) convertView.findViewById(R.id.emptytext);
    }

    /**
     * title绑定
     * 
     * @param i 标题控件
     * @param list 标题内容
     */
    private void bindTopicTitle(TextView i, List<TopicContentData> list) {
        // Each entry whose type is "Complex" or "Text" is bound, in list order, into the same
        // TextView and makes it visible. A non-empty list with no such entries leaves the
        // visibility from the recycled row. getType must not return null.
        if (list != null && list.size() > 0) {
            for (int index = 0; index < list.size(); index++) {
                TopicContentData data = list.get(index);
                if (data.getType().equals("Complex") || data.getType().equals("Text")) {
                    DynamicViewHelper.bindTopicContent((SystemBasicSubActivity) context, i, data);
                    i.setVisibility(View.VISIBLE);
                }

            }

        } else {
            i.setVisibility(View.GONE);
        }
    }

}
