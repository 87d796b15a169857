/*
 * Shows the user's personal page inside a scrolling base activity. onCreate inflates userlayout
 * into the inherited scrollView, looks up its views and gives every entry one shared click
 * listener. onResume and pull-down both call refreshData, and responses arrive in updateViewData
 * by request id: 291 fills the profile, badges, banner, share fields and live entry, and 364 sets
 * the red-packet entry. onResume also reads the login state to choose the header layout and set
 * userId. Clicks pass userId on, together with the share fields and banner kept from the last 291
 * response. Back finishes the screen only on a second press within two seconds.
 */
package com.priroren.stock.activity.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.activity.pager.MyAlertActivity;
import com.priroren.stock.activity.pager.RedPacketsActivity1;
import com.priroren.stock.activity.pager.SettingsActivity;
import com.priroren.stock.activity.pager.UserTopicActivity;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.PersonData;
import com.priroren.stock.data.entity.RedPacketsUserStateData;
import com.priroren.stock.data.entity.ShareTypeEnum;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.NiucoinNavigator;
import com.priroren.stock.data.helper.RedPacketHelper;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.PersonDataResolver;
import com.priroren.stock.data.resolver.impl.RedPacketsResolver;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.RoundImageView;

import java.util.List;

/**
 * 我的页面
 */
public class UserActivity extends SystemBasicScrollActivity
{
    /** 视图布局 */
    private LinearLayout userContentLayout;
    /**
     * Whole header row; a click on it opens the user page for userId.
     */
    private LinearLayout userTopLayout;

    private RelativeLayout noLoginLayout;
    private RelativeLayout userInfoLayout;
    private RelativeLayout fansLayout;
    private RelativeLayout myCollect;
    private RelativeLayout attentionLayout;
    private RelativeLayout coinLayout;
    private RelativeLayout bannerLayout;
    private RelativeLayout myMatchLayout;
    private RelativeLayout myTalkLayout;
    private RelativeLayout myAlertLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout myCollectLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout myShareLayout;
    private RelativeLayout myGoodLayout;
    private RelativeLayout redPacketsLayout;
    private RelativeLayout liveLayout;

    /**
     * Shown only while logged out; see onResume.
     */
    private RelativeLayout myFollowLayout;//我的关注

    /** 文本 */
    private TextView loginBtn;
    private TextView regBtn;
    private TextView userNameView;
    private TextView sloganView;
    private TextView attentionText;
    private TextView fansText;
    private TextView collectText;
    private TextView bannerText;
    private RoundImageView userImg;
    private ImageView bannerImg;
    private ImageView matchDot;
    private ImageView noLoginImg;
    private ImageView userIcon1, userIcon2, userIcon3, userIcon4;
    /**
     * The four badge views in position order, so updateViewData can reset and inspect them in one
     * loop.
     */
    private ImageView[] userIcons;

    /** 参数变量 */
    private String userId;//用户ID
    /**
     * Filled from each 291 response, so these stay null until the first one arrives; the settings
     * and share clicks read them.
     */
    private String shareTitle;//分享标题
    private String shareContent;//分享内容
    private String shareUrl;//分享链接

    private String liveUrl;//在线课程地址
    private TextView redPacketsTip;
    private ImageView redPacketsDot;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Taken from the latest successful profile response and saved as seen when the match entry is
     * opened.
     */
    private int currentMatchId;//当前炒股大赛Id
    /**
     * First ad of the latest profile response that had any; a later response with no ads hides the
     * banner but leaves this value unchanged.
     */
    private ADLinkData bannerData;

