/*
 * Binds feed items (topics and BBS posts) to Android views and routes taps on them to other
 * screens. The like and reply binders read an item from a list or from a view tag, paint its icon
 * and count, and install click listeners. A like click flips the item's state locally, sends the
 * new state through ActivityNavigator and refreshes the adapter. Topic text becomes a
 * SpannableString whose clickable ranges share one listener that dispatches on the range's type,
 * and spanTouchListener maps touches to those ranges. Share choices live in two static two-slot
 * maps that are mirrored to preferences, and the topic text size is stored in preferences and
 * mirrored in DeviceInfo.topicTextSize.
 */
package com.priroren.stock.data.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.main.DynamicActivity1;
import com.priroren.stock.activity.pager.OthersActivity;
import com.priroren.stock.activity.pager.StockRankingActivity;
import com.priroren.stock.activity.pager.StockTalkActivity;
import com.priroren.stock.activity.pager.TopicActivity;
import com.priroren.stock.activity.pager.TradeActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.ImageSizeData;
import com.priroren.stock.data.entity.PlayHKAndUSStockInfo;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.TopicStockData;
import com.priroren.stock.data.entity.TradeChanceStock;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DynamicViewHelper {

    /**
     * Two-slot maps keyed 0 and 1, one for topics and one for states. saveShareSettings fills
     * both, and getShareMap chooses between them by share type.
     */
    private static Map<Integer, Integer> topicShareIds = new HashMap<Integer, Integer>();
    private static Map<Integer, Integer> topicShareStateIds = new HashMap<Integer, Integer>();

    /**
     * Share types choose both the map, through getShareMap, and the preference key, through
     * getShareKey.
     */
    public static int SHARE_TYPE_TOPIC = 1;
    public static int SHARE_TYPE_STATE = 2;

    /**
     * Identifies the screen that bound a view. Within this class only SOURCE_FIND_BBS and
     * SOURCE_STATUS change behavior, and only by choosing which tracking event a click sends.
     */
    public static int SOURCE_NONE = 0;
    public static int SOURCE_HOME = 1;
    public static int SOURCE_PROFILE = 2;
    public static int SOURCE_FIND_BBS = 3;
    public static int SOURCE_DETAIL = 4;
    public static int SOURCE_STATUS = 5;
    public static int SOURCE_OTHERS = 6;
    /**
     * Set to true by the span click listener in buildTopicSpannable after a span tap has been
     * dispatched without an exception; nothing in this class resets it.
     */
    public static boolean spanClicked = false;
    public static boolean flagged = false;
    public static ImageSizeData sharedImageSize;

    public static void loadTopicTextSize(Context ctx) {
        // A stored value of 0 is treated as unset. The default of 17 is then written back, so the
        // next load finds a real value.
        int textSize = PrefsHelper.getInt2(ctx, "topic_textsize");
        if (textSize == 0) {
            textSize = 17;
            saveTopicTextSize(ctx, textSize);
        }

        // The chosen text size is kept in DeviceInfo.topicTextSize, so both the load and the save
        // path update that shared field.
        DeviceInfo.topicTextSize = textSize;
    }

    /**
     * Writes the preference and updates the shared DeviceInfo field in the same call, so code
     * reading DeviceInfo.topicTextSize sees the new size without calling loadTopicTextSize again.
     */
    public static void saveTopicTextSize(Context ctx, int textSize) {
        PrefsHelper.putInt(ctx, "topic_textsize", textSize);
        DeviceInfo.topicTextSize = textSize;
    }

    public static void openTopicTalk(SystemBasicSubActivity baseActivity, TopicData topicData) {
        // 如果未登陆,返回

        if (UserManager.checkLogin(baseActivity)) {

            return;
        }
        if (topicData == null) {
            return;
        }
        // The request carries the topic's parent id and main id, and its request id is -1.
        ActivityRequestContext reqCtx = new ActivityRequestContext();
        ActivityRequestContext req = reqCtx;
        req.setRequestID(-1);
        req.setParentId(topicData.getParentID());
        req.setMid(topicData.getMainID());

        // The sid is set only when sign is non-null and not "0". For example, a sign of "0" opens
        // StockTalkActivity without a sid, while a sign of "1" passes the topic's top id.
        if (topicData.getSign() != null && !topicData.getSign().equals("0"))
            req.setSid(topicData.getTopId());
        baseActivity.moveNextActivity(StockTalkActivity.class, req);
    }

    public static void openBbsTalk(SystemBasicSubActivity baseActivity, PlayHKAndUSStockInfo.BbsRecommendBean topicData) {
        // 如果未登陆,返回

        if (UserManager.checkLogin(baseActivity)) {

            return;
        }
        if (topicData == null) {
            return;
        }
        ActivityRequestContext reqCtx = new ActivityRequestContext();
        ActivityRequestContext req = reqCtx;
        req.setRequestID(-1);
        req.setParentId(topicData.getParentID());
        req.setMid(topicData.getMainID());

        // Unlike the topic version, the sid here comes from the post's getId rather than a top id.
        if (topicData.getSign() != null && !topicData.getSign().equals("0"))
            req.setSid(topicData.getId());
        baseActivity.moveNextActivity(StockTalkActivity.class, req);
    }

    /**
     * 绑定点赞
     */
    public static void bindTopicLike(final SystemBasicSubActivity baseActivity, final int position, final List<? super TopicData> dataList,
                                     ImageView mIMGLIKE, final TextView mTXTLIKE, LinearLayout llLike, final BaseAdapter mAdapter, final int useType, final int source) {
        // The whole binding is inside a try block. A bad position, or an element at that position
        // that is not a TopicData (ClassCastException), prints the trace and leaves the views
        // unchanged.
        try {
            // The list is typed as ? super TopicData, so it may hold other element kinds; the cast
            // assumes that the element at this position is a TopicData.
            final TopicData topicData = (TopicData) dataList.get(position);
            final String likeValue = topicData.getTopDownValue();
            // The first pass sets only the icon, for any non-null value. The second pass runs only
            // for non-empty values and sets the icon again together with the count and color. An
            // empty string therefore gets the gray icon but keeps its old text.
            if (likeValue != null) {
                if (likeValue.equals("1")) {
                    mIMGLIKE.setImageResource(R.drawable.dynamic_icon_red_dz);
                } else {
                    mIMGLIKE.setImageResource(R.drawable.dynamic_icon_dz);
                }
            }


            if (!StringUtils.isEmpty(topicData.getTopDownValue())) {
                if ("1".equals(topicData.getTopDownValue())) {
                    mTXTLIKE.setText("" + topicData.getTopNum());
                    mIMGLIKE.setImageResource(R.drawable.dynamic_icon_red_dz);
                    mTXTLIKE.setTextColor(baseActivity.getResColor(R.color.color_fund_f23030));
                } else {
                    // When the item is not liked, the text depends on the count and useType. A
                    // count above 0 is shown as a number. At 0, useType 0 shows the label "点赞", 1
                    // shows "0", 2 shows nothing, and any other value leaves the text as it was.
                    if (topicData.getTopNum() > 0) {
                        mTXTLIKE.setText("" + topicData.getTopNum());
                    } else if (useType == 0) {
                        mTXTLIKE.setText("点赞");
                    } else if (useType == 1) {
                        mTXTLIKE.setText("0");
                    } else if (useType == 2) {
                        mTXTLIKE.setText("");
                    }
                    mIMGLIKE.setImageResource(R.drawable.dynamic_icon_dz);
                    mTXTLIKE.setTextColor(baseActivity.getResColor(R.color.color_gray_text));
                }
            }

            // The listener captures the TopicData object itself, so a click reads the like state
            // current at click time rather than the state at bind time.
            llLike.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (source == SOURCE_FIND_BBS) {
                        TrackingHelper.trackEvent(baseActivity, "find_bbs_like");
                    } else if (source == SOURCE_STATUS) {
                        TrackingHelper.trackEvent(baseActivity, "statu_like");
                    }

                    // A true result from checkLoginTo ends the click before any tracking-free
                    // change is made, so the item and the adapter stay untouched.
                    if (UserManager.checkLoginTo(baseActivity, 1)) {
                        return;
                    } else {
                        String likeValue = topicData.getTopDownValue();
                        String mainID = topicData.getMainID();
                        String topId = topicData.getTopId();
                        String source = topicData.getSign();
                        int likeNum = topicData.getTopNum();
                        // Toggle: "1" becomes "0" and the count drops by one, and the new state is
                        // sent with 0. Any other value, null included, becomes "1" and the count
                        // rises by one, sent with 1. For example, a liked item with 5 likes
                        // becomes unliked with 4.
                        if ("1".equals(likeValue)) {
                            likeValue = "0";
                            --likeNum;
                            ActivityNavigator.requestMidSort(89, mainID, topId, 0);
                        } else {
                            likeValue = "1";
                            ++likeNum;
                            ActivityNavigator.requestMidSort(89, mainID, topId, 1);
                        }
                        // The local update happens right after the request call, without waiting
                        // for a reply. The same object is written back into the list, and
                        // notifyDataSetChanged rebinds the row so the icon and count come from the
                        // updated item.
                        topicData.setTopDownValue(likeValue);
                        topicData.setTopNum(likeNum);
                        dataList.set(position, topicData);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });


        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 绑定点赞
     */
    public static void bindTopicLikeRecycler(final SystemBasicSubActivity baseActivity, final int position, final List<? super TopicData> dataList,
                                             ImageView mIMGLIKE, final TextView mTXTLIKE, LinearLayout llLike, final RecyclerView.Adapter mAdapter, final int useType, final int source) {
        // Same flow as bindTopicLike, except that the change is announced to a
        // RecyclerView.Adapter.
        try {
            final TopicData topicData = (TopicData) dataList.get(position);
            final String likeValue = topicData.getTopDownValue();
            if (likeValue != null) {
                if (likeValue.equals("1")) {
                    mIMGLIKE.setImageResource(R.drawable.dynamic_icon_red_dz);
                } else {
                    mIMGLIKE.setImageResource(R.drawable.dynamic_icon_dz);
                }
            }


            // As in bindTopicLike, only a non-empty like value changes text and color; the useType
            // rule for a zero count applies here the same way.
            if (!StringUtils.isEmpty(topicData.getTopDownValue())) {
                if ("1".equals(topicData.getTopDownValue())) {
                    mTXTLIKE.setText("" + topicData.getTopNum());
                    mIMGLIKE.setImageResource(R.drawable.dynamic_icon_red_dz);
                    mTXTLIKE.setTextColor(baseActivity.getResColor(R.color.color_fund_f23030));
                } else {
                    if (topicData.getTopNum() > 0) {
                        mTXTLIKE.setText("" + topicData.getTopNum());
                    } else if (useType == 0) {
                        mTXTLIKE.setText("点赞");
                    } else if (useType == 1) {
                        mTXTLIKE.setText("0");
                    } else if (useType == 2) {
                        mTXTLIKE.setText("");
                    }
                    mIMGLIKE.setImageResource(R.drawable.dynamic_icon_dz);
                    mTXTLIKE.setTextColor(baseActivity.getResColor(R.color.color_gray_text));
                }
            }

            llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (source == SOURCE_FIND_BBS) {
                        TrackingHelper.trackEvent(baseActivity, "find_bbs_like");
                    } else if (source == SOURCE_STATUS) {
                        TrackingHelper.trackEvent(baseActivity, "statu_like");
                    }

                    if (UserManager.checkLoginTo(baseActivity, 1)) {
                        return;
                    } else {
                        // Toggle rule as in bindTopicLike: "1" flips to "0" with the count minus
                        // one, anything else flips to "1" with the count plus one.
                        String likeValue = topicData.getTopDownValue();
                        String mainID = topicData.getMainID();
                        String topId = topicData.getTopId();
                        String source = topicData.getSign();
                        int likeNum = topicData.getTopNum();
                        if ("1".equals(likeValue)) {
                            likeValue = "0";
                            --likeNum;
                            ActivityNavigator.requestMidSort(89, mainID, topId, 0);
                        } else {
                            likeValue = "1";
                            ++likeNum;
                            ActivityNavigator.requestMidSort(89, mainID, topId, 1);
                        }
                        topicData.setTopDownValue(likeValue);
                        topicData.setTopNum(likeNum);
                        dataList.set(position, topicData);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });


        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 帖子点赞
     */
    public static void bindBbsLike(final SystemBasicSubActivity baseActivity, final int
            position, final List<PlayHKAndUSStockInfo.BbsRecommendBean> playRecommendList,
                                   ImageView mIMGLIKE, final TextView mTXTLIKE, LinearLayout llLike, final RecyclerView.Adapter mAdapter, final int useType, final int source) {
        // A post's like state comes from getLike and getLikeNum. The liked state uses the
        // find_like_press icon and color C13 rather than the topic drawables.
        try {
            final PlayHKAndUSStockInfo.BbsRecommendBean bbsRecommendBean = playRecommendList.get(position);
            final String likeValue = bbsRecommendBean.getLike();
            if (likeValue != null) {
                if (likeValue.equals("1")) {
                    mIMGLIKE.setImageResource(R.drawable.find_like_press);
                } else {
                    mIMGLIKE.setImageResource(R.drawable.dynamic_icon_dz);
                }
            }

            // The count is written as a number for every post, including 0, before the state
            // decides the color. This differs from the topic binders, which can show a label or
            // blank text for a zero count.
            mTXTLIKE.setText("" + bbsRecommendBean.getLikeNum());
            if (!StringUtils.isEmpty(bbsRecommendBean.getLike())) {
                if ("1".equals(bbsRecommendBean.getLike())) {
                    mIMGLIKE.setImageResource(R.drawable.find_like_press);
                    mTXTLIKE.setTextColor(baseActivity.getResColor(R.color.C13));
                } else {

                    mIMGLIKE.setImageResource(R.drawable.dynamic_icon_dz);
                    mTXTLIKE.setTextColor(baseActivity.getResColor(R.color.color_gray_text));
                }
            }

            llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);

                    if (source == SOURCE_FIND_BBS) {
                        TrackingHelper.trackEvent(baseActivity, "find_bbs_like");
                    } else if (source == SOURCE_STATUS) {
                        TrackingHelper.trackEvent(baseActivity, "statu_like");
                    }
                    // After the login gate, the toggle matches the topic binders, but the request
                    // is keyed by the post's getId instead of a top id.
                    if (UserManager.checkLoginTo(baseActivity, 1)) {
                        return;
                    } else {
                        String likeValue = bbsRecommendBean.getLike();
                        String mainID = bbsRecommendBean.getMainID();
                        String Id = bbsRecommendBean.getId();
                        String source = bbsRecommendBean.getSign();
                        int likeNum = bbsRecommendBean.getLikeNum();
                        if ("1".equals(likeValue)) {
                            likeValue = "0";
                            --likeNum;
                            ActivityNavigator.requestMidSort(89, mainID, Id, 0);

                        } else {
                            likeValue = "1";
                            ++likeNum;
                            ActivityNavigator.requestMidSort(89, mainID, Id, 1);
                        }
                        // The optimistic update is written to the bean, put back at the same
                        // position and redrawn through the adapter.
                        bbsRecommendBean.setLike(likeValue);
                        bbsRecommendBean.setLikeNum(likeNum);
                        playRecommendList.set(position, bbsRecommendBean);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * 绑定帖子的回复按钮点击事件
     */
    public static void bindTopicReplyClick(final SystemBasicSubActivity baseActivity, final LinearLayout llReply, final int source) {
        // The item comes from the view's tag, so callers must call setTag before binding. A null
        // tag returns without touching any listener the view already has.
        TopicData topicData = (TopicData) llReply.getTag();
        if (null == topicData) {
            return;
        }

        // The reply count is parsed once, at bind time. For example, "12" gives 12, and an empty
        // or non-numeric value leaves 0 after the parse error is printed.
        int replyCount = 0;
        try {
            if (!StringUtils.isEmpty(topicData.getReplyNum())) {
                replyCount = Integer.parseInt(topicData.getReplyNum());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        final int replyCount2 = replyCount;
        final TopicData topicData2 = topicData;

        llReply.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (source == SOURCE_FIND_BBS) {
                    TrackingHelper.trackEvent(baseActivity, "find_bbs_comment");
                }

                // With replies, the thread opens through openTopicByType using the topic's own id.
                // With none, openTopicTalk runs, and it applies its own login and null checks.
                if (replyCount2 > 0) {
                    openTopicByType(topicData2, 1);
                } else {
                    openTopicTalk(baseActivity, topicData2);
                }
            }
        });
    }

    /**
     * 绑定帖子的回复按钮点击事件
     */
    public static void bindBbsReplyClick(final SystemBasicSubActivity baseActivity, final LinearLayout llReply,
                                         final int source, boolean isChange) {
        // BBS version of bindTopicReplyClick: it reads a BbsRecommendBean from the tag, and a null
        // tag returns early.
        PlayHKAndUSStockInfo.BbsRecommendBean replyData = (PlayHKAndUSStockInfo.BbsRecommendBean) llReply.getTag();
        if (null == replyData) {
            return;
        }

        // The same parse rule applies: an empty or unparsable reply number counts as zero replies.
        int replyCount = 0;
        try {
            if (!StringUtils.isEmpty(replyData.getReplyNum())) {
                replyCount = Integer.parseInt(replyData.getReplyNum());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        final int replyCount2 = replyCount;
        final PlayHKAndUSStockInfo.BbsRecommendBean bbsRecommendBean2 = replyData;

        llReply.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                if (source == SOURCE_FIND_BBS) {
                    TrackingHelper.trackEvent(baseActivity, "find_bbs_comment");
                }
                // A positive count opens the post's thread through openBbsByType with its own id,
                // and zero opens openBbsTalk.
                if (replyCount2 > 0) {
                    openBbsByType(bbsRecommendBean2, 1);
                } else {
                    openBbsTalk(baseActivity, bbsRecommendBean2);
                }
            }
        });
    }

    /**
     * 根据图片大小，设置它的宽度高度，并给一个占位高度
     */
    public static void setTopicImageSize(Context ctx, ImageView imgView, TopicContentData data) {
        // Sizing is done in pixels with integer math, and a null data argument changes nothing.
        // Example: screen width 1080 gives a target width of 360 - 10 = 350. A 600x400 bitmap then
        // gets height 350*400/600 = 233, so the view is sized 350x233.
        if (data != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // The minimum size is a third of the width left after 117dp, minus 10. This acts as a
            // placeholder floor applied before the real layout params are set.
            int pTmp = 117;
            int pLen = (DeviceInfo.screenWidth - DeviceInfo.dpToPx(pTmp, ctx)) / 3;
            int marg = 10;

            imgView.setMinimumWidth(pLen - marg);
            imgView.setMinimumHeight(pLen - marg);

            int bw = data.getBitmapWidth();
            int bh = data.getBitmapHeight();

            // pLen is reused: from here on it is a third of the full screen width, and its value
            // minus the margin becomes the target width.
            pLen = DeviceInfo.screenWidth / 3;
            marg = 10;
            // A zero bitmap width is replaced by the target width, which avoids division by zero
            // and makes the height equal to the raw bitmap height.
            if (bw == 0) {
                bw = pLen - marg;
            }

            int bh2 = (pLen - marg) * bh / bw;
            pLen = (pLen - marg);

            // Very tall images are clamped. With target width 350, any height of 700 or more
            // becomes 525. For example, a 300x1000 bitmap computes 1166 and is cut to 525.
            if (bh2 >= pLen * 2) {
                bh2 = pLen * 3 / 2;
            }

            // Very flat images switch to half the screen width, and their height is recomputed
            // from that width without the cap. For example, on a 1080 screen a 1000x50 bitmap
            // first computes 17, then uses width 530 and height 26.
            if (bh2 < 30) {
                pLen = DeviceInfo.screenWidth / 2;
                pLen = (pLen - marg);
                bh2 = pLen * bh / bw;
            }

            // This replaces the params created at the start. LinearLayout.LayoutParams fits a view
            // whose parent is a LinearLayout.
            lp = new LinearLayout.LayoutParams(pLen, bh2);

            imgView.setLayoutParams(lp);
        }
    }

    /**
     * 根据图片大小，设置它的宽度高度，并给一个占位高度
     */
    public static void setBbsImageSize(Context ctx, ImageView imgView, PlayHKAndUSStockInfo.BbsRecommendBean.ImageFormatBean data) {

        // Same sizing rules as setTopicImageSize, with the bitmap width and height read from the
        // post's image format entry.
        if (data != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            int pTmp = 117;
            int pLen = (DeviceInfo.screenWidth - DeviceInfo.dpToPx(pTmp, ctx)) / 3;
            int marg = 10;

            imgView.setMinimumWidth(pLen - marg);
            imgView.setMinimumHeight(pLen - marg);

            int bw = data.getWidth();
            int bh = data.getHeight();

            pLen = DeviceInfo.screenWidth / 3;
            marg = 10;
            // A zero width is again replaced by the target width, so the division below cannot
            // divide by zero.
            if (bw == 0) {
                bw = pLen - marg;
            }

            int bh2 = (pLen - marg) * bh / bw;
            pLen = (pLen - marg);

            // The same clamp applies: a height of at least twice the target width becomes one and
            // a half times that width.
            if (bh2 >= pLen * 2) {
                bh2 = pLen * 3 / 2;
            }

            if (bh2 < 30) {
                pLen = DeviceInfo.screenWidth / 2;
                pLen = (pLen - marg);
                bh2 = pLen * bh / bw;
            }

            lp = new LinearLayout.LayoutParams(pLen, bh2);

            imgView.setLayoutParams(lp);
        }
    }


    public static void openTopicLink(String topID, int openType) {
        // openType 1 opens the topic start with topID passed as both ids and a final argument of
        // 0. openType 2 opens the reply view. Any other value does nothing.
        if (openType == 1) {
            ActivityNavigator.openTopicStartIndex(topID, topID, true, 0);
        } else if (openType == 2) {
            ActivityNavigator.openTopicReply(topID);
        }
    }

    // openType 1 uses the topic's own id, 2 uses its source id
    private static void openTopicByType(TopicData topicData, int openType) {
        if (topicData == null) {
            return;
        }
        // Types "2" and "3" open the reply view, while "1" and any other type open the topic start
        // keyed by the main id. topId starts as the topic's own id, so an openType other than 1 or
        // 2 also uses it.
        String type = topicData.getType();
        String topId = topicData.getTopId();
        if ("1".equals(type)) {
            if (openType == 1) {
                topId = topicData.getTopId();
            } else if (openType == 2) {
                topId = topicData.getSourceID();
            }
            ActivityNavigator.openTopicStartIndex(topicData.getMainID(), topId, true, 1);
        } else if ("2".equals(type)) {
            if (openType == 1) {
                topId = topicData.getTopId();
            } else if (openType == 2) {
                topId = topicData.getSourceID();
            }
            ActivityNavigator.openTopicReply(topId);
        } else if ("3".equals(type)) {
            if (openType == 1) {
                topId = topicData.getTopId();
            } else if (openType == 2) {
                topId = topicData.getSourceID();
            }
            ActivityNavigator.openTopicReply(topId);
        } else {
            ActivityNavigator.openTopicStartIndex(topicData.getMainID(), topId, true, 1);
        }
    }

    // openType 1 uses the post's own id, 2 uses its source id
    private static void openBbsByType(PlayHKAndUSStockInfo.BbsRecommendBean bbsData, int openType) {
        if (bbsData == null) {
            return;
        }
        // Same dispatch as openTopicByType, with the post's getId as the default id.
        String type = bbsData.getType();
        String id = bbsData.getId();
        if ("1".equals(type)) {
            if (openType == 1) {
                id = bbsData.getId();
            } else if (openType == 2) {
                id = bbsData.getSourceID();
            }
            ActivityNavigator.openTopicStartIndex(bbsData.getMainID(), id, true, 1);
        } else if ("2".equals(type)) {
            if (openType == 1) {
                id = bbsData.getId();
            } else if (openType == 2) {
                id = bbsData.getSourceID();
            }
            ActivityNavigator.openTopicReply(id);
        } else if ("3".equals(type)) {
            if (openType == 1) {
                id = bbsData.getId();
            } else if (openType == 2) {
                id = bbsData.getSourceID();
            }
            ActivityNavigator.openTopicReply(id);
        } else {
            ActivityNavigator.openTopicStartIndex(bbsData.getMainID(), id, true, 1);
        }
    }

    private static Map<Integer, Integer> getShareMap(int shareType) {
        // Any share type other than SHARE_TYPE_TOPIC selects the state map.
        return shareType == SHARE_TYPE_TOPIC ? topicShareIds : topicShareStateIds;
    }

    // slot 0 holds share id 1, slot 1 holds share id 2; 0 means not set
    public static void saveShareSettings(String shareIds, Activity activity) {
        // Both maps are reset to 0 in both slots before parsing, so every id missing from the new
        // list ends up unset and each saved value has two entries. For example, "2,1" gives {0:1,
        // 1:2}, and null or "" gives "0,0".
        topicShareIds.clear();
        topicShareIds.put(0, 0);
        topicShareIds.put(1, 0);
        topicShareStateIds.clear();
        topicShareStateIds.put(0, 0);
        topicShareStateIds.put(1, 0);
        if (shareIds != null && !"".equals(shareIds)) {
            try {
                // Ids other than 1 and 2 are skipped. A parse error stops the loop but keeps the
                // slots already set, so "1,x" still stores "1,0".
                String[] ids = shareIds.split(",");
                for (int i = 0; i < ids.length; i++) {
                    int id = Integer.valueOf(ids[i]);
                    if (id == 1) {
                        topicShareIds.put(0, id);
                        topicShareStateIds.put(0, id);
                    } else if (id == 2) {
                        topicShareIds.put(1, id);
                        topicShareStateIds.put(1, id);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // Both maps are persisted under their own preference keys, even when parsing failed.
        saveShareSetting(activity, SHARE_TYPE_TOPIC);
        saveShareSetting(activity, SHARE_TYPE_STATE);
    }

    public static String getShareSetting(int shareType) {
        // Joins the map values in key order 0 to size-1 with commas, so {0:1, 1:0} becomes "1,0".
        // Before saveShareSettings first runs, the maps are empty and the result is "".
        StringBuffer sb = new StringBuffer();
        int size = getShareMap(shareType).size();
        for (int i = 0; i < size; i++) {
            sb.append(getShareMap(shareType).get(Integer.valueOf(i)));
            if (i < size - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    private static String getShareKey(int shareType) {
        // These preference keys pair with the share types; the topic type has its own key and
        // every other type uses the state key.
        return shareType == SHARE_TYPE_TOPIC ? "save_topic_share" : "save_topic_share_state";
    }

    private static void saveShareSetting(Activity activity, int shareType) {
        String value = getShareSetting(shareType);
        PrefsHelper.putString2(activity, getShareKey(shareType), value);
    }

    public static void removeTopicShareIds(String shareIds, Activity activity) {
        // Clears the matching slots in the topic map only and saves only the topic setting. A null
        // or empty list saves nothing.
        if (shareIds != null && !"".equals(shareIds)) {
            try {
                String[] ids = shareIds.split(",");
                for (int i = 0; i < ids.length; i++) {
                    int id = Integer.valueOf(ids[i]);
                    if (id == 1) {
                        topicShareIds.put(0, 0);
                    } else if (id == 2) {
                        topicShareIds.put(1, 0);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            saveShareSetting(activity, SHARE_TYPE_TOPIC);
        }
    }

    public static void bindTopicContent(final SystemBasicActivity baseActivity, final TextView tv,
                                        final TopicContentData topicContent) {
        // Sets the span-built text and a highlight color, then routes touches through the shared
        // spanTouchListener, which finds and fires the tapped span.
        tv.setText(buildTopicSpannable(topicContent, baseActivity));
        tv.setHighlightColor(0xffc6cedc);
        tv.setOnTouchListener(spanTouchListener);
    }

    /**
     * One listener instance is shared by every bound TextView. It keeps no state of its own and
     * reads everything from the view it is given.
     */
    static View.OnTouchListener spanTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            CharSequence text = ((TextView) v).getText();
            // Wraps the text in a Spannable so that getSpans can be queried even when the
            // TextView's text is not itself a Spannable.
            Spannable bufWidget = Spannable.Factory.getInstance().newSpannable(text);
            TextView widget = (TextView) v;
            boolean clicked = false;
            int action = event.getAction();
            // Both DOWN and UP are checked. Returning true on a DOWN over a span consumes the
            // gesture so the UP arrives here, and the span fires only on UP. A touch off any span,
            // and every other action, returns false so the view's normal handling runs.
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                clicked = true;
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates by removing padding and adding
                // scroll. For example, x=120 with 20 left padding and no scroll becomes x=100 in
                // the text layout.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                // Finds the line under y, then the character offset under x on that line. Spans
                // covering that offset are the ones the touch hit.
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // 从文字中获取的准确位置，通过这个参数过滤出被点击到的是那一段模型
                ClickableSpan[] link = bufWidget.getSpans(off, off, ClickableSpan.class);

                // Overlapping spans can cover one offset, such as the second span added for type
                // 6. Only link[0] fires, and both spans carry the same listener and data.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    }
                } else {
                    clicked = false;
                }
            }

            return clicked;
        }
    };

    /**
     * Each span holds the TopicStockData of its range and an optional color. A click stores the
     * data in the clicked view's tag and then delegates to the shared listener, which reads the
     * data back from that tag, so the TextView's tag is overwritten on every span click.
     */
    static class TopicTextSpan extends ClickableSpan implements OnClickListener {
        private OnClickListener clickListener;
        private TopicStockData stockData;
        private String colorHex;

        /**
         * This constructor leaves stockData and colorHex null, so the span draws in the default
         * color and a click tags the view with null.
         */
        public TopicTextSpan(OnClickListener listener) {
            clickListener = listener;
        }

        public TopicTextSpan(OnClickListener listener, TopicStockData stock, String colorHex) {
            stockData = stock;
            clickListener = listener;
            this.colorHex = colorHex;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            v.setTag(stockData);
            clickListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            super.updateDrawState(tp);
            // Any "#" is stripped and a single one is added back, so "458cf5" and "#458cf5" both
            // parse. Color.parseColor throws IllegalArgumentException on any other malformed
            // value. A null or empty color falls back to a fixed blue.
            if (!StringUtils.isEmpty(colorHex)) {
                String c = colorHex.replace("#", "");
                int color = Color.parseColor("#" + c);
                tp.setColor(color);
            } else {
                tp.setColor(0xff37589f);
            }
            tp.setUnderlineText(false);//去掉下划线
        }
    }

    public static SpannableString buildTopicSpannable(final TopicContentData topicContent,
                                                      final SystemBasicActivity baseActivity) {
        // Uses mode 0 for face parsing.
        return buildTopicSpannable(topicContent, baseActivity, 0);
    }

    public static SpannableString buildTopicSpannable(final TopicContentData topicContent,
                                                      final SystemBasicActivity baseActivity, int mode) {
        // Dispatches on the tapped span's type: 1 opens a WebActivity, 2 a user, 3 a plate
        // ranking, 0 a stock, 4 a topic page, and 5 goes to TopicLinkHandler. Other types do
        // nothing but still set spanClicked. An exception, such as a null tag, is printed and
        // leaves spanClicked unchanged.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                try {
                    TopicStockData stock = (TopicStockData) v.getTag();
                    int type = stock.getType();
                    if (type == 1) {// 链接
                        ActivityRequestContext req = new ActivityRequestContext();
                        req.setRequestID(-1);
                        req.setTitle(stock.getText());
                        req.setUrl(stock.getUrl());
                        req.setType(stock.getTokenType());

                        baseActivity.moveNextActivity(WebActivity.class, req);
                    } else if (type == 2) { //用户

                        ActivityNavigator.ignoreRequest
                                (50, stock.getUserId(), stock.getUserName(), true);
                    } else if (type == 3) {// 板块排行
                        // Plate type 1 maps to screen type 4 and plate type 2 to 135; any other
                        // plate type keeps -1.
                        int screenType = -1;
                        if (stock.getPlateType() == 1) {
                            screenType = 4;
                        } else if (stock.getPlateType() == 2) {
                            screenType = 135;
                        }
                        ActivityRequestContext ctx = ActivityRequestContextFactory.createPagedRequest(screenType, stock.getPlateID(), 0,
                                45, 1, 15);
                        ctx.setMainTitleName(stock.getPlateName());
                        ctx.setRankingIndex(1);
                        baseActivity.moveNextActivity(StockRankingActivity.class, ctx);
                    } else if (type == 0) {// 股票

                        String code = stock.getStockCode();
                        String name = stock.getStockName();
                        String innerCode = stock.getInnerCode();
                        String marketCode = stock.getStockMarket();
                        // The market code string is turned into a numeric market id before
                        // navigation, and the code is passed along with it.
                        int marketId = StockMarketUtil.toMarketId(marketCode);

                        ActivityNavigator.moveToStockOrFundPlain(marketId, innerCode,
                                code, name, marketCode);
                    } else if (type == 4) {//#话题#

                        // The topic page receives the full text of this content, not just the
                        // tapped range, along with a paging start of 1 and a size of 20.
                        ActivityRequestContext req = new ActivityRequestContext();
                        req.setRequestID(120);
                        req.setMid("" + stock.getMainID());
                        req.setTopicId("" + stock.getId());
                        req.setType(0);
                        req.setContent(topicContent.getText());
                        req.setIndex(1);
                        req.setSize(20);
                        baseActivity.moveNextActivity(TopicActivity.class, req);
                    } else if (type == 5) {
                        TopicLinkHandler.handleClick(stock, baseActivity);
                    }
                    spanClicked = true;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        };

        // Every span created below shares the one click listener built above.
        SpannableString ss = new SpannableString(topicContent.getText());
        try {
            // Each entry marks the range from index to index+length, exclusive at both ends. For
            // example, index 4 and length 6 cover characters 4 to 9. An out-of-range entry or a
            // null list is caught: spans already added stay, while later entries and face parsing
            // are skipped.
            List<TopicStockData> stockList = topicContent.getStockList();
            for (int i = 0; i < stockList.size(); i++) {
                TopicStockData stock = stockList.get(i);
                ss.setSpan(new TopicTextSpan(clickListener, stock, "#458cf5"), stock.getIndex(),
                        (stock.getIndex() + stock.getLength()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Type 6 gets a second span over the same range, carrying the entry's own color
                // instead of the fixed link color.
                if (stock.getType() == 6) {
                    ss.setSpan(new TopicTextSpan(clickListener, stock, stock.getColor()), stock.getIndex(),
                            stock.getIndex() + stock.getLength(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
            // Face parsing runs after the link spans, on the same SpannableString, using the
            // caller's mode.
            FaceParser.parse(baseActivity, ss, mode);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return ss;
    }

    public static void setUserBadges(List<Integer> badges, ImageView img01, ImageView img02, ImageView img03, ImageView img04) {

        // An empty or null list hides all four views. In this branch all four must be non-null.
        if (badges == null || badges.size() <= 0) {
            img01.setVisibility(View.GONE);
            img02.setVisibility(View.GONE);
            img03.setVisibility(View.GONE);
            img04.setVisibility(View.GONE);
            return;
        }
        // Works on a copy so the caller's list is never changed. remove(Object) drops only the
        // first 5, so [5,1,3] becomes [1,3].
        List<Integer> userTagList = new ArrayList<Integer>();
        userTagList.addAll(badges);
        if (userTagList.contains(5)) {
            userTagList.remove(Integer.valueOf(5));
        }

        if (img01 != null) {
            img01.setVisibility(View.GONE);
            img02.setVisibility(View.GONE);
            img03.setVisibility(View.GONE);
            img04.setVisibility(View.GONE);

            // Badges fill the views in list order and any after the fourth are ignored. For
            // example, [1,3] shows the official and genius icons in img01 and img02 and keeps
            // img03 and img04 hidden.
            for (int i = 0; i < userTagList.size(); i++) {
                int type = userTagList.get(i);
                if (i == 0) {
                    applyProfileBadgeIcon(type, img01);
                } else if (i == 1) {
                    applyProfileBadgeIcon(type, img02);
                } else if (i == 2) {
                    applyProfileBadgeIcon(type, img03);
                } else if (i == 3) {
                    applyProfileBadgeIcon(type, img04);
                }
            }
        }
    }

    /**
     * Same flow as setUserBadges, but the icons come from applyBadgeIcon, which differs only in
     * the icon chosen for type 1.
     */
    public static void setUserBadgesAlt(List<Integer> badges, ImageView img01, ImageView img02, ImageView img03, ImageView img04) {

        if (badges == null || badges.size() <= 0) {
            img01.setVisibility(View.GONE);
            img02.setVisibility(View.GONE);
            img03.setVisibility(View.GONE);
            img04.setVisibility(View.GONE);
            return;
        }
        List<Integer> userTagList = new ArrayList<Integer>();
        userTagList.addAll(badges);
        if (userTagList.contains(5)) {
            userTagList.remove(Integer.valueOf(5));
        }

        if (img01 != null) {
            img01.setVisibility(View.GONE);
            img02.setVisibility(View.GONE);
            img03.setVisibility(View.GONE);
            img04.setVisibility(View.GONE);

            for (int i = 0; i < userTagList.size(); i++) {
                int type = userTagList.get(i);
                if (i == 0) {
                    applyBadgeIcon(type, img01);
                } else if (i == 1) {
                    applyBadgeIcon(type, img02);
                } else if (i == 2) {
                    applyBadgeIcon(type, img03);
                } else if (i == 3) {
                    applyBadgeIcon(type, img04);
                }
            }
        }
    }

    /**
     * Scans every badge. Types 1 and 3 both target img, so the later one wins; for example, [3,1]
     * ends showing the official icon. Type 6 goes to imgV, and other types are ignored.
     */
    public static void setOfficialBadges(List<Integer> badges, ImageView img, ImageView imgV) {
        if (badges == null || badges.size() <= 0) {
            img.setVisibility(View.GONE);
            imgV.setVisibility(View.GONE);
            return;
        }
        List<Integer> userTagList = new ArrayList<Integer>();
        userTagList.addAll(badges);

        img.setVisibility(View.GONE);
        imgV.setVisibility(View.GONE);
        for (int i = 0; i < userTagList.size(); i++) {
            int type = userTagList.get(i);
            if (type == 1) {
                img.setImageResource(R.drawable.other_official);
                img.setVisibility(View.VISIBLE);
            } else if (type == 3) {
                img.setImageResource(R.drawable.other_niu);
                img.setVisibility(View.VISIBLE);
            } else if (type == 6) {
                imgV.setImageResource(R.drawable.other_diamond);
                imgV.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The view is made visible before the type is checked, so an unlisted type such as 5 shows
     * whatever drawable the view already had. Types 6, 7 and 8 also store the type in the view's
     * tag.
     */
    private static void applyBadgeIcon(int type, ImageView img) {
        img.setVisibility(View.VISIBLE);
        if (type == 1) {
            img.setImageResource(R.drawable.dynamic_icon_gf);
        } else if (type == 2) {
            img.setImageResource(R.drawable.user_vip);
        } else if (type == 3) {
            img.setImageResource(R.drawable.user_genius);
        } else if (type == 4) {
            img.setImageResource(R.drawable.dynamic_icon_tg);
        } else if (type == 6) {
            img.setImageResource(R.drawable.other_diamond);
            img.setTag(Integer.valueOf(6));
        } else if (type == 7) {
            img.setImageResource(R.drawable.label_blue_diamond);
            img.setTag(Integer.valueOf(7));
        } else if (type == 8) {
            img.setImageResource(R.drawable.label_student);
            img.setTag(Integer.valueOf(8));
        }
    }

    /**
     * Same mapping as applyBadgeIcon except for type 1, which uses the profile version of the
     * official icon.
     */
    private static void applyProfileBadgeIcon(int type, ImageView img) {
        img.setVisibility(View.VISIBLE);
        if (type == 1) {
            img.setImageResource(R.drawable.profile_official);
        } else if (type == 2) {
            img.setImageResource(R.drawable.user_vip);
        } else if (type == 3) {
            img.setImageResource(R.drawable.user_genius);
        } else if (type == 4) {
            img.setImageResource(R.drawable.dynamic_icon_tg);
        } else if (type == 6) {
            img.setImageResource(R.drawable.other_diamond);
            img.setTag(Integer.valueOf(6));
        } else if (type == 7) {
            img.setImageResource(R.drawable.label_blue_diamond);
            img.setTag(Integer.valueOf(7));
        } else if (type == 8) {
            img.setImageResource(R.drawable.label_student);
            img.setTag(Integer.valueOf(8));
        }
    }

    public static void filterByDynamicType(List<Object> lst) {
        // Removes entries in place through the iterator, which avoids a
        // ConcurrentModificationException. An item stays only if its own dynamic type appears in
        // its own type array, and objects of other classes are kept.
        Iterator<Object> ei = lst.iterator();
        while (ei.hasNext()) {
            Object e = ei.next();
            if (e instanceof TopicData) {
                TopicData td = (TopicData) e;
                if (!hasDynamicType(td.getDynamicTypeArray(), td.getDynamicType())) {
                    ei.remove();
                }
            } else if (e instanceof TradeChanceStock) {
                TradeChanceStock tcs = (TradeChanceStock) e;
                if (!hasDynamicType(tcs.getDynamicTypeArray(), tcs.getDynamicType())) {
                    ei.remove();
                }
            }
        }
    }

    private static boolean hasDynamicType(String[] typeArray, String match) {
        // Linear scan that stops at the first match; the match string must be non-null because
        // equals is called on it. For example, {"5","10"} with "10" returns true.
        boolean res = false;
        for (int i = 0; i < typeArray.length; i++) {
            String t = typeArray[i];
            if (match.equals(t)) {
                res = true;
                break;
            }

        }
        return res;
    }

    public static void onStockItemClick(SystemBasicActivity baseActivity, View v) {
        // Dispatches on the tag's class. A TopicStockData goes to TopicLinkHandler without
        // tracking, and any other tag does nothing.
        if (v.getTag() instanceof TradeChanceStock) {

            TradeChanceStock stock = (TradeChanceStock) v.getTag();

            String type = stock.getType();
            if (type != null && type.equals("1")) {

                // A type "1" item with dynamic type "28" opens the course and returns before the
                // tracking event; other type "1" items open the position view.
                if ("28".equals(stock.getDynamicType())) {
                    CourseActions.openCourseDetail(baseActivity, stock.getCourseID());
                    return;
                } else {
                    String listID = stock.getListID();

                    String innerCode = stock.getInnerCode();
                    String stockCode = stock.getStockCode();
                    String stockName = stock.getStockName();
                    String stockMarket = stock.getStockMarket();
                    // The position view is opened with an empty create time and with sharing
                    // shown.
                    String createTime = "";
                    boolean showShare = true;
                    String isForeign = stock.getIsForeign();
                    ActivityNavigator.openStockPositionChecked(54, listID, 0, innerCode, stockCode,
                            stockName, stockMarket, createTime, showShare, isForeign);
                }

            } else if ("3".equals(type)) {
                CourseActions.openCourseDetail(baseActivity, stock.getCourseID());
            } else {

                if ((!(0 == StockMarketUtil.toMarketGroup(stock.getStockMarket()))) && "1".equals(type)) {
                    ActivityNavigator.moveToStockByType(StockMarketUtil.toMarketId(stock.getStockMarket()), stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket(), 7);
                    return;
                } else {
                    String listID = stock.getListID();

                    String innerCode = stock.getInnerCode();
                    String stockCode = stock.getStockCode();
                    String stockName = stock.getStockName();
                    String stockMarket = stock.getStockMarket();
                    String createTime = "";
                    boolean showShare = true;
                    String isForeign = stock.getIsForeign();
                    ActivityNavigator.openStockPositionChecked(54, listID, 0, innerCode, stockCode,
                            stockName, stockMarket, createTime, showShare, isForeign);
                }


            }
            // Tracking runs for every TradeChanceStock path except the early course return.
            TrackingHelper.trackEvent(baseActivity, "statu_transactionstock");
        } else if (v.getTag() instanceof TopicStockData) {
            TopicStockData stockData = (TopicStockData) v.getTag();
            TopicLinkHandler.handleClick(stockData, baseActivity);
        }
    }

    public static void openStockByDynamic(SystemBasicActivity baseActivity, View v) {
        try {
            // Any exception, including a tag that is not a TradeChanceStock, is swallowed without
            // logging.
            TradeChanceStock stock = (TradeChanceStock) v.getTag();
            String type = stock.getDynamicType();
            // A non-zero market group from StockMarketUtil opens the stock page regardless of
            // dynamic type.
            if (!(0 == StockMarketUtil.toMarketGroup(stock.getStockMarket()))) {
                ActivityNavigator.moveToStockByType(StockMarketUtil.toMarketId(stock.getStockMarket()), stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket(), 7);
            } else if ("27".equals(type) || "5".equals(type) || "10".equals(type)) {
                if ("10".equals(type)) {
                    if ("1".equals(stock.getIsBuy())) {
                        ActivityNavigator.openStockPositionChecked(54, stock.getListID(), 0, stock.getInnerCode(),
                                stock.getStockCode(), stock.getStockName(), stock.getStockMarket(), "", true, stock.getIsForeign());
                    } else {
                        CourseActions.openCourseDetail(baseActivity, stock.getCourseID());
                    }
                } else {
                    ActivityNavigator.openStockPositionChecked(54, stock.getListID(), 0, stock.getInnerCode(),
                            stock.getStockCode(), stock.getStockName(), stock.getStockMarket(), "", true, stock.getIsForeign());
                }
            }
        } catch (Exception e) {
        }
    }

    public static void onFundItemClick(SystemBasicActivity baseActivity, View v) {
        if (v.getTag() instanceof TradeChanceStock) {
            TradeChanceStock stock = (TradeChanceStock) v.getTag();
            // Types "10" and "11" act only when checkLogin returns false and the activity is a
            // DynamicActivity1 or an OthersActivity. The fund operate tab opens only when
            // moveFundBindStep returns false.
            if ("10".equals(stock.getType()) || "11".equals(stock.getType())) {
                if (!UserManager.checkLogin(baseActivity)) {
                    if (baseActivity instanceof DynamicActivity1 || baseActivity instanceof OthersActivity) {
                        boolean done = baseActivity.moveFundBindStep();
                        if (!done) {
                            // Copies the stock's code, name, inner code and market into a fund
                            // item for the operate tab.
                            FundRealCompoundData item = new FundRealCompoundData();
                            item.setInnerCode(stock.getInnerCode());
                            item.setFundcode(stock.getStockCode());
                            item.setFundname(stock.getStockName());
                            item.setMarket(stock.getStockMarket());
                            FundNavigator.openTabOperate(item, 1, 1002);
                        }
                    }
                }
            } else if ("1".equals(stock.getType())) {
                // For type "1", dynamic type "28" opens the course. Otherwise the trade page opens
                // with buySellType 0, but only for a non-empty market.
                String market = stock.getStockMarket();
                if ("28".equals(stock.getDynamicType())) {
                    CourseActions.openCourseDetail(baseActivity, stock.getCourseID());
                } else {
                    if (!StringUtils.isEmpty(market)) {
                        int buySellType = 0;
                        openTradePage(buySellType, stock, baseActivity);
                    }
                }
            } else if ("3".equals(stock.getType())) {
                CourseActions.openCourseDetail(baseActivity, stock.getCourseID());
            }
        }
    }

    private static void openTradePage(int type, TradeChanceStock data, SystemBasicActivity baseActivity) {
        // Returns without opening anything whenever checkLogin reports true.
        if (UserManager.checkLogin(baseActivity)) {
            return;
        }


        String stockMarket = data.getStockMarket();
        ActivityRequestContext ctx = ActivityRequestContextFactory.createStockRequest(-1,
                data.getInnerCode(), data.getStockCode(), data.getStockName(), stockMarket);
        // The request always gets type 3, and a buy/sell type of 1 additionally sets user trade
        // type 1.
        ctx.setBuySellType(type);
        ctx.setType(3);

        if (type == 1) {
            ctx.setUserTradeType(1);
        }

        // stockMarket is dereferenced here, so callers must pass a non-null market;
        // onFundItemClick checks this before calling. Hong Kong markets and market "7" use
        // ForeignTradeHelper.
        if (StockMarketUtil.isHkMarket(stockMarket) || stockMarket.equals("7")) {
            ForeignTradeHelper.startForeignBuy(baseActivity, type, data.getStockName(), data.getStockCode(),
                    data.getInnerCode(), stockMarket);
        } else {
            // For all other markets, BrokerManager gets the first chance to take the order, and
            // TradeActivity opens only when it returns false.
            if (!BrokerManager.submitStockOrder(data.getIsHSGT(), type, baseActivity, ctx)) {
                baseActivity.moveNextActivity(TradeActivity.class, ctx);
            }
        }

    }


}
