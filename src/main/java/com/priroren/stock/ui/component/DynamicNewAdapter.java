/*
 * Renders a mixed feed of TopicData entries in a RecyclerView: resolveItemType maps each entry's
 * string dynamic type to a view type, onCreateViewHolder inflates a matching holder, and
 * onBindViewHolder hands the holder to a binder for that kind of entry. Forum-style rows send taps
 * through topicClickListener, while live, trade, stock and fund rows use contentClickListener;
 * both read the tapped view's id and tag and call navigation helpers. The feed list and a cached
 * row count are shared by all methods. setTopics and addTopics replace or extend them without
 * notifying the RecyclerView, so callers must notify afterwards. A Handler moves the selection of
 * the chat preview list in the most recently bound "101" row every two seconds.
 */
package com.priroren.stock.ui.component;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.pager.TradeActivity;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.ui.point_trading.EmptyHolder;
import com.priroren.stock.chatroom.ui.text_live.RoomActivity;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.BbsBlockData;
import com.priroren.stock.data.entity.FindBBSData;
import com.priroren.stock.data.entity.FindDynamicResponse;
import com.priroren.stock.data.entity.FindFundData;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.LiveRecommendData;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.TradeChanceStock1;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DynamicNewAdapter extends RecyclerView.Adapter {
    /**
     * Backing list for every position. Binders cast entries to TopicData or
     * FindDynamicResponse.FindDynamicData according to view type, so each element's runtime class
     * must match the binder its dynamic type selects. setTopics may replace the list with null,
     * which getItemCount then reports as zero rows.
     */
    private List<TopicData> topics = new ArrayList();
    private LayoutInflater inflater;
    /**
     * Text shown by the fallback EmptyHolder row for entries whose dynamic type resolves to -1. It
     * stays null until setEmptyText is called.
     */
    private String emptyText;
    /**
     * Cached row count. It must equal topics.size() whenever the RecyclerView reads it, because
     * every position below it is passed to topics.get.
     */
    private int itemCount = 0;
    /**
     * Owning screen. It supplies the inflation context, colours through getResColor and the target
     * for navigation calls. It is also checked for RoomActivity, which suppresses user-page jumps,
     * and for isFinishing, which stops the chat carousel.
     */
    private SystemBasicSubActivity activity;

    /**
     * The inflater is taken from the activity once and reused for every holder and for the chat
     * preview rows.
     */
    public DynamicNewAdapter(SystemBasicSubActivity activity) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    /**
     * Stores the caller's list by reference, not a copy. addTopics later appends into that same
     * object, so the caller sees the appended entries, and an unmodifiable list makes addTopics
     * throw.
     */
    public void setTopics(List<TopicData> topics) {
        // getItemCount returns this cached value, not topics.size(), so it is refreshed here and
        // in addTopics.
        itemCount = (topics == null) ? 0 : topics.size();
        this.topics = topics;
    }

    public void addTopics(List<TopicData> topics) {
        // After setTopics(null), a fresh ArrayList is created here before appending.
        if (this.topics == null) {
            this.topics = new ArrayList();
        }
        // Appends and refreshes itemCount without notifying; a null argument throws from
        // addAll.
        this.topics.addAll(topics);
        itemCount = this.topics.size();
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    /**
     * Maps view types to layouts. Types 1 and 2 share the live layout; 3, 4 and 5 share the trade
     * layout and its TradeViewHolder; 6 is the carousel; 0 is the forum layout. Any other value,
     * including the -1 from resolveItemType, gets the empty placeholder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case 1:
            case 2:
                // Every branch inflates with parent and attachToRoot false so the layout root's
                // LayoutParams are kept.
                vh = new LiveViewHolder(inflater.inflate(R.layout.find_live_video, parent, false));
                break;
            case 3:
            case 4:
            case 5:
                vh = new TradeViewHolder(inflater.inflate(R.layout.find_tradechance1, parent, false));
                break;
            case 6:
                vh = new CarouselHolder(inflater.inflate(R.layout.find_ad_data_layout, parent, false));
                break;
            case 0:
                vh = new BbsViewHolder(inflater.inflate(R.layout.find_dynamic_bbs, parent, false));
                break;
            default:
                vh = new EmptyHolder(inflater.inflate(R.layout.emptypartview, parent, false));
                break;
        }
        return vh;
    }

    /**
     * The type is recomputed from the current list rather than read from holder.getItemViewType().
     * The casts below therefore hold only while the list is unchanged since the holder was created
     * for this position. Changing topics without notifying can send, for example, a
     * TradeViewHolder into bindLiveHolder and throw ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = resolveItemType(position);
        switch (viewType) {
            case 0:
                bindBbsHolder((BbsViewHolder) holder, position);
                break;
            // Type 1 ("109") is created as a LiveViewHolder, so it shares the live binder.
            case 1:
            case 2:
                bindLiveHolder((LiveViewHolder) holder, position);
                break;
            case 3:
                bindTradeHolder((TradeViewHolder) holder, position);
                break;
            case 4:
                bindStockHolder((TradeViewHolder) holder, position);
                break;
            case 5:
                bindFundHolder((TradeViewHolder) holder, position);
                break;
            case 6:
                bindAdHolder((CarouselHolder) holder);
                break;
            default:
                ((EmptyHolder) holder).emptyText.setText(emptyText);
                break;
        }
    }

    /**
     * Delegates to resolveItemType so holder creation and binding use the same mapping.
     */
    @Override
    public int getItemViewType(int position) {

        return resolveItemType(position);
    }

    /**
     * Maps the entry's dynamic type string to a view type. "100" gives 0; "101", "102", "105",
     * "106", "107" and "108" give 2; "103" and "104" give 3; "111" gives 4; "110" gives 5; "109"
     * gives 1. Anything else gives -1. Objects.equals keeps a null type from throwing, so a null
     * type and "112" both resolve to -1 and show the empty row. topics.get throws for an
     * out-of-range position.
     */
    protected final int resolveItemType(int position) {
        int itemType;
        String dynamicType = topics.get(position).getDynamicType();
        if (Objects.equals("100", dynamicType)) {
            itemType = 0;
        } else {
            boolean is101 = Objects.equals("101", dynamicType);
            boolean is102 = Objects.equals("102", dynamicType);
            boolean is105 = Objects.equals("105", dynamicType);
            boolean is106 = Objects.equals("106", dynamicType);
            boolean is107 = Objects.equals("107", dynamicType);
            boolean is108 = Objects.equals("108", dynamicType);
            boolean go = (is101 || is102 || is105 || is106) || (is107 || is108);
            if (go) {
                itemType = 2;
            } else {
                go = Objects.equals("103", dynamicType) || Objects.equals("104", dynamicType);
                if (go) {
                    itemType = 3;
                } else if (Objects.equals("111", dynamicType)) {
                    itemType = 4;
                } else if (Objects.equals("110", dynamicType)) {
                    itemType = 5;
                } else if (Objects.equals("109", dynamicType)) {
                    itemType = 1;
                } else {
                    itemType = -1;
                }
            }
        }
        return itemType;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    private void bindAdHolder(CarouselHolder holder) {
    }

    /**
     * Binds a forum-style row. The section title and its line are hidden on every bind, and a null
     * entry leaves the rest of the recycled row as it was. Missing texts are mostly set to an
     * empty string rather than skipped, so stale text from a recycled row does not remain.
     * getDynamicType() is dereferenced with equals, so the entry's type must be non-null.
     */
    private void bindBbsHolder(BbsViewHolder holder, final int position) {
        holder.dynamicTitle.setVisibility(View.GONE);
        holder.titleLine.setVisibility(View.GONE);
        Object obj = topics.get(position);
        if (obj == null) {
            return;
        }
        if (obj instanceof TopicData) {
            TopicData topicData = (TopicData) obj;
            StringUtils.loadImage(topicData.getUserLogoUrl(), holder.userImage, R.drawable.bbs_img_default);

            // Entries whose type is "9", "11" or any of "16" through "26" hide topicSpecialLayout.
            // The same set is checked again near the end to hide the source block, so both lists
            // must change together if the codes change.
            boolean is9 = topicData.getDynamicType().equals("9");
            boolean is11 = topicData.getDynamicType().equals("11");
            boolean is16 = topicData.getDynamicType().equals("16");
            boolean is17 = topicData.getDynamicType().equals("17");
            boolean is18 = topicData.getDynamicType().equals("18");
            boolean is19 = topicData.getDynamicType().equals("19");
            boolean is20 = topicData.getDynamicType().equals("20");
            boolean is21 = topicData.getDynamicType().equals("21");
            boolean is22 = topicData.getDynamicType().equals("22");
            boolean is23 = topicData.getDynamicType().equals("23");
            boolean is24 = topicData.getDynamicType().equals("24");
            boolean is25 = topicData.getDynamicType().equals("25");
            boolean is26 = topicData.getDynamicType().equals("26");
            boolean special9To18 = is9 || is11 || is16 || is17 || is18;
            boolean special9To19 = special9To18 || is19;
            boolean special20To24 = is20 || is21 || is22 || is23 || is24;
            boolean special20To26 = special20To24 || is25 || is26;
            boolean isSpecial = special9To19 || special20To26;
            if (isSpecial) {

                holder.topicSpecialLayout.setVisibility(View.GONE);
            } else {
                holder.topicSpecialLayout.setVisibility(View.VISIBLE);
            }
            // Title, user badges and the first body image are bound through helpers. The four
            // badge views are passed in order, img1 to img4.
            bindTitleLines(holder.topicTitle, topicData.getTitleList());
            DynamicViewHelper.setUserBadgesAlt(topicData.getUserIcons(),
                    holder.image1, holder.image2, holder.image3, holder.image4);
            bindImageList(topicData, topicData.getImageList(), holder.contentImage);

            if (!StringUtils.isEmpty(topicData.getAddTime())) {
                holder.time.setText(topicData.getAddTime());
            } else {
                holder.time.setText("");
            }
            if (!StringUtils.isEmpty(topicData.getUserName())) {
                holder.userName.setText(topicData.getUserName());
            } else {
                holder.userName.setText("");
            }

            if (!StringUtils.isEmpty(topicData.getSourceUserName())) {
                holder.sourceUserName.setText(topicData.getSourceUserName());
                holder.sourceUserName.setTag(topicData);
                // The source user name keeps the listener of a recycled row when the new item has
                // no source user name; only its text is cleared.
                holder.sourceUserName.setOnClickListener(topicClickListener);
            } else {
                holder.sourceUserName.setText("");
            }
            // The source avatar is loaded whether or not a source user name is present, with the
            // default forum drawable passed as the placeholder.
            StringUtils.loadImage(topicData.getSourceUserLogoUrl(), holder.sourceUserImage, R.drawable.bbs_img_default);

            // Only the first content entry is shown; a null or empty list clears the text.
            List<TopicContentData> contentList = topicData.getContentList();
            if (contentList != null && contentList.size() > 0) {
                TopicContentData contentData = contentList.get(0);
                DynamicViewHelper.bindTopicContent(activity, holder.contentText, contentData);
            } else {
                holder.contentText.setText("");
            }

            // Tapping the whole row opens the topic itself with link type 1, through
            // topicClickListener's itemLayout branch, which reads this tag.
            holder.itemLayout.setTag(topicData);
            holder.itemLayout.setOnClickListener(topicClickListener);

            // The type field decides the quoted source block. "1" hides it. "2" and "3" show it,
            // hide the main divider and tag it so a tap opens the source topic with link type 2. A
            // type outside "1" to "3" leaves the block's visibility as the recycled view had it.
            // The floor label is the source sign followed by a fixed suffix character, and it is
            // hidden when the sign is empty.
            String type = topicData.getType();
            holder.dividerLine.setVisibility(View.VISIBLE);
            if ("1".equals(type)) {
                holder.sourceContentLayout.setVisibility(View.GONE);
            } else if ("2".equals(type) || "3".equals(type)) {
                holder.sourceContentLayout.setVisibility(View.VISIBLE);
                holder.dividerLine.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(topicData.getSourceSign())) {
                    holder.sourceFloor.setVisibility(View.VISIBLE);
                    holder.sourceFloor.setText(topicData.getSourceSign() + "楼");
                } else {
                    holder.sourceFloor.setVisibility(View.GONE);
                }
                holder.sourceContentLayout.setTag(topicData);
                holder.sourceContentLayout.setOnClickListener(topicClickListener);

                bindImageList(topicData, topicData.getSourceImageList(), holder.sourceContentImage);
                // Type "2" shows the source title line, while type "3" shows the source topic line
                // with its divider. Both take their text from getSourceTitle(). The other line of
                // the pair is hidden, so a recycled row never shows both.
                if ("2".equals(type)) {
                    holder.sourceTitle.setVisibility(View.VISIBLE);
                    holder.sourceTitle.setText(topicData.getSourceTitle());
                } else {
                    holder.sourceTitle.setVisibility(View.GONE);
                }
                if ("3".equals(type)) {
                    holder.sourceTopic.setVisibility(View.VISIBLE);
                    holder.sourceDividerLine.setVisibility(View.VISIBLE);
                    holder.sourceTopic.setText(topicData.getSourceTitle());
                    // Rebinds the main content from the first content entry, the same entry
                    // already bound above.
                    if (contentList != null && contentList.size() > 0) {
                        TopicContentData contentData = contentList.get(0);
                        DynamicViewHelper.bindTopicContent(activity, holder.contentText, contentData);
                    }
                } else {
                    holder.sourceTopic.setVisibility(View.GONE);
                    holder.sourceDividerLine.setVisibility(View.GONE);
                }
            }

            // A non-empty reply count is shown as is, except "0", which is replaced by a fixed
            // label. An empty value hides the counter.
            if (!StringUtils.isEmpty(topicData.getReplyNum())) {
                holder.replyNum.setVisibility(View.VISIBLE);
                holder.replyNum.setText(topicData.getReplyNum());
                if ("0".equals(topicData.getReplyNum())) {
                    holder.replyNum.setText("回复");
                }
            } else {
                holder.replyNum.setVisibility(View.GONE);
            }

            // Source body text comes from the first entry of the source content list. When that
            // list is null or empty, the view keeps its previous text.
            List<TopicContentData> sTopicContentDatas = topicData.getsContentList();
            if (sTopicContentDatas != null && sTopicContentDatas.size() > 0) {
                TopicContentData myData = sTopicContentDatas.get(0);
                DynamicViewHelper.bindTopicContent(activity, holder.sourceContent, myData);
            }

            // The avatar and the person area open the poster's user page through
            // topicClickListener, which skips navigation when the activity is a RoomActivity.
            holder.userImage.setTag(topicData);
            holder.userImage.setOnClickListener(topicClickListener);
            holder.personLayout.setTag(topicData);
            holder.personLayout.setOnClickListener(topicClickListener);
            // The like helper receives this adapter together with the position and the shared
            // list. The reply button gets its tag and topicClickListener before
            // bindTopicReplyClick runs, and a View holds one OnClickListener, so any listener that
            // helper installs replaces topicClickListener.
            DynamicViewHelper.bindTopicLikeRecycler(activity, position, topics, holder.goodImage, holder.goodNum, holder.goodButton, this,
                    0, DynamicViewHelper.SOURCE_STATUS);
            holder.replyButton.setTag(topicData);
            holder.replyButton.setOnClickListener(topicClickListener);
            DynamicViewHelper.bindTopicReplyClick(activity, holder.replyButton, DynamicViewHelper.SOURCE_STATUS);

            // A source delete sign of "1" hides the source name, title, topic and divider,
            // overriding the type-based visibility set above. Otherwise only the source name is
            // made visible again, because title and topic were already decided by type.
            if (!StringUtils.isEmpty(topicData.getSourceDeleteSign()) && topicData.getSourceDeleteSign().equals("1")) {
                holder.sourceUserName.setVisibility(View.GONE);
                holder.sourceTitle.setVisibility(View.GONE);
                holder.sourceTopic.setVisibility(View.GONE);
                holder.sourceDividerLine.setVisibility(View.GONE);
            } else {
                holder.sourceUserName.setVisibility(View.VISIBLE);
            }

            // Runs last, so for the special codes the source block is hidden and the main divider
            // shown regardless of what the type and delete-sign steps chose.
            boolean hide9 = topicData.getDynamicType().equals("9");
            boolean hide11 = topicData.getDynamicType().equals("11");
            boolean hide16 = topicData.getDynamicType().equals("16");
            boolean hide17 = topicData.getDynamicType().equals("17");
            boolean hide18 = topicData.getDynamicType().equals("18");
            boolean hide19 = topicData.getDynamicType().equals("19");
            boolean hide20 = topicData.getDynamicType().equals("20");
            boolean hide21 = topicData.getDynamicType().equals("21");
            boolean hide22 = topicData.getDynamicType().equals("22");
            boolean hide23 = topicData.getDynamicType().equals("23");
            boolean hide24 = topicData.getDynamicType().equals("24");
            boolean hide25 = topicData.getDynamicType().equals("25");
            boolean hide26 = topicData.getDynamicType().equals("26");
            boolean hide9To18 = hide9 || hide11 || hide16 || hide17 || hide18;
            boolean hide9To19 = hide9To18 || hide19;
            boolean hide20To24 = hide20 || hide21 || hide22 || hide23 || hide24;
            boolean hide20To26 = hide20To24 || hide25 || hide26;
            boolean hideSource = hide9To19 || hide20To26;
            if (hideSource) {
                holder.sourceContentLayout.setVisibility(View.GONE);
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindTitleLines(TextView tv, List<TopicContentData> titleList) {
        if (titleList != null && titleList.size() > 0) {
            tv.setVisibility(View.GONE);
            for (int i = 0; i < titleList.size(); i++) {
                TopicContentData titleContent = titleList.get(i);
                // Only entries of type "Complex" or "Text" are bound; each call rebinds the same
                // TextView, so the last matching entry wins. If entries exist but none match, the
                // view is hidden. getType() must be non-null here.
                if (titleContent.getType().equals("Complex") || titleContent.getType().equals("Text")) {
                    DynamicViewHelper.bindTopicContent(activity, tv, titleContent);
                    tv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the first image in the list, sized from that entry before loading. When
     * getSizeData().getSmall() is non-null, the loaded URL is the image URL plus that suffix,
     * while a tap previews the URL without it. For a URL U and suffix S, the row loads U+S and
     * previews U. A null or empty list hides the view, which keeps any click listener from an
     * earlier bind.
     */
    private void bindImageList(TopicData topicData, List<TopicContentData> imageList, ImageView image) {
        if (imageList != null && imageList.size() > 0) {
            image.setVisibility(View.VISIBLE);
            DynamicViewHelper.setTopicImageSize(activity, image, imageList.get(0));
            String url = imageList.get(0).getImgUrl();
            if (topicData.getSizeData() != null && topicData.getSizeData().getSmall() != null) {

                url += topicData.getSizeData().getSmall();
            }
            StringUtils.loadImage(url, image, R.drawable.bbs_img_default);
            final String rawUrl = imageList.get(0).getImgUrl();
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    StringUtils.previewImages(0, new String[]{rawUrl}, activity);
                }
            });
        } else {
            image.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the topic id to open. For topic types "1", "2" and "3", link type 1 uses getTopId()
     * and link type 2 uses getSourceID(). For any other topic type or link type, the id stays
     * getTopId(). For example, tapping the source block of a type "2" entry opens getMainID() with
     * getSourceID(). A null entry does nothing, which covers an untagged source layout.
     */
    private void openTopicLink(TopicData topicItem, int type) {
        if (topicItem == null) {
            return;
        }
        String topicType = topicItem.getType();
        String topicId = topicItem.getTopId();
        if ("1".equals(topicType)) {
            if (type == 1) {
                topicId = topicItem.getTopId();
            } else if (type == 2) {
                topicId = topicItem.getSourceID();
            }
        } else if ("2".equals(topicType)) {
            if (type == 1) {
                topicId = topicItem.getTopId();
            } else if (type == 2) {
                topicId = topicItem.getSourceID();
            }
        } else if ("3".equals(topicType)) {
            if (type == 1) {
                topicId = topicItem.getTopId();
            } else if (type == 2) {
                topicId = topicItem.getSourceID();
            }
        }
        ActivityNavigator.openTopicWithId(topicItem.getMainID(), topicId, true);
    }

    /**
     * Binds live and course rows, view types 1 and 2. The entry must be a
     * FindDynamicResponse.FindDynamicData or the cast throws. Both the row and the user area carry
     * the entry as their tag and use contentClickListener, which picks the destination from the
     * dynamic type.
     */
    private void bindLiveHolder(LiveViewHolder holder, int position) {
        holder.title.setVisibility(View.GONE);
        holder.titleLine.setVisibility(View.GONE);
        FindDynamicResponse.FindDynamicData liveData = (FindDynamicResponse.FindDynamicData) topics.get(position);
        if (liveData == null) {

            return;
        }
        holder.itemView.setTag(liveData);
        holder.itemView.setOnClickListener(contentClickListener);
        StringUtils.loadImage(liveData.getUserLogoUrl(), holder.userImage, R.drawable.user_male);
        holder.userName.setText(liveData.getUserName());
        holder.addTime.setText(liveData.getAddTime());
        holder.userInfoLayout.setTag(liveData);
        holder.userInfoLayout.setOnClickListener(contentClickListener);
        if ("1".equals(liveData.getVip())) {
            holder.vipTag.setVisibility(View.VISIBLE);
            holder.vipTag.setText(liveData.getVipText());
        } else {
            holder.vipTag.setVisibility(View.GONE);
        }
        // Content is set from the entry first and then replaced by key value 0 if present. Values
        // 1 and 2 fill the video title and the description; the description stays hidden when
        // there are fewer than three values.
        holder.content.setText(liveData.getContent());

        //解析动态参数
        holder.description.setVisibility(View.GONE);
        if (liveData.getKeyValues() != null) {
            for (int i = 0; i < liveData.getKeyValues().size(); i++) {
                String value = liveData.getKeyValues().get(i);
                if (i == 0) {
                    holder.content.setText(value);
                } else if (i == 1) {
                    holder.videoTitle.setText(value);
                } else if (i == 2) {
                    holder.description.setVisibility(View.VISIBLE);
                    holder.description.setText(value);
                }
            }
        }
        //不同的动态类型 区分不同的展示
        if ("101".equals(liveData.getDynamicType())) {
            // Text-live layout: every bind creates a new LiveTextAdapter for the chat preview list
            // and restarts the carousel handler for that list.
            holder.videoLayout.setVisibility(View.GONE);
            holder.unpayLayout.setVisibility(View.GONE);
            holder.talkingCover.setVisibility(View.VISIBLE);
            holder.textLiveLayout.setVisibility(View.VISIBLE);
            holder.recordsList.setVisibility(View.VISIBLE);
            holder.goTextLiveButton.setTag(liveData);
            holder.goTextLiveButton.setOnClickListener(contentClickListener);
            List<FindDynamicResponse.LiveTextData> textDatas = liveData.getChatCoverLog();
            // When StringUtils.isEmpty reports the chat log empty, the list and the talking cover
            // are hidden and no carousel starts.
            if (!StringUtils.isEmpty(textDatas)) {
                LiveTextAdapter textAdapter = new LiveTextAdapter(textDatas, liveData);
                holder.recordsList.setAdapter(textAdapter);
                textAdapter.notifyDataSetChanged();
                // removeMessages(0) drops every pending scroll message, not only this row's, so
                // only the list bound last keeps cycling. The first step is posted 2000 ms later,
                // starting from index 0, with arg2 holding the chat count.
                carouselHandler.removeMessages(0);
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = 0;
                msg.arg2 = textDatas.size();
                msg.obj = holder.recordsList;
                carouselHandler.sendMessageDelayed(msg, 2000L);
            } else {
                holder.recordsList.setVisibility(View.GONE);
                holder.talkingCover.setVisibility(View.GONE);
            }
        } else if ("105".equals(liveData.getDynamicType()) || "107".equals(liveData.getDynamicType())) {
            // Video rows for "105" and "107". Both images get a corner of 4dp converted to pixels.
            // The later live-status check sets the animation's final visibility, shown only when
            // getLiveStatus() is "1".
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.unpayLayout.setVisibility(View.GONE);
            holder.textLiveLayout.setVisibility(View.GONE);
            holder.liveStatus.setText(liveData.getLiveText());
            if ("101".equals(liveData.getDynamicType())) {
                holder.liveGif.setVisibility(View.VISIBLE);
                holder.liveGif.setMovieResource(R.drawable.find_playicon_gif);
            } else {
                holder.liveGif.setVisibility(View.GONE);
            }
            holder.videoImage.setCorner(DeviceInfo.dpToPx(4.0F, activity));
            holder.coverImage.setCorner(DeviceInfo.dpToPx(4.0F, activity));
            if (!StringUtils.isEmpty(liveData.getLiveStatus()) && "1".equals(liveData.getLiveStatus())) {
                holder.liveGif.setVisibility(View.VISIBLE);
            } else {
                holder.liveGif.setVisibility(View.GONE);
            }
            StringUtils.loadImage(liveData.getImageUrl(), holder.videoImage, R.drawable.default_logo);
        } else {
            // Any other type that reaches this point, such as "102", "106", "108" or "109", shows
            // the locked layout. getVipTip() must be non-null here.
            holder.videoLayout.setVisibility(View.GONE);
            holder.unpayLayout.setVisibility(View.VISIBLE);
            holder.textLiveLayout.setVisibility(View.GONE);
            holder.vipDesc1.setText(liveData.getVipTip().getItem1());
            // Colours item2 in the standard red and makes it bold from index up to index + lenth,
            // with both spans exclusive at each end. For a 10-character item2 with index 2 and
            // lenth 3, characters 2 to 4 are highlighted. A non-numeric index or length, or a
            // range past the end of the text, throws inside the try, and the plain item2 is shown
            // instead.
            try {
                int index = Integer.parseInt(liveData.getVipTip().getIndex());
                int lenth = Integer.parseInt(liveData.getVipTip().getLenth());
                SpannableString spannableString = new SpannableString(liveData.getVipTip().getItem2());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ActivityNavigator.currentActivity.getResColor(R.color.color_standard_red));
                spannableString.setSpan(colorSpan, index, index + lenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(boldSpan, index, index + lenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.vipDesc2.setText(spannableString);
            } catch (Exception e) {
                holder.vipDesc2.setText(liveData.getVipTip().getItem2());
            }
        }
    }

    /**
     * Binds trade-chance rows, view type 3, for dynamic types "103" and "104". Up to eight key
     * values fill fixed slots: 0 is the action text, 1 the stock name and code, 2 and 3 the first
     * key-value pair, 4 and 5 the second, 6 and 7 the third. Keys 2 and 3 get a " · " separator in
     * front. Values past index 7 are ignored.
     */
    private void bindTradeHolder(TradeViewHolder holder, int position) {
        holder.title.setVisibility(View.GONE);
        holder.titleLine.setVisibility(View.GONE);
        FindDynamicResponse.FindDynamicData tradeChance = (FindDynamicResponse.FindDynamicData) topics.get(position);
        if (tradeChance != null) {
            StringUtils.loadImage(tradeChance.getUserLogoUrl(), holder.userImage, R.drawable.user_male);
            holder.userName.setText(tradeChance.getUserName());
            holder.addTime.setText(tradeChance.getAddTime());
            holder.userInfoLayout.setTag(tradeChance);
            holder.userInfoLayout.setOnClickListener(contentClickListener);

            // All eight slots are cleared first, so a recycled row with fewer values shows blanks.
            // A null key-value list skips the clearing and leaves the previous texts.
            if (tradeChance.getKeyValues() != null) {
                holder.buyStockText.setText("");
                holder.stockNameCode.setText("");
                holder.key1.setText("");
                holder.value1.setText("");
                holder.key2.setText("");
                holder.value2.setText("");
                holder.key3.setText("");
                holder.value3.setText("");
                for (int i = 0; i < tradeChance.getKeyValues().size(); i++) {
                    if (i == 0) {
                        holder.buyStockText.setText(tradeChance.getKeyValues().get(0));
                    } else if (i == 1) {
                        holder.stockNameCode.setText(tradeChance.getKeyValues().get(1));
                        // Only "103" rows make the name clickable to open the stock. Other types
                        // remove the listener, so a recycled row does not keep it.
                        if ("103".equals(tradeChance.getDynamicType())) {
                            holder.stockNameCode.setTag(tradeChance);
                            holder.stockNameCode.setOnClickListener(contentClickListener);
                        } else {
                            holder.stockNameCode.setOnClickListener(null);
                        }
                    } else if (i == 2) {
                        holder.key1.setText(tradeChance.getKeyValues().get(2));
                    } else if (i == 3) {
                        holder.value1.setText(tradeChance.getKeyValues().get(3));
                    } else if (i == 4) {
                        holder.key2.setText(" · " + tradeChance.getKeyValues().get(4));
                    } else if (i == 5) {
                        holder.value2.setText(tradeChance.getKeyValues().get(5));
                    } else if (i == 6) {
                        holder.key3.setText(" · " + tradeChance.getKeyValues().get(6));
                    } else if (i == 7) {
                        holder.value3.setText(tradeChance.getKeyValues().get(7));
                    }
                }
            }

            if (StringUtils.isEmpty(tradeChance.getDescription())) {
                holder.noteLayout.setVisibility(View.GONE);
            } else {
                // The note is prefixed with three spaces, and an image span vertically centred on
                // the text replaces the first space, so the icon sits before the text without
                // covering it.
                SpannableString spannableString = new SpannableString("   " + tradeChance.getDescription());
                VerticalCenterImageSpan centerImageSpan = new VerticalCenterImageSpan(activity, R.drawable.find_touziliyou);
                spannableString.setSpan(centerImageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.noteLayout.setVisibility(View.VISIBLE);
                holder.noteInfo.setText(spannableString);
            }

            if ("1".equals(tradeChance.getVip())) {
                holder.vipTag.setVisibility(View.VISIBLE);
                holder.vipTag.setText(tradeChance.getVipText());
            } else {
                holder.vipTag.setVisibility(View.GONE);
            }

            holder.itemView.setTag(tradeChance);
            holder.itemView.setOnClickListener(contentClickListener);
            // Type "104" shows the locked layout with the same highlighted tip as bindLiveHolder
            // and hides the buy button. Otherwise the buy button is shown only when getType() is
            // "1".
            if ("104".equals(tradeChance.getDynamicType())) {
                holder.unpayLayout.setVisibility(View.VISIBLE);
                holder.buyButton.setVisibility(View.GONE);
                holder.vipDesc1.setText(tradeChance.getVipTip().getItem1());
                try {
                    int index = Integer.parseInt(tradeChance.getVipTip().getIndex());
                    int lenth = Integer.parseInt(tradeChance.getVipTip().getLenth());
                    SpannableString spannableString = new SpannableString(tradeChance.getVipTip().getItem2());
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ActivityNavigator.currentActivity.getResColor(R.color.color_standard_red));
                    spannableString.setSpan(colorSpan, index, index + lenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                    spannableString.setSpan(boldSpan, index, index + lenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.vipDesc2.setText(spannableString);
                } catch (Exception e) {
                    holder.vipDesc2.setText(tradeChance.getVipTip().getItem2());
                }
            } else {
                holder.unpayLayout.setVisibility(View.GONE);
                if ("1".equals(tradeChance.getType())) {
                    holder.buyButton.setVisibility(View.VISIBLE);
                    holder.buyButton.setTag(tradeChance);
                    holder.buyButton.setOnClickListener(contentClickListener);
                } else {
                    holder.buyButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds view type 4, dynamic type "111", on TradeViewHolder. Key values are shifted by two
     * compared with bindTradeHolder: 2 is the action text, 3 the stock name and code, 4 to 7 the
     * first two pairs, and the third pair stays blank. The VIP tag is shown without setting its
     * text, so it keeps whatever text the view already has.
     */
    private void bindStockHolder(TradeViewHolder holder, int position) {
        holder.title.setVisibility(View.GONE);
        holder.titleLine.setVisibility(View.GONE);
        FindDynamicResponse.FindDynamicData tradeChance = (FindDynamicResponse.FindDynamicData) topics.get(position);
        if (tradeChance != null) {
            StringUtils.loadImage(tradeChance.getUserLogoUrl(), holder.userImage, R.drawable.user_male);
            holder.userName.setText(tradeChance.getUserName());
            holder.addTime.setText(tradeChance.getAddTime());
            holder.userInfoLayout.setTag(tradeChance);
            holder.userInfoLayout.setOnClickListener(contentClickListener);

            if (tradeChance.getKeyValues() != null) {
                holder.buyStockText.setText("");
                holder.stockNameCode.setText("");
                holder.key1.setText("");
                holder.value1.setText("");
                holder.key2.setText("");
                holder.value2.setText("");
                holder.key3.setText("");
                holder.value3.setText("");
                for (int i = 0; i < tradeChance.getKeyValues().size(); i++) {
                    String value = tradeChance.getKeyValues().get(i);
                    // When value 0 is non-empty, values 0 and 1 are appended to the time in
                    // parentheses: a time T with values A and B becomes T(AB). Index 1 is read
                    // directly, so a list holding only a non-empty value 0 throws
                    // IndexOutOfBoundsException.
                    if (i == 0 && !StringUtils.isEmpty(value)) {
                        String value1 = tradeChance.getKeyValues().get(1);
                        holder.addTime.setText(tradeChance.getAddTime() + "(" + value + value1 + ")");
                    }
                    if (i == 2) {
                        holder.buyStockText.setText(tradeChance.getKeyValues().get(2));
                    } else if (i == 3) {
                        holder.stockNameCode.setText(tradeChance.getKeyValues().get(3));
                        if ("111".equals(tradeChance.getDynamicType())) {
                            holder.stockNameCode.setTag(tradeChance);
                            holder.stockNameCode.setOnClickListener(contentClickListener);
                        } else {
                            holder.stockNameCode.setOnClickListener(null);
                        }
                    } else if (i == 4) {
                        holder.key1.setText(tradeChance.getKeyValues().get(4));
                    } else if (i == 5) {
                        holder.value1.setText(tradeChance.getKeyValues().get(5));
                    } else if (i == 6) {
                        holder.key2.setText(" · " + tradeChance.getKeyValues().get(6));
                    } else if (i == 7) {
                        holder.value2.setText(tradeChance.getKeyValues().get(7));
                    }
                }
            }

            if (StringUtils.isEmpty(tradeChance.getDescription())) {
                holder.noteLayout.setVisibility(View.GONE);
            } else {
                SpannableString spannableString = new SpannableString("   " + tradeChance.getDescription());
                VerticalCenterImageSpan centerImageSpan = new VerticalCenterImageSpan(activity, R.drawable.find_touziliyou);
                spannableString.setSpan(centerImageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.noteLayout.setVisibility(View.VISIBLE);
                holder.noteInfo.setText(spannableString);
            }

            if ("1".equals(tradeChance.getVip())) {
                holder.vipTag.setVisibility(View.VISIBLE);
            } else {
                holder.vipTag.setVisibility(View.GONE);
            }

            holder.itemView.setTag(tradeChance);
            holder.itemView.setOnClickListener(contentClickListener);
            if ("104".equals(tradeChance.getDynamicType())) {
                holder.unpayLayout.setVisibility(View.VISIBLE);
                holder.buyButton.setVisibility(View.GONE);
                holder.vipDesc1.setText(tradeChance.getVipTip().getItem1());
                try {
                    int index = Integer.parseInt(tradeChance.getVipTip().getIndex());
                    int lenth = Integer.parseInt(tradeChance.getVipTip().getLenth());
                    SpannableString spannableString = new SpannableString(tradeChance.getVipTip().getItem2());
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ActivityNavigator.currentActivity.getResColor(R.color.color_standard_red));
                    spannableString.setSpan(colorSpan, index, index + lenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                    spannableString.setSpan(boldSpan, index, index + lenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.vipDesc2.setText(spannableString);
                } catch (Exception e) {
                    holder.vipDesc2.setText(tradeChance.getVipTip().getItem2());
                }
            } else {
                holder.unpayLayout.setVisibility(View.GONE);
                if ("1".equals(tradeChance.getType())) {
                    holder.buyButton.setVisibility(View.VISIBLE);
                    holder.buyButton.setTag(tradeChance);
                    holder.buyButton.setOnClickListener(contentClickListener);
                } else {
                    holder.buyButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds view type 5, dynamic type "110". Value 0 is unused, 1 is the action text, 2 the fund
     * name and code, and 3 the first key. From index 4 on, getType() "13" sends values to key4,
     * value4 and value5 in bold, with value4 in blue. Other types send them to value1, key4 and
     * value4 in regular weight, with value4 in black. key4, value4 and value5 are only ever made
     * visible here, so rows start from the layout's own visibility.
     */
    private void bindFundHolder(TradeViewHolder holder, int position) {
        holder.title.setVisibility(View.GONE);
        holder.titleLine.setVisibility(View.GONE);
        FindDynamicResponse.FindDynamicData tradeChance = (FindDynamicResponse.FindDynamicData) topics.get(position);
        if (tradeChance != null) {
            StringUtils.loadImage(tradeChance.getUserLogoUrl(), holder.userImage, R.drawable.user_male);
            holder.userName.setText(tradeChance.getUserName());
            holder.addTime.setText(tradeChance.getAddTime());
            holder.userInfoLayout.setTag(tradeChance);
            holder.userInfoLayout.setOnClickListener(contentClickListener);

            if (tradeChance.getKeyValues() != null) {
                holder.buyStockText.setText("");
                holder.stockNameCode.setText("");
                holder.key1.setText("");
                holder.value1.setText("");
                holder.key2.setText("");
                holder.value2.setText("");
                holder.key3.setText("");
                holder.value3.setText("");
                for (int i = 0; i < tradeChance.getKeyValues().size(); i++) {
                    if (i == 1) {
                        holder.buyStockText.setText(tradeChance.getKeyValues().get(1));
                    } else if (i == 2) {
                        holder.stockNameCode.setText(tradeChance.getKeyValues().get(2));
                        if ("110".equals(tradeChance.getDynamicType())) {
                            holder.stockNameCode.setTag(tradeChance);
                            holder.stockNameCode.setOnClickListener(contentClickListener);
                        } else {
                            holder.stockNameCode.setOnClickListener(null);
                        }
                    } else if (i == 3) {
                        holder.key1.setText(tradeChance.getKeyValues().get(3));
                    } else if (i == 4) {
                        // getPaint() returns the view's own paint, so fake bold carries over into
                        // later binds of the same holder. Each branch therefore sets it explicitly
                        // to true or false.
                        TextPaint paint = holder.key4.getPaint();
                        if ("13".equals(tradeChance.getType())) {
                            holder.key4.setVisibility(View.VISIBLE);
                            paint.setFakeBoldText(true);
                            holder.key4.setText(tradeChance.getKeyValues().get(4));
                        } else {
                            holder.value1.setText(tradeChance.getKeyValues().get(4));
                            paint.setFakeBoldText(false);
                        }
                    } else if (i == 5) {
                        TextPaint paint = holder.value4.getPaint();
                        if ("13".equals(tradeChance.getType())) {
                            holder.value4.setVisibility(View.VISIBLE);
                            holder.value4.setVisibility(View.VISIBLE);
                            paint.setFakeBoldText(true);
                            holder.value4.setTextColor(activity.getResColor(R.color.color_find_stock_blue));
                            holder.value4.setText(tradeChance.getKeyValues().get(5));

                            String op = tradeChance.getKeyValues().get(5);
                            // Long type "13" values over 17 characters shrink the last three
                            // fields to 12sp; shorter values reset them to 14sp.
                            if (!StringUtils.isEmpty(op) && op.length() > 17) {
                                holder.value4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                holder.key4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                holder.value5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            } else {
                                holder.value4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                holder.key4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                holder.value5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            }

                        } else {
                            // Other types show value 5 in key4 and reset all three text sizes to
                            // 14sp and value4's colour to black, undoing what a type "13" row left
                            // on a recycled holder.
                            holder.key4.setVisibility(View.VISIBLE);

                            holder.key4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            holder.value4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            holder.value5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                            holder.key4.setText(tradeChance.getKeyValues().get(5));
                            holder.value4.setTextColor(activity.getResColor(R.color.color_black_text));
                            paint.setFakeBoldText(false);
                        }
                    } else if (i == 6) {
                        // Index 6: type "13" shows the value in value5 only when it is non-empty;
                        // other types show it in value4 in regular black.
                        TextPaint paint = holder.value4.getPaint();
                        if ("13".equals(tradeChance.getType())) {
                            String value = tradeChance.getKeyValues().get(6);
                            if (!StringUtils.isEmpty(value)) {
                                holder.value5.setVisibility(View.VISIBLE);
                                holder.value5.setText(value);
                            }
                        } else {
                            holder.value4.setVisibility(View.VISIBLE);
                            holder.value4.setText(tradeChance.getKeyValues().get(6));
                            holder.value4.setTextColor(activity.getResColor(R.color.color_black_text));
                            paint.setFakeBoldText(false);
                        }
                    } else if (i == 7) {
                        // Index 7 fills value5 when non-empty and resets it to 14sp. For a type
                        // "13" row whose value 5 exceeds 17 characters and whose value 7 is
                        // non-empty, value5 therefore ends at 14sp while key4 and value4 stay at
                        // 12sp.
                        String value = tradeChance.getKeyValues().get(7);
                        if (!StringUtils.isEmpty(value)) {
                            holder.value5.setVisibility(View.VISIBLE);
                            holder.value5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            holder.value5.setText(value);
                        }
                    }
                }
            }

            if (StringUtils.isEmpty(tradeChance.getDescription())) {
                holder.noteLayout.setVisibility(View.GONE);
            } else {
                SpannableString spannableString = new SpannableString("   " + tradeChance.getDescription());
                VerticalCenterImageSpan centerImageSpan = new VerticalCenterImageSpan(activity, R.drawable.find_touziliyou);
                spannableString.setSpan(centerImageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.noteLayout.setVisibility(View.VISIBLE);
                holder.noteInfo.setText(spannableString);
            }

            if ("1".equals(tradeChance.getVip())) {
                holder.vipTag.setVisibility(View.VISIBLE);
                holder.vipTag.setText(tradeChance.getVipText());
            } else {
                holder.vipTag.setVisibility(View.GONE);
            }

            holder.itemView.setTag(tradeChance);
            holder.itemView.setOnClickListener(contentClickListener);
            if ("104".equals(tradeChance.getDynamicType())) {
                holder.unpayLayout.setVisibility(View.VISIBLE);
                holder.buyButton.setVisibility(View.GONE);
                holder.vipDesc1.setText(tradeChance.getVipTip().getItem1());
                try {
                    int index = Integer.parseInt(tradeChance.getVipTip().getIndex());
                    int lenth = Integer.parseInt(tradeChance.getVipTip().getLenth());
                    SpannableString spannableString = new SpannableString(tradeChance.getVipTip().getItem2());
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ActivityNavigator.currentActivity.getResColor(R.color.color_standard_red));
                    spannableString.setSpan(colorSpan, index, index + lenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                    spannableString.setSpan(boldSpan, index, index + lenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.vipDesc2.setText(spannableString);
                } catch (Exception e) {
                    holder.vipDesc2.setText(tradeChance.getVipTip().getItem2());
                }
            } else {
                holder.unpayLayout.setVisibility(View.GONE);
                // Outside type "104", fund rows show the buy button only for types "10" and "11",
                // the same types the buy branch of contentClickListener sends to the fund
                // operation tab.
                if ("10".equals(tradeChance.getType()) || "11".equals(tradeChance.getType())) {
                    holder.buyButton.setVisibility(View.VISIBLE);
                    holder.buyButton.setTag(tradeChance);
                    holder.buyButton.setOnClickListener(contentClickListener);
                } else {
                    holder.buyButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shared click handler for rows that tag their views with data. It dispatches on the view id
     * and casts the tag to the type stored for that id. A tag of another type throws
     * ClassCastException, which only the ad and find_trade_layout branches catch. Branches that
     * open a user page do nothing inside a RoomActivity.
     */
    View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(final View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            // Ad taps read the link from the tag_first key rather than the plain tag. Any failure
            // is printed and otherwise ignored.
            if (id == R.id.ad_container || id == R.id.ad_img) {
                try {
                    ADLinkData adLink = (ADLinkData) (v.getTag(R.id.tag_first));
                    ADLinkManager.handleAdClick(adLink, DynamicNewAdapter.this.activity);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else if (id == R.id.bbs_content_layout) {
                FindBBSData bbsData = (FindBBSData) v.getTag();
                if (bbsData != null) {
                    ActivityNavigator.openTopicWithId(bbsData.getMainID(), bbsData.getId(), true);
                }
            } else if (id == R.id.genius_content_layout) {
                TradeChanceStock1 stock = (TradeChanceStock1) v.getTag();
                if (stock != null) {
                    ActivityNavigator.openStockPositionIfValid(54, stock.getListID(), 1, stock.getInnerCode(),
                            stock.getStockCode(), stock.getStockName(), stock.getMarket(), stock.getUserID(), true);
                }
            } else if (id == R.id.userImg || id == R.id.user_info_layout) {
                if (!(DynamicNewAdapter.this.activity instanceof RoomActivity)) {
                    TradeChanceStock1 userInfo = (TradeChanceStock1) v.getTag();
                    ActivityNavigator.moveToUserPage(50, userInfo.getUserID(), userInfo.getUserName(), true);
                }
            } else if (id == R.id.forum_tv) {
                // Reads tag_first as the block data and tag_second as an Integer. Only the block
                // id is passed on, but tag_second must still be set, because unboxing a null
                // throws.
                BbsBlockData blockData = (BbsBlockData) v.getTag(R.id.tag_first);
                int mainId = (Integer) v.getTag(R.id.tag_second);
                ActivityRequestContext reqContext = new ActivityRequestContext();
                ActivityNavigator.openBbsForum(reqContext,
                        117, 1, 1,
                        blockData.getId(), true);
            } else if (id == R.id.more_live_layout) {
                LiveManager.moveToRmdLive(activity);
            } else if (id == R.id.live_user_img) {
                if (!(activity instanceof RoomActivity)) {
                    LiveRecommendData userInfo = (LiveRecommendData) v.getTag();
                    ActivityNavigator.moveToUserPage(50, userInfo.getUserId(), userInfo.getUserName(), true);
                }
            } else if (id == R.id.live_layout) {
                // Show type "1" opens video live, "2" text live and "3" video playback. Any other
                // value does nothing.
                LiveRecommendData liveChidren = (LiveRecommendData) v.getTag();
                if (TextUtils.equals(liveChidren.getShowType(), "1")) {
                    LiveManager.moveToVideoLive(activity, liveChidren.getVideoId(), liveChidren.getLiveId(), liveChidren.getUserId());
                } else if (TextUtils.equals(liveChidren.getShowType(), "2")) {
                    LiveManager.moveToTextLive(activity, liveChidren.getLiveId());
                } else if (TextUtils.equals(liveChidren.getShowType(), "3")) {
                    LiveManager.moveToVideoPlay(activity, liveChidren.getVideoId(), liveChidren.getLiveId(), liveChidren.getUserId());
                }
            } else if (id == R.id.live_user_info_layout || id == R.id.trade_user_info_layout) {
                if (!(activity instanceof RoomActivity)) {
                    TopicData userInfo = (TopicData) v.getTag();
                    ActivityNavigator.moveToUserPage(50, userInfo.getUserID(), userInfo.getUserName(), true);
                }
            } else if (id == R.id.fund_layout) {
                FindFundData fundData = (FindFundData) v.getTag();
                FundNavigator.openVirtualHomeOrPortfolio("", fundData.getAccountID(), fundData.getUserID(), 1);
            } else if (id == R.id.dynamic_live_layout || id == R.id.fl_textlive_layout || id == R.id.bt_dynamic_gotextlive) {
                // Taps on live and course entries route by dynamic type: "105" opens video live,
                // "101" text live, "107" playback, and "102", "106" or "108" the course details.
                // "109" matches none of these, so the tap does nothing.
                FindDynamicResponse.FindDynamicData liveInfo = (FindDynamicResponse.FindDynamicData) v.getTag();
                if (TextUtils.equals(liveInfo.getDynamicType(), "105")) {
                    LiveManager.moveToVideoLive(activity, liveInfo.getVideoId(), liveInfo.getLiveId(), liveInfo.getUserID());
                } else if (TextUtils.equals(liveInfo.getDynamicType(), "101")) {
                    LiveManager.moveToTextLive(activity, liveInfo.getLiveId());
                } else if (TextUtils.equals(liveInfo.getDynamicType(), "107")) {
                    LiveManager.moveToVideoPlay(activity, liveInfo.getVideoId(), liveInfo.getLiveId(), liveInfo.getUserID());
                } else if (TextUtils.equals(liveInfo.getDynamicType(), "102") || TextUtils.equals(liveInfo.getDynamicType(), "106") || TextUtils.equals(liveInfo.getDynamicType(), "108")) {
                    CourseActions.openCourseDetail(activity, liveInfo.getCourseID());
                }
            } else if (id == R.id.stock_name_code) {
                // Opens the stock named on the row, converting the entry's market string to a
                // market id first.
                FindDynamicResponse.FindDynamicData stockName = (FindDynamicResponse.FindDynamicData) v.getTag();
                int inmarket = StockMarketUtil.toMarketId(stockName.getMarket());
                ActivityNavigator.moveToStockOrFundPlain(inmarket,
                        stockName.getInnerCode(), stockName.getStockCode(), stockName.getStockName(), stockName.getMarket());
            } else if (id == R.id.find_trade_layout) {
                // "104" opens the course, "110" opens the stock-or-fund page with code 170, and
                // anything else opens the position page with getType() parsed as an int. A
                // non-numeric type, or any other exception, is swallowed and the tap does nothing.
                try {
                    FindDynamicResponse.FindDynamicData tradeChance = (FindDynamicResponse.FindDynamicData) v.getTag();
                    if (tradeChance != null) {
                        if ("104".equals(tradeChance.getDynamicType())) {
                            CourseActions.openCourseDetail(activity, tradeChance.getCourseID());
                        } else if ("110".equals(tradeChance.getDynamicType())) {
                            ActivityNavigator.moveToStockOrFundPlain(170,
                                    tradeChance.getInnerCode(), tradeChance.getStockCode(), tradeChance.getStockName(), tradeChance.getMarket());
                        } else {
                            ActivityNavigator.openStockPositionChecked(54, tradeChance.getListID(),
                                    Integer.parseInt(tradeChance.getType()),
                                    tradeChance.getInnerCode(), tradeChance.getStockCode(), tradeChance.getStockName(), tradeChance.getMarket(),
                                    "", true, tradeChance.getIsForeign());
                        }
                    }
                } catch (Exception e) {
                }
            } else if (id == R.id.buy_btn) {
                // Continues only when UserManager.checkLogin returns false. The request context is
                // built up front but only used on the last path. A Hong Kong market according to
                // StockMarketUtil, or market "7", goes to the foreign buy flow. Types "10" and
                // "11" open the fund operation tab unless moveFundBindStep returns true.
                // Everything else is offered to BrokerManager first, and TradeActivity opens with
                // buy type 0 only when it returns false.
                if (!UserManager.checkLogin(DynamicNewAdapter.this.activity)) {
                    FindDynamicResponse.FindDynamicData tradeChance = (FindDynamicResponse.FindDynamicData) v.getTag();
                    if (tradeChance != null) {
                        ActivityRequestContext reqContext = ActivityRequestContextFactory.createStockRequest(-1,
                                tradeChance.getInnerCode(), tradeChance.getStockCode(), tradeChance.getStockName(), "");
                        if (StockMarketUtil.isHkMarket(tradeChance.getMarket()) || "7".equals(tradeChance.getMarket())) {
                            ForeignTradeHelper.startForeignBuy(activity, 0, "", tradeChance.getStockCode(), tradeChance.getStockName(), tradeChance.getMarket());
                        } else if ("10".equals(tradeChance.getType()) || "11".equals(tradeChance.getType())) {
                            if (!UserManager.checkLogin(activity)) {
                                if (!activity.moveFundBindStep()) {
                                    FundRealCompoundData fundData = new FundRealCompoundData();
                                    fundData.setInnerCode(tradeChance.getInnerCode());
                                    fundData.setFundcode(tradeChance.getStockCode());
                                    fundData.setFundname(tradeChance.getStockName());
                                    fundData.setMarket(tradeChance.getMarket());
                                    FundNavigator.openTabOperate(fundData, 1, 1002);
                                }
                            }
                        } else if (!BrokerManager.submitStockOrder(tradeChance.getIsHSGT(), 0, activity, reqContext)) {
                            reqContext.setBuySellType(0);
                            activity.moveNextActivity(TradeActivity.class, reqContext);
                        }
                    }
                }

            } else if (id == R.id.value4_tv) {
                // Opens the converted security using the entry's convert fields rather than its
                // own codes.
                FindDynamicResponse.FindDynamicData stockName = (FindDynamicResponse.FindDynamicData) v.getTag();
                int inmarket = StockMarketUtil.toMarketId(stockName.getConvertMarket());
                ActivityNavigator.moveToStockOrFundPlain(inmarket,
                        stockName.getConvertInnerCode(), stockName.getConvertStockCode(), stockName.getConvertStockName(), stockName.getConvertMarket());
            }
        }
    };

    /**
     * Click handler for forum rows, expecting TopicData tags. User-page jumps are skipped inside a
     * RoomActivity. The source name opens the quoted author's page rather than the poster's.
     */
    View.OnClickListener topicClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(final View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            if (id == R.id.userImg || id == R.id.personLayout) {
                if (!(activity instanceof RoomActivity)) {
                    TopicData userInfo = (TopicData) v.getTag();
                    ActivityNavigator.moveToUserPage(50, userInfo.getUserID(), userInfo.getUserName(), true);
                }
            } else if (id == R.id.sourceUserName) {
                if (!(activity instanceof RoomActivity)) {
                    TopicData userInfo = (TopicData) v.getTag();
                    ActivityNavigator.moveToUserPage(50, userInfo.getSourceUserID(), userInfo.getSourceUserName(), true);
                }
            } else if (id == R.id.replyBtn) {
                TopicData item = (TopicData) v.getTag();
                DynamicViewHelper.openTopicTalk(activity, item);
            } else if (id == R.id.itemLayout) {
                // The instanceof guard skips views whose tag is missing or of another type.
                // sourceContentLayout tolerates only a missing tag, through openTopicLink's null
                // check.
                if (v.getTag() instanceof TopicData) {
                    TopicData item = (TopicData) v.getTag();
                    openTopicLink(item, 1);
                }
            } else if (id == R.id.contentLayout || id == R.id.title) {
                if (v.getTag() instanceof TopicData) {
                    TopicData item = (TopicData) v.getTag();
                    openTopicLink(item, 1);
                }
            } else if (id == R.id.sourceContentLayout) {
                TopicData item = (TopicData) v.getTag();
                openTopicLink(item, 2);
            }
        }
    };

    /**
     * Holds the views of the forum row layout, each found once per holder by id. findViewById
     * returns null for an id missing from the layout, and a binder that touches such a field
     * throws NullPointerException.
     */
    static class BbsViewHolder extends RecyclerView.ViewHolder {
        TextView dynamicTitle;
        View titleLine;

        ImageView userImage;
        ImageView identifyImage;
        TextView userName;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView image4;
        TextView time;

        TextView topicTitle;
        TextView contentText;
        ImageView contentImage;

        LinearLayout sourceContentLayout;
        TextView sourceUserName;
        RoundImageView sourceUserImage;
        TextView sourceFloor;
        TextView sourceTitle;
        TextView sourceContent;
        ImageView sourceContentImage;
        TextView sourceTopic;
        View sourceDividerLine;

        LinearLayout goodButton;
        LinearLayout replyButton;
        ImageView goodImage;
        TextView goodNum;
        TextView replyNum;

        RelativeLayout personLayout;
        LinearLayout contentLayout;
        LinearLayout itemLayout;
        LinearLayout topicSpecialLayout;

        View dividerLine;

        public BbsViewHolder(View itemview) {
            super(itemview);
            dynamicTitle = itemview.findViewById(R.id.dynamic_title);
            titleLine = itemview.findViewById(R.id.dynamic_title_line);
            userImage = itemview.findViewById(R.id.userImg);
            identifyImage = itemview.findViewById(R.id.user_indentify);
            userName = itemview.findViewById(R.id.userName);
            image1 = itemview.findViewById(R.id.img1);
            image2 = itemview.findViewById(R.id.img2);
            image3 = itemview.findViewById(R.id.img3);
            image4 = itemview.findViewById(R.id.img4);
            time = itemview.findViewById(R.id.time);
            topicTitle = itemview.findViewById(R.id.title);
            contentText = itemview.findViewById(R.id.content);
            contentImage = itemview.findViewById(R.id.content_img);
            sourceContentLayout = itemview.findViewById(R.id.sourceContentLayout);
            sourceUserName = itemview.findViewById(R.id.sourceUserName);
            sourceUserImage = itemview.findViewById(R.id.sourceUserImg);
            sourceFloor = itemview.findViewById(R.id.sourceFloor);
            sourceTitle = itemview.findViewById(R.id.sourceTitle);
            sourceContent = itemview.findViewById(R.id.sourceContent);
            sourceContentImage = itemview.findViewById(R.id.source_content_img);
            sourceTopic = itemview.findViewById(R.id.sourceTopic);
            sourceDividerLine = itemview.findViewById(R.id.sourceDividerLine);
            goodButton = itemview.findViewById(R.id.goodBtn);
            replyButton = itemview.findViewById(R.id.replyBtn);
            goodImage = itemview.findViewById(R.id.goodImg);
            goodNum = itemview.findViewById(R.id.goodNum);
            replyNum = itemview.findViewById(R.id.replyNum);
            personLayout = itemview.findViewById(R.id.personLayout);
            contentLayout = itemview.findViewById(R.id.contentLayout);
            itemLayout = itemview.findViewById(R.id.itemLayout);
            topicSpecialLayout = itemview.findViewById(R.id.topicSpecialLayout);
            dividerLine = itemview.findViewById(R.id.dividerLine);
        }
    }

    /**
     * Views of the live and course row. One layout carries the video block, the locked VIP block
     * and the text-live block, and bindLiveHolder chooses which of them to show for each row.
     */
    static class LiveViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View titleLine;
        RelativeLayout userInfoLayout;

        RoundRectImageView coverImage;
        RoundRectImageView videoImage;
        RoundImageView userImage;
        TextView userName;
        TextView addTime;
        TextView vipTag;
        TextView content;
        RelativeLayout videoLayout;
        GifView liveGif;
        TextView liveStatus;
        LinearLayout unpayLayout;
        TextView vipDesc1;
        TextView vipDesc2;
        TextView videoTitle;
        TextView description;

        FrameLayout textLiveLayout;
        ListView recordsList;
        ImageView talkingCover;
        Button goTextLiveButton;

        public LiveViewHolder(View itemview) {
            super(itemview);
            title = itemview.findViewById(R.id.dynamic_title);
            titleLine = itemview.findViewById(R.id.dynamic_title_line);
            userInfoLayout = itemview.findViewById(R.id.live_user_info_layout);
            coverImage = itemview.findViewById(R.id.iv_cover);
            videoImage = itemview.findViewById(R.id.video_img);
            userImage = itemview.findViewById(R.id.userImg);
            userName = itemview.findViewById(R.id.username);
            addTime = itemview.findViewById(R.id.addtime);
            vipTag = itemview.findViewById(R.id.vip_tag_iv);
            content = itemview.findViewById(R.id.content_tv);
            videoLayout = itemview.findViewById(R.id.video_layout);
            liveGif = itemview.findViewById(R.id.live_gif);
            liveStatus = itemview.findViewById(R.id.live_status);
            unpayLayout = itemview.findViewById(R.id.unpay_layout);
            vipDesc1 = itemview.findViewById(R.id.vip_desc1_tv);
            vipDesc2 = itemview.findViewById(R.id.vip_desc2_tv);
            videoTitle = itemview.findViewById(R.id.tv_video_title);
            description = itemview.findViewById(R.id.tv_desc);
            textLiveLayout = itemview.findViewById(R.id.fl_textlive_layout);
            recordsList = itemview.findViewById(R.id.lv_records);
            talkingCover = itemview.findViewById(R.id.iv_talking_cover);

            goTextLiveButton = itemview.findViewById(R.id.bt_dynamic_gotextlive);
        }
    }

    /**
     * Shared by view types 3, 4 and 5. RecyclerView pools holders by view type, so a holder is
     * normally rebound by the binder for its own type, and that binder must clear what earlier
     * rows of the same type left behind.
     */
    static class TradeViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View titleLine;
        RelativeLayout userInfoLayout;

        RoundImageView userImage;
        TextView userName;
        TextView addTime;
        TextView vipTag;
        TextView buyStockText;
        TextView stockNameCode;
        TextView key1;
        TextView value1;
        TextView key2;
        TextView value2;
        TextView key3;
        TextView value3;
        TextView key4;
        TextView value4;
        TextView value5;
        TextView buyButton;

        LinearLayout noteLayout;
        TextView noteInfo;
        LinearLayout unpayLayout;
        TextView vipDesc1;
        TextView vipDesc2;

        public TradeViewHolder(View itemview) {
            super(itemview);
            title = itemview.findViewById(R.id.dynamic_title);
            titleLine = itemview.findViewById(R.id.dynamic_title_line);
            userInfoLayout = itemview.findViewById(R.id.trade_user_info_layout);
            userImage = itemview.findViewById(R.id.userImg);
            userName = itemview.findViewById(R.id.username);
            addTime = itemview.findViewById(R.id.addtime);
            vipTag = itemview.findViewById(R.id.vip_tag_iv);
            buyStockText = itemview.findViewById(R.id.buy_stock_tv);
            stockNameCode = itemview.findViewById(R.id.stock_name_code);
            key1 = itemview.findViewById(R.id.key1_tv);
            value1 = itemview.findViewById(R.id.value1_tv);
            key2 = itemview.findViewById(R.id.key2_tv);
            value2 = itemview.findViewById(R.id.value2_tv);
            key3 = itemview.findViewById(R.id.key3_tv);
            value3 = itemview.findViewById(R.id.value3_tv);
            key4 = itemview.findViewById(R.id.key4_tv);
            value4 = itemview.findViewById(R.id.value4_tv);
            value5 = itemview.findViewById(R.id.value5_tv);
            buyButton = itemview.findViewById(R.id.buy_btn);
            noteLayout = itemview.findViewById(R.id.note_layout);
            noteInfo = itemview.findViewById(R.id.note_info);
            unpayLayout = itemview.findViewById(R.id.unpay_layout);
            vipDesc1 = itemview.findViewById(R.id.vip_desc1_tv);
            vipDesc2 = itemview.findViewById(R.id.vip_desc2_tv);
        }
    }

    static class CarouselHolder extends RecyclerView.ViewHolder {
        CarouselView carousel;

        public CarouselHolder(View itemview) {
            super(itemview);
            carousel = itemview.findViewById(R.id.carousel_find_dynamic);
        }
    }

    /**
     * ListView adapter for the chat preview inside a "101" row. It keeps the chat list and the
     * parent entry, so tapping any chat line opens the same destination as the row itself. getItem
     * returns null and getItemId returns 0, so nothing may rely on either.
     */
    class LiveTextAdapter extends BaseAdapter {

        List<FindDynamicResponse.LiveTextData> liveTexts = null;

        FindDynamicResponse.FindDynamicData data;

        public LiveTextAdapter(List<FindDynamicResponse.LiveTextData> liveTexts, FindDynamicResponse.FindDynamicData data) {
            this.liveTexts = liveTexts;
            this.data = data;
        }

        @Override
        public int getCount() {
            return liveTexts == null ? 0 : liveTexts.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A field rather than a local, reassigned at the start of every getView, so it always
         * refers to the row currently being bound.
         */
        LiveTextHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated with a null parent, so the layout root's layout_ attributes are ignored
                // and the ListView supplies default layout params.
                convertView = inflater.inflate(R.layout.item_dynamic_live_textitem, null);
                holder = new LiveTextHolder();
                holder.avatar = convertView.findViewById(R.id.iv_live_user);
                holder.text = convertView.findViewById(R.id.tv_item_text);
                convertView.setTag(holder);
            } else {
                holder = (LiveTextHolder) convertView.getTag();
            }

            FindDynamicResponse.LiveTextData obj = liveTexts.get(position);
            StringUtils.loadImage(obj.getUserLogoUrl(), holder.avatar, R.drawable.user_male);

            holder.text.setText(FaceParser.parse(activity, obj.getAttach()));

            // Lines from the entry's own poster get the poster background and all others the
            // standard comment background. getUserId() is dereferenced, so it must be non-null.
            if (obj.getUserId().equals(data.getUserID())) {
                holder.text.setBackgroundResource(R.drawable.dynamic_comment_videoer_bg);
            } else {
                holder.text.setBackgroundResource(R.drawable.dynamic_comment_bg);
            }
            // A fresh listener is set on every getView. It routes by the parent entry's dynamic
            // type, mirroring the live branch of contentClickListener.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    FindDynamicResponse.FindDynamicData data = LiveTextAdapter.this.data;
                    if (TextUtils.equals(data.getDynamicType(), "105")) {
                        LiveManager.moveToVideoLive(activity, data.getVideoId(), data.getLiveId(), data.getUserID());
                    } else if (TextUtils.equals(data.getDynamicType(), "101")) {
                        LiveManager.moveToTextLive(activity, data.getLiveId());
                    } else if (TextUtils.equals(data.getDynamicType(), "107")) {
                        LiveManager.moveToVideoPlay(activity, data.getVideoId(), data.getLiveId(), data.getUserID());
                    } else if (TextUtils.equals(data.getDynamicType(), "102") || TextUtils.equals(data.getDynamicType(), "106") || TextUtils.equals(data.getDynamicType(), "108")) {
                        CourseActions.openCourseDetail(activity, data.getCourseID());
                    }
                }
            });

            return convertView;
        }

        private class LiveTextHolder {
            RoundImageView avatar;
            TextView text;
        }
    }


    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the adapter, which therefore needs a Looper. In each message, arg1 is the current
     * index, arg2 the chat count and obj the ListView.
     */
    private Handler carouselHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int oldPos = msg.arg1;
                int total = msg.arg2;
                int newPos = oldPos + 1;
                // Advances the scrolling chat preview by one row every 2 seconds and wraps to 0
                // once newPos reaches total - 1, so with 5 entries the cycle is 0,1,2,3,0 and the
                // last index is never selected by this loop. It reposts itself with the same
                // ListView until the activity is finishing; removeMessages(0) in bindLiveHolder
                // also stops it.
                if (newPos >= total - 1) {
                    newPos = 0;
                }
                ListView lv = (ListView) msg.obj;
                // Once the activity is finishing, the loop stops without scrolling or reposting.
                if (activity.isFinishing()) {
                    return;
                }
                scrollListTo(newPos, lv);
                // A new Message is built instead of reusing msg, because the Looper recycles msg
                // after handleMessage returns.
                Message msg_ = new Message();
                msg_.what = 0;
                msg_.arg1 = newPos;
                msg_.arg2 = total;
                msg_.obj = lv;
                carouselHandler.sendMessageDelayed(msg_, 2000);
            }
        }
    };

    /**
     * setSelection jumps the list to the row without animation; a null list is ignored.
     */
    private void scrollListTo(final int pos, final ListView lv) {
        if (lv != null) {
            lv.setSelection(pos);
        }
    }
}