    @Override
    protected void setLayout()
    {
        // Screen frame for the base class; the user section itself is inflated separately in
        // onCreate.
        setContentView(R.layout.subuser);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Title views and scrollView are inherited fields used right below, so the base setup must
        // run first.
        super.onCreate(savedInstanceState);

        titleNameView.setText("我");
        titleBackBtn.setVisibility(View.GONE);
        titleRefreshBtn.setVisibility(View.GONE);
        titleInformBtn.setVisibility(View.VISIBLE);

        // Inflated without a parent and attached first: the findViewById lookups below search the
        // activity's view tree, so they find these views only after this addView.
        userContentLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.userlayout, null);
        scrollView.addView(userContentLayout);
        noLoginLayout = (RelativeLayout) findViewById(R.id.userNoLoginLayout);
        userInfoLayout = (RelativeLayout) findViewById(R.id.userInfoLayout);
        loginBtn = (TextView) findViewById(R.id.loginBtn);
        regBtn = (TextView) findViewById(R.id.regBtn);
        userTopLayout = (LinearLayout) findViewById(R.id.userTopLayout);
        userImg = (RoundImageView) findViewById(R.id.userImg);
        userNameView = (TextView) findViewById(R.id.userName);
        sloganView = (TextView) findViewById(R.id.slogan);
        attentionText = (TextView) findViewById(R.id.attentionText);
        fansText = (TextView) findViewById(R.id.fansText);
        collectText = (TextView) findViewById(R.id.collectText);
        bannerText = (TextView) findViewById(R.id.bannerText);
        bannerImg = (ImageView) findViewById(R.id.bannerImg);
        userIcon1 = (ImageView) findViewById(R.id.icon1Img);
        userIcon2 = (ImageView) findViewById(R.id.icon2Img);
        userIcon3 = (ImageView) findViewById(R.id.icon3Img);
        userIcon4 = (ImageView) findViewById(R.id.icon4Img);
        matchDot = (ImageView) findViewById(R.id.matchDot);
        noLoginImg = (ImageView) findViewById(R.id.noLoginImg);

        // Order matches badge positions 1 to 4 as passed to DynamicViewHelper in updateViewData.
        userIcons = new ImageView[]{userIcon1, userIcon2, userIcon3, userIcon4};

        fansLayout = (RelativeLayout) findViewById(R.id.fansLayout);
        myCollect = (RelativeLayout) findViewById(R.id.myCollect);
        attentionLayout = (RelativeLayout) findViewById(R.id.attentionLayout);
        coinLayout = (RelativeLayout) findViewById(R.id.coinLayout);
        bannerLayout = (RelativeLayout) findViewById(R.id.bannerLayout);
        myMatchLayout = (RelativeLayout) findViewById(R.id.myMatchLayout);
        myTalkLayout = (RelativeLayout) findViewById(R.id.myTalkLayout);
        myAlertLayout = (RelativeLayout) findViewById(R.id.myAlertLayout);
        settingLayout = (RelativeLayout) findViewById(R.id.settingLayout);
        myCollectLayout = (RelativeLayout) findViewById(R.id.myCollectLayout);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackLayout);
        myShareLayout = (RelativeLayout) findViewById(R.id.myShareLayout);
        myGoodLayout = (RelativeLayout) findViewById(R.id.myGoodLayout);
        redPacketsLayout = (RelativeLayout) findViewById(R.id.redPacketsLayout);
        liveLayout = (RelativeLayout) findViewById(R.id.liveLayout);
        redPacketsTip = (TextView) findViewById(R.id.redPackets_tip);
        redPacketsDot = (ImageView) findViewById(R.id.redPackets_dot);
        myFollowLayout = (RelativeLayout) findViewById(R.id.myFollowLayout);

        // clickListener is set by a field initializer, so it already exists here; it tells the
        // entries apart by view id.
        loginBtn.setOnClickListener(clickListener);
        regBtn.setOnClickListener(clickListener);
        fansLayout.setOnClickListener(clickListener);
        myCollect.setOnClickListener(clickListener);
        attentionLayout.setOnClickListener(clickListener);
        coinLayout.setOnClickListener(clickListener);
        bannerLayout.setOnClickListener(clickListener);
        myMatchLayout.setOnClickListener(clickListener);
        myTalkLayout.setOnClickListener(clickListener);
        myAlertLayout.setOnClickListener(clickListener);
        settingLayout.setOnClickListener(clickListener);
        userTopLayout.setOnClickListener(clickListener);
        myCollectLayout.setOnClickListener(clickListener);
        feedbackLayout.setOnClickListener(clickListener);
        myGoodLayout.setOnClickListener(clickListener);
        liveLayout.setOnClickListener(clickListener);
        redPacketsLayout.setOnClickListener(clickListener);
        myFollowLayout.setOnClickListener(clickListener);
        myShareLayout.setOnClickListener(clickListener);

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every resume, so coming back from login, settings or another page reloads the
        // profile and red-packet state.
        refreshData();

        // Re-read on each resume. When logged out, userId becomes an empty string, and the
        // friend-list and user-page calls then receive that.
        boolean isLogin = UserManager.isLoggedIn();
        if (isLogin)
        {
            userId = UserManager.getUserId();
            noLoginLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            myFollowLayout.setVisibility(View.GONE);
        }
        else
        {
            userId = "";
            noLoginLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            myFollowLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only sends requests; the views change later, when updateViewData handles the responses.
     */
    @Override
    protected void refreshData()
    {
        // 获取个人信息
        ActivityNavigator.requestSimple(291);

        // 红包入口显示状态刷新
        RedPacketHelper.requestRedPacketStatus(this);

        // 请求我的资讯
        requestInforNew();
    }

    /**
     * One handler for every entry. Several branches run only when UserManager.checkLoginTo or
     * checkLogin returns false, and otherwise do nothing here.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        @Instrumented
        public void onClick(View v)
        {
            VdsAgent.onClick(this, v);
            // Branches compare ids in order and the first match wins; an id with no branch is
            // ignored.
            int ID = v.getId();
            if (ID == R.id.settingLayout)
            {
                // 设置页面
                ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                // The share fields are null until the first 291 response and are passed on as they
                // are.
                activityRequestContext.setTitle(shareTitle);
                activityRequestContext.setContent(shareContent);
                activityRequestContext.setUrl(shareUrl);
                moveNextActivity(SettingsActivity.class, activityRequestContext);
            }
            else if (ID == R.id.myAlertLayout)
            {
                // 我的提醒
                moveNextActivity(MyAlertActivity.class, null);
            }
            else if (ID == R.id.myMatchLayout)
            {
                // 查看大赛
                if (!UserManager.checkLoginTo(UserActivity.this, 1))
                {
                    // Storing the current id first makes updateMatchDot keep the dot hidden until
                    // a larger id arrives; e.g. after saving 7, a later response of 7 keeps it
                    // hidden and 8 shows it.
                    UserManager.saveMatchId(UserActivity.this, currentMatchId);
                    matchDot.setVisibility(View.GONE);

                    // 查看炒股大赛
                    ActivityNavigator.openMyStockMatch(79, userId, 1, true);

                    TrackingHelper.trackEvent(UserActivity.this, "my_match");
                }
            }
            else if (ID == R.id.myTalkLayout)
            {
                // 跟帖记录
                if (!UserManager.checkLoginTo(UserActivity.this, 1))
                {
                    moveNextActivity(UserTopicActivity.class, null);

                    TrackingHelper.trackEvent(UserActivity.this, "my_discuss");

                }
            }
            else if (ID == R.id.myCollect || ID == R.id.myCollectLayout)
            {
                // 我的收藏
                if (!UserManager.checkLoginTo(UserActivity.this, 1))
                {
                    ActivityNavigator.openCollect(74, 1, true);

                    TrackingHelper.trackEvent(UserActivity.this, "my_collection");
                }
            }
            else if (ID == R.id.attentionLayout)
            {
                // 我的关注
                ActivityNavigator.openFriendList(180, userId, 2, 1, true);
            }
            else if (ID == R.id.fansLayout)
            {
                // 我的粉丝
                ActivityNavigator.openFriendList(180, userId, 3, 1, true);
            }
            else if (ID == R.id.coinLayout)
            {
                // 牛币
                NiucoinNavigator.openNiucoin(UserActivity.this);
            }
            else if (ID == R.id.userTopLayout)
            {
                // 个人信息
                ActivityNavigator.moveToUserPage(50, userId, UserManager.getUserName(), true);
            }
            else if (ID == R.id.bannerLayout)
            {
                // 用户页面Banner
                ADLinkManager.handleAdClick(bannerData, UserActivity.this);
            }
            else if (ID == R.id.loginBtn)
            {
                // 登陆
                ActivityNavigator.openLoginDefaultAlt();
            }
            else if (ID == R.id.regBtn)
            {
                // 注冊
                ActivityNavigator.openLoginDefaultAlt();
            }
            else if (ID == R.id.feedbackLayout)
            {
                // 意见反馈
                if (!UserManager.checkLoginTo(UserActivity.this, 1))
                {
                    ActivityNavigator.openTalkRecord(1, "97", "意见反馈", true);
                }
            }
            else if (ID == R.id.myShareLayout)
            {
                // 推荐给好友
                if (StringUtils.isEmpty(shareUrl))
                {
                    // With an empty or missing share URL (no 291 response yet, or none sent), this
                    // entry does nothing.
                    return;
                }
                openShare(shareTitle, shareContent, shareUrl, ShareTypeEnum.MY_SHARE_71.getValue(), userId);
            }
            else if (ID == R.id.myGoodLayout)
            {
                // 给个好评
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.priroren.stock"));
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    // Thrown when no installed app handles the market link; the user is told to
                    // rate the app by hand instead.
                    ToastTool.showToast("请去应用市场给个好评噢");
                }
                catch (Exception e)
                {
                    // Any other failure is only printed; no message is shown.
                    ThrowableExtension.printStackTrace(e);
                }
            }
            else if (ID == R.id.liveLayout)
            {
                // 在线课程
                if (!UserManager.checkLogin(UserActivity.this))
                {
                    LiveManager.moveToUserCourse(UserActivity.this);
                }
            }
            else if (ID == R.id.redPacketsLayout)
            {
                // 点击我的红包入口
                if (!UserManager.checkLogin(UserActivity.this))
                {
                    ActivityRequestContext activityRequestContext1 = new ActivityRequestContext();
                    // Type 1 is passed through the request context to the red-packet page.
                    activityRequestContext1.setType(1);
                    moveNextActivity(RedPacketsActivity1.class, activityRequestContext1);
                }
            }
            else if (ID == R.id.myFollowLayout)
            {
                // 我的关注
                ActivityNavigator.openFriendList(180, userId, 2, 1, true);// 未登录关注用户
            }
        }
    };

    /**
     * Shows the dot only when the newest match id is greater than the id saved at the last
     * match-entry click; e.g. saved 5 and received 7 shows it, while received 5 or 3 hides it.
     */
    private void updateMatchDot(int send_CSEID)
    {
        int savedMatchId = UserManager.getMatchId(this);
        try
        {
            // Updated even when the dot stays hidden, so the next match click saves this value.
            currentMatchId = send_CSEID;
            if (currentMatchId > savedMatchId)
            {
                matchDot.setVisibility(View.VISIBLE);
            }
            else
            {
                matchDot.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            matchDot.setVisibility(View.GONE);
        }
    }

    /**
     * Handles every response by request id: 291 is parsed as person data and 364 as red-packet
     * state, while other ids reach only the base class and completeRefresh.
     */
    @Override
    protected void updateViewData(int requestId, String result)
    {
        super.updateViewData(requestId, result);
        // Runs for every response, before the id checks and whatever its content.
        completeRefresh();

        if (requestId == 291)
        {
            // A null result from the parser leaves every view and stored field as it was.
            PersonData person = PersonDataResolver.parseHomeInfo(result);
            if (person != null)
            {
                // Result code 0 fills the profile; any other code clears the name and slogan and
                // loads the background into the logged-out image.
                if (person.getResultCode() == 0)
                {
                    StringUtils.loadImage(person.getLogoPhoneUrl(), userImg, R.drawable.user_male);
                    userNameView.setText(person.getUserName());
                    sloganView.setText(person.getSlogan());
                    attentionText.setText(person.getInterestedNum());
                    fansText.setText(person.getFollowNum());
                    collectText.setText(person.getCollectNum());

                    // Badges 1 to 4 set no tag, so an earlier refresh's type is cleared first.
                    for (ImageView img : userIcons)
                    {
                        img.setTag(null);
                    }
                    DynamicViewHelper.setUserBadgesAlt(person.getUserIcons(), userIcon1, userIcon2, userIcon3, userIcon4);
                    // DynamicViewHelper leaves an Integer type on the tag of badges 6 to 8; untagged
                    // icons are skipped and only type 6 gets a click handler.
                    for (ImageView img : userIcons)
                    {
                        // Listeners are dropped on each refresh, so a badge that changed type does
                        // not keep an old handler.
                        img.setOnClickListener(null);
                        img.setClickable(false);
                        Integer type = (Integer) img.getTag();
                        if (type != null)
                        {
                            // 蓝钻图标可点击
                            if (type == 6)
                            {
                                // setOnClickListener makes the view clickable again, undoing the
                                // setClickable(false) above for this icon only.
                                img.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v)
                                    {
                                        VdsAgent.onClick(this, v);
                                        // Uses the person from this response, captured when the
                                        // listener was set.
                                        ActivityNavigator.openOpenAccountWeb(person.getBlueDiamondUrl());
                                    }
                                });
                            }
                        }

                    }

                    // 刷新炒股大赛脏字段显示
                    updateMatchDot(person.getMaxCSEID());
                }
                else
                {
                    StringUtils.loadImage("", userImg, R.drawable.user_male);
                    StringUtils.loadImage(person.getBackgroundUrl(), noLoginImg, R.drawable.nologinbg);
                    userNameView.setText("");
                    sloganView.setText("");
                }

                // The ad list is read whatever the result code.
                List<ADLinkData> displayList = person.getAdList();
                if (displayList != null && displayList.size() > 0)
                {
                    bannerLayout.setVisibility(View.VISIBLE);
                    // Only the first ad is shown, and it is kept for the banner click.
                    bannerData = displayList.get(0);
                    // Type 1 shows the content as text and type 2 loads it as an image URL. Any
                    // other type keeps the banner visible but leaves text and image visibility as
                    // they were.
                    int type = bannerData.getDisplayType();
                    if (type == 1)
                    {
                        bannerText.setVisibility(View.VISIBLE);
                        bannerImg.setVisibility(View.GONE);
                        bannerText.setText(bannerData.getDisplayContent());
                    }
                    else if (type == 2)
                    {
                        bannerImg.setVisibility(View.VISIBLE);
                        bannerText.setVisibility(View.GONE);
                        StringUtils
                                .loadImage(bannerData.getDisplayContent(), bannerImg,
                                        R.drawable.bannerdefault);
                    }
                }
                else
                {
                    bannerLayout.setVisibility(View.GONE);
                }

                // Overwritten on every parsed 291 response whatever the result code, so the
                // settings and share entries use the latest values, null included.
                shareTitle = person.getShareTitle();
                shareContent = person.getShareContent();
                shareUrl = person.getShareUrl();
                liveUrl = person.getLiveUrl();
                boolean showLiveEntry = person.isLiveSwitch();
                // The live entry follows the server switch on each refresh.
                if (showLiveEntry)
                {
                    liveLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    liveLayout.setVisibility(View.GONE);
                }

            }
        }
        else if (requestId == 364)
        {
            RedPacketsUserStateData redPackets = RedPacketsResolver.parseRedPacketsUserState(result);
            if (redPackets != null)
            {
                // Compared as the string "1"; any other value, including null, hides the entry.
                if ("1".equals(redPackets.getIsShow()))
                {
                    redPacketsLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    redPacketsLayout.setVisibility(View.GONE);
                }
                // The tip text and dot appear together, and only for "1".
                if ("1".equals(redPackets.getIsShowNew()))
                {
                    redPacketsTip.setVisibility(View.VISIBLE);
                    redPacketsDot.setVisibility(View.VISIBLE);
                    redPacketsTip.setText(redPackets.getText());
                }
                else
                {
                    redPacketsTip.setVisibility(View.GONE);
                    redPacketsDot.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void pullDownRefresh()
    {
        // Pull-down sends the same requests as a resume.
        refreshData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isKeyDown = false;
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            // A first press, or one more than 2000 ms after the last toast, shows the toast and
            // records the time; a press within 2000 ms finishes. E.g. presses at 10000 and 11500
            // ms finish, while at 10000 and 12500 ms the second press shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000)
            {
                VdsAgent.showToast(Toast.makeText(UserActivity.this, "再按一次返回键退出程序", Toast.LENGTH_SHORT));
                lastBackPressTime = System.currentTimeMillis();
            }
            else
            {
                UserActivity.this.finish();
            }
            // Back is always reported as handled, so the base class never sees it.
            isKeyDown = true;
        }
        else
        {
            isKeyDown = super.onKeyDown(keyCode, event);
        }
        return isKeyDown;
    }
}
