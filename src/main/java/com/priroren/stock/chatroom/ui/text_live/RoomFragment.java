/*
 * Drives the room screen as the view side of a ChatRoomPresenter. The presenter is set through
 * setPresenter and calls back into showRoomTabs, showRoom, setLoading, setRefreshing and the
 * loading, error and dialog methods. User actions such as reload, re-login and tab changes go back
 * to the presenter. The tab pager and the RadioGroup of tab buttons are kept in step both ways: a
 * page change checks the matching button, and a checked button moves the pager. A lazily created
 * LivePlayFragment in the video area passes messages to and from the live chat tabs. Views are
 * looked up in onActivityCreated, and many callbacks guard with isAdded and null checks because
 * presenter results can arrive after detach.
 */
package com.priroren.stock.chatroom.ui.text_live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.chatroom.ResultCallback;
import com.priroren.stock.chatroom.util.ImSessionHelper;
import com.priroren.stock.chatroom.model.entity.LiveRoomEntity2;
import com.priroren.stock.chatroom.model.entity.MessageWrap;
import com.priroren.stock.chatroom.model.entity.VideoEntity;
import com.priroren.stock.chatroom.view.ScrollControlViewPager;
import com.priroren.stock.chatroom.window.LiveFloatWindow;
import com.priroren.stock.data.entity.CourseDetailResponse;

import java.util.List;

/**
 * Room screen fragment. It wires the tab ViewPager, the RadioGroup of tab buttons and the video
 * player to one ChatRoomPresenter. Most view callbacks return early when the fragment is not
 * added, because presenter results can arrive after detach.
 */
public class RoomFragment extends RoomTabFragment implements ViewPager.OnPageChangeListener, LiveTabFragment.TabListener, TextLiveView {
    /**
     * 监听滑动viewPage滑动切换tab
     */
    public static final String TAG = RoomFragment.class.getSimpleName();

    /**
     * Built by showRoomTabs and null until the first tab list arrives, which several methods check
     * before walking the pages.
     */
    private TabDynPagerAdapter tabAdapter;
    private ImageView backImage;
    private View titleView;
    private ImageView headerDivider;
    private TextView titleText;
    private View titleLayout;
    private TextView licensedText;
    private TextView descText;
    private View headerParent;
    private ImageView guideImage;

    private View loadLayout;
    private View netErrorLayout;
    private TextView loadText;
    /**
     * Holds whichever room dialog was shown last; each show method dismisses the previous one
     * first so at most one is on screen, and onDestroyView dismisses and clears it.
     */
    private AlertDialog dialog;

    private View reloadButton;
    private RadioGroup tabGroup;
    private HorizontalScrollView tabScroll;
    private View tabContent;
    private ScrollControlViewPager viewPager;
    private View videoContent;
    /**
     * Created on the first showRoom call and reused afterwards; it stays null until a room is
     * shown, so every use checks it.
     */
    private LivePlayFragment livePlayFragment;

    /**
     * Injected through setPresenter rather than created here; onResume, onPause and the button
     * handlers skip their presenter calls while it is null.
     */
    private ChatRoomPresenter presenter;
    private CourseDetailFragment courseDetailFragment;

    /**
     * Last state reported by onPageScrollStateChanged; it starts at 0, which equals
     * ViewPager.SCROLL_STATE_IDLE, so syncTabPage activates tabs before any scroll has happened.
     */
    private int scrollState;

    private boolean chatEnabled = false;
    /**
     * 当前直播间id
     */
    private String currentLiveId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "RoomFragment # onCreate() # savedInstanceState == "
                + (savedInstanceState == null ? "null" : savedInstanceState));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "RoomFragment # onCreateView()");
        return inflater.inflate(R.layout.text_chat_room, container, false);
    }

    private boolean firstLoad = true;

    /**
     * Visibility here follows the fragment's hidden flag from show and hide transactions, not the
     * pager's user-visible hint.
     */
    @Override
    public boolean isVisibleToUser() {
        return !isHidden();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "RoomFragment # onActivityCreated() # savedInstanceState == "
                + (savedInstanceState == null ? "null" : savedInstanceState));
        // The same two lookups are repeated inside initViews, which assigns these fields again.
        loadLayout = findView(R.id.loadLayout);
        loadText = (TextView) findView(R.id.loadText);
        // Must run after the layout from onCreateView exists and the activity is attached, because
        // several views are looked up through getActivity() rather than through this fragment.
        initViews();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void loadContent() {
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "RoomFragment # onResume()");
        // Paired with release in onPause, so each return to the foreground asks the presenter to
        // refresh after it was released.
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "RoomFragment # onPause()");
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "RoomFragment # onDestroyView()");
        // The dialog was built with the activity as its context; dismissing it here keeps it from
        // staying on screen after this fragment's views are gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "RoomFragment # onDestroy()");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "RoomFragment # onSaveInstanceState()");
    }

    @Override
    public void showMessage(boolean show, String message) {

    }

    @Override
    public void showMessageWithFlag(boolean show, String message, boolean flag) {

    }

    @Override
    public void showRoomTabs(LiveRoomEntity2 liveRoom, List<RoomTab> tabs, int checkTab) {
        // Presenter results can arrive after detach, and getFragmentManager and getResources below
        // need an attached fragment.
        if (!isAdded()) {
            return;
        }
        if (presenter == null) {
            return;
        }
        // The adapter is built only on the first call, or when the pager holds another adapter;
        // later calls with a different tab list are ignored.
        if (tabAdapter == null || viewPager.getAdapter() != tabAdapter) {
            tabAdapter = new TabDynPagerAdapter(getFragmentManager(), getActivity(), viewPager, tabs);
            // 把presenter和回调传给各个tab
            for (int i = 0; i < tabAdapter.getCount(); i++) {
                // Every page fragment that implements ResultCallback receives the same presenter,
                // and every live chat tab reports back through this fragment's TabListener
                // methods.
                RoomTabFragment frag = (RoomTabFragment) tabAdapter.getFragment(i);
                if (frag != null) {
                    if (frag instanceof ResultCallback) {
                        ((ResultCallback) frag).onResult(presenter);
                    }
                    if (frag instanceof LiveTabFragment) {
                        ((LiveTabFragment) frag).setTabListener(this);
                    }
                }
            }
            // Keeping getTabCount() pages alive on each side of the current one stops swiping from
            // destroying pages, so the page fragments set up above stay alive.
            viewPager.setOffscreenPageLimit(tabAdapter.getTabCount());
            viewPager.setAdapter(tabAdapter);
            viewPager.addOnPageChangeListener(this);
            viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.min_space_width));
            // Activates the starting tab before any page event fires; the onPageSelected call at
            // the end then checks its button.
            tabAdapter.activateTab(checkTab);

            CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The checked button is scrolled so its left edge sits at the group's padding,
                    // e.g. left 300 px with padding 16 px scrolls to x 284. It also gets 16 sp
                    // bold text and an indicator drawable, while an unchecked button returns to 14
                    // sp normal text with no drawable.
                    if (isChecked) {
                        tabScroll.smoothScrollTo(buttonView.getLeft() - tabGroup.getPaddingLeft(), 0);
                        buttonView.setTextSize(16);
                        buttonView.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
                        buttonView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.live_tab_ind);
                    } else {
                        buttonView.setTextSize(14);
                        buttonView.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
                        buttonView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            };

            // Buttons are shown and labelled only where a page and a RadioGroup child both exist;
            // with 3 pages and 5 buttons, buttons 4 and 5 keep their layout visibility and get no
            // listener.
            for (int i = 0; i < tabAdapter.getCount(); i++) {
                if (i < tabGroup.getChildCount()) {
                    View vv = tabGroup.getChildAt(i);
                    vv.setVisibility(View.VISIBLE);
                    ((CompoundButton) vv).setOnCheckedChangeListener(listener);
                    ((CompoundButton) vv).setText(tabAdapter.getPageTitle(i));
                }
            }
            tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Maps the five fixed button ids to pages 0 to 4, and any other id leaves the
                    // pager alone. When onPageSelected checks a button, this asks the pager for
                    // the page it is already on, which ViewPager ignores once populated, so the
                    // two listeners do not loop.
                    if (checkedId == R.id.tab1) {
                        viewPager.setCurrentItem(0, true);
                    } else if (checkedId == R.id.tab2) {
                        viewPager.setCurrentItem(1, true);
                    } else if (checkedId == R.id.tab3) {
                        viewPager.setCurrentItem(2, true);
                    } else if (checkedId == R.id.tab4) {
                        viewPager.setCurrentItem(3, true);
                    } else if (checkedId == R.id.tab5) {
                        viewPager.setCurrentItem(4, true);
                    }
                }
            });
            // Called directly because setting the adapter does not report the first page as
            // selected; this checks and styles the starting button and gives the presenter the
            // starting room.
            onPageSelected(checkTab);
        }
    }

    @Override
    public void showLiveRoom(@NonNull LiveRoomEntity2 textLivePager) {
        // With an empty or null certificate the licence line is hidden and the name is shown at 20
        // sp; otherwise both are shown and the name drops to 16 sp.
        if (textLivePager != null) {
            titleText.setText(textLivePager.getUserName());
            descText.setText(textLivePager.getSlogan());
            licensedText.setText(textLivePager.getPractisCert());

            if (TextUtils.isEmpty(textLivePager.getPractisCert())) {
                titleText.setTextSize(20);
                licensedText.setVisibility(View.GONE);
            } else {
                titleText.setTextSize(16);
                licensedText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (!isAdded()) {
            return;
        }
        if (videoContent == null) {
            return;
        }
        // The flag shows or hides the video area. True reveals it and refreshes the player only if
        // it was hidden, so repeated true calls do not refresh again; false hides it and stops
        // playback.
        if (loading) {
            if (videoContent.getVisibility() != View.VISIBLE) {
                videoContent.setVisibility(View.VISIBLE);
                updateTitleBar(true);
                if (livePlayFragment != null) {
                    livePlayFragment.refreshPlayer();
                }
            }
        } else {
            videoContent.setVisibility(View.GONE);
            if (livePlayFragment != null) {
                livePlayFragment.cancelHideControls();
                livePlayFragment.stopPlayback();
            }
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (!isAdded()) {
            return;
        }
        if (headerParent == null) {
            return;
        }
        // The flag shows or hides the header. When the header first appears, the title bar turns
        // transparent over it and the tab area gets the lighter black_20 background; hiding the
        // header switches the tab area to black_85.
        if (refreshing) {
            if (headerParent.getVisibility() != View.VISIBLE) {
                headerParent.setVisibility(View.VISIBLE);
                updateTitleBar(true);
                titleView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                tabContent.setBackgroundColor(getResources().getColor(R.color.black_20));
            }
        } else {
            headerParent.setVisibility(View.GONE);
            tabContent.setBackgroundColor(getResources().getColor(R.color.black_85));
        }
    }

    @Override
    public void showCourseDetail(final int index, final CourseDetailResponse courseDetail,
                                 final List<VideoEntity> entities) {
        if (!isAdded()) {
            return;
        }
        // Expects the course detail page at pager position 1. Until that page's fragment exists,
        // the call re-posts itself every 50 ms, and each retry checks isAdded again, so the loop
        // ends once the fragment is detached.
        courseDetailFragment = (CourseDetailFragment) tabAdapter.getFragment(1);
        if (courseDetailFragment != null) {
            // The presenter is handed over again before the video list, so a detail page created
            // after showRoomTabs handed out presenters still receives it.
            courseDetailFragment.onResult(presenter);
            courseDetailFragment.onVideoListLoaded(index, courseDetail, entities);
        } else {
            if (courseDetailFragment == null) {
                getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showCourseDetail(index, courseDetail, entities);
                    }
                }, 50);
            }

        }
    }

    @Override
    public void showRoom(LiveRoomEntity2.Room room) {
        if (!isAdded()) {
            return;
        }
        // Only the first room creates the player; later rooms go to updateRoom on the same
        // instance, so the callback below is installed once.
        if (livePlayFragment == null) {
            livePlayFragment = LivePlayFragment.newInstance(room);
            livePlayFragment.setCallback(new LivePlayFragment.LivePlayCallback() {
                @Override
                public void onControlsVisibilityChanged(boolean visible) {
                    RoomFragment.this.updateTitleBar(visible);
                }

                // Forwards text typed in the player to the first live chat tab whose stored room
                // has a chat room id different from srcRoomId, and returns whether that tab sent
                // it. It returns false when no such tab exists or the tab list is not built yet.
                @Override
                public boolean onInterceptMessage(String srcRoomId, String content) {
                    if (tabAdapter != null) {
                        for (int i = 0; i < tabAdapter.getCount(); i++) {
                            RoomTabFragment frag = (RoomTabFragment) tabAdapter.getFragment(i);
                            if (frag instanceof LiveTabFragment) {
                                Bundle bundle = tabAdapter.getTab(i).getBundle();
                                if (bundle != null && bundle.containsKey("roomEntity")) {
                                    LiveRoomEntity2.Room room = (LiveRoomEntity2.Room) bundle.getSerializable("roomEntity");
                                    if (room != null) {
                                        if (!TextUtils.equals(room.getChatRoomId(), srcRoomId)) {
                                            return ((LiveTabFragment) frag).sendMessage(content);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return false;
                }
            });
            livePlayFragment.onResult(presenter);
            // Uses the activity's fragment manager with the video container id, and
            // commitAllowingStateLoss so a room that arrives after the activity saved its state
            // does not throw.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.videoContent, livePlayFragment)
                    .commitAllowingStateLoss();
        } else {
            livePlayFragment.updateRoom(room);
        }
    }

    /**
     * 更新标题栏背景和标题的显示
     */
    private void updateTitleBar(boolean visible) {
        // Reached from the player's controls-visibility callback as well as from setLoading and
        // setRefreshing. Visible gives a black_50 bar with the title shown; hidden gives a
        // transparent bar whose title keeps its space but is not drawn.
        if (!isAdded()) {
            return;
        }
        if (visible) {
            titleView.setBackgroundColor(getResources().getColor(R.color.black_50));
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            titleLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoading() {
        if (!isAdded()) {
            return;
        }
        // The loading and error methods touch views only when initViews found them; showLoading
        // and showEmptyRoom share one layout and differ only in its text.
        if (null != loadLayout && null != loadText) {
            loadText.setText("正在努力加载数据....");
            loadLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (!isAdded()) {
            return;
        }
        if (null != loadLayout && null != loadText) {
            loadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyRoom() {
        if (!isAdded()) {
            return;
        }
        if (null != loadLayout && null != loadText) {
            loadText.setText("已无此直播间");
            loadLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNetError() {
        if (!isAdded()) {
            return;
        }
        if (null != netErrorLayout) {
            netErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetError() {
        if (!isAdded()) {
            return;
        }
        // Showing the network error hides the loading layout, so the two never appear together
        // after this call; hideNetError leaves loading untouched.
        if (null != netErrorLayout && null != loadLayout) {
            netErrorLayout.setVisibility(View.VISIBLE);
            loadLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        backImage = (ImageView) findView(R.id.toolbarBackImg);
        // Some views come from the activity's layout through getActivity().findViewById and others
        // through findView. The pager, tab group, tab scroll, tab content, title view, divider and
        // reload button must exist in the activity layout for the casts and listener setup below.
        titleView = getActivity().findViewById(R.id.titleView);
        headerDivider = (ImageView) getActivity().findViewById(R.id.chat_header_divider);
        titleText = (TextView) findView(R.id.title);
        titleLayout = findView(R.id.titleLayout);
        licensedText = (TextView) findView(R.id.licensedTV);
        descText = (TextView) findView(R.id.desc);
        headerParent = findView(R.id.headerParent);
        guideImage = (ImageView) findView(R.id.img_guide);

        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        loadLayout = findView(R.id.loadLayout);
        loadText = (TextView) findView(R.id.loadText);
        netErrorLayout = findView(R.id.netErrorLayout);
        reloadButton = getActivity().findViewById(R.id.reload_btn);
        reloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the error before asking the presenter to reload, so a new failure can show
                // it again through showNetError.
                netErrorLayout.setVisibility(View.GONE);
                if (presenter != null) {
                    presenter.refresh();
                }
            }
        });

        viewPager = (ScrollControlViewPager) getActivity().findViewById(R.id.viewPager);
        tabGroup = (RadioGroup) getActivity().findViewById(R.id.tabGroup);
        tabScroll = (HorizontalScrollView) getActivity().findViewById(R.id.tabParent);
        tabContent = getActivity().findViewById(R.id.tabContent);
        videoContent = findView(R.id.videoContent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll frame with the leftmost visible page, which is paused while the
        // pager moves.
        tabAdapter.pauseTab(position);
    }

    @Override
    public void onPageSelected(int position) {
        // During a swipe this runs while the pager is still settling, so activation waits until
        // onPageScrollStateChanged reports idle. The button is unchecked first because
        // setChecked(true) on an already checked button fires no listener, which would skip the
        // styling and scrolling.
        syncTabPage(position);
        if (position < tabGroup.getChildCount()) {
            if (((RadioButton) tabGroup.getChildAt(position)).isChecked()) {
                ((RadioButton) tabGroup.getChildAt(position)).setChecked(false);
            }
            ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
        }
        // Only pages whose tab bundle carries "roomEntity" switch the presenter's live type and
        // update currentLiveId, which openChatWindow reads; other pages keep the previous id.
        Bundle bundle = tabAdapter.getTab(position).getBundle();
        if (bundle != null && bundle.containsKey("roomEntity")) {
            LiveRoomEntity2.Room room = (LiveRoomEntity2.Room) bundle.getSerializable("roomEntity");
            presenter.applyRoomLiveType(room);
            currentLiveId = room.liveId;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Stored before syncing so syncTabPage sees the new state; reaching idle activates
        // whichever page the pager ended on.
        scrollState = state;
        syncTabPage(viewPager.getCurrentItem());
    }

    private void syncTabPage(int checkId) {
        // While the pager is dragging or settling, no tab is activated, so a page chosen mid-swipe
        // is activated only after the pager stops.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            tabAdapter.activateTab(checkId);
        }
    }

    @Override
    public void onTabShown(LiveRoomEntity2.Room liveRoom, LiveTabFragment tabInstance) {

    }

    @Override
    public void onTabHidden(LiveRoomEntity2.Room liveRoom, LiveTabFragment tabInstance) {

    }

    /**
     * 发送消息之后通知form之外到界面，更新聊天内容
     */
    @Override
    public void onMessageSent(String content, MessageWrap wrap) {
        // Mirrors a message sent from a chat tab into the player, when a player exists.
        if (livePlayFragment != null) {
            livePlayFragment.sendMessage(content, wrap);
        }
    }

    @Override
    public void refreshTabs() {
        if (!isAdded()) {
            return;
        }
        if (tabAdapter == null) {
            return;
        }
        // Asks each live chat tab to reload its room; other tab types are left alone.
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            RoomTabFragment frag = (RoomTabFragment) tabAdapter.getFragment(i);
            if (frag instanceof LiveTabFragment) {
                ((LiveTabFragment) frag).refreshRoom();
            }
        }
    }

    /**
     * 返回键是否已被处理
     */
    public boolean shouldInterceptBack() {
        // The checks run in order and the first match wins. An open chat input in the player
        // consumes back, though this method only reports it and does not close it. Next, landscape
        // is rotated back and consumes it. Then the current live chat tab decides, and any other
        // page, or no pages at all, lets the activity handle back.
        if (livePlayFragment != null && livePlayFragment.isChatInputShown()) {
            return true;
        }
        if (isLandscapeHandled()) {
            return true;
        }
        if (tabAdapter == null || tabAdapter.getCount() == 0) {
            return false;
        }
        int index = viewPager.getCurrentItem();
        RoomTabFragment frag = (RoomTabFragment) tabAdapter.getFragment(index);
        if (frag instanceof LiveTabFragment) {
            return ((LiveTabFragment) frag).handleBackPressed();
        }
        return false;
    }

    @Override
    public void setPresenter(ChatRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showBlacklistDialog() {
        if (!isAdded()) {
            return;
        }
        // Replaces any dialog from this fragment that is still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so back or an outside tap cannot dismiss it. The positive button retries
        // the login; the negative one exits the room, finishes the activity and logs out through
        // ImSessionHelper, in that order.
        builder.setTitle("提示").setMessage("同一用户在其他设备中登录，点击重新登录加载").setPositiveButton("重新登录", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (presenter != null) {
                    presenter.loginIm();
                }
            }
        }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (presenter != null) {
                    presenter.exitRoom();
                }
                dialog.dismiss();
                getActivity().finish();
                ImSessionHelper.logout();
            }
        }).setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void showRoomNotExistDialog() {
        if (!isAdded()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Offers only a close button, which finishes the activity, and cannot be cancelled.
        builder.setTitle("提示").setMessage("您没有权限进入此直播间").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().finish();
            }
        }).setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void showBannedDialog() {
        if (!isAdded()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Uses the same close-and-finish form as the previous dialog, with its own message.
        builder.setTitle("提示").setMessage("您已被禁止登录聊天室，有疑问请联系客服").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().finish();
            }
        }).setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }


    public void setVideoLayoutParams(View v) {
        if (!isAdded()) {
            return;
        }
        Activity activity = getActivity();
        // Portrait gives a fixed height converted from dp to pixels, e.g. 230 dp at density 3.0 is
        // 690 px, pinned to the top left; landscape stretches the view over its whole parent. The
        // view's parent must be a RelativeLayout for these params to apply.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            /**
             * 竖屏时视频区域高度固定为230dp
             */
            RelativeLayout.LayoutParams newInstance = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) (230 * getResources().getDisplayMetrics().density));
            newInstance.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            newInstance.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            v.setLayoutParams(newInstance);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            v.setLayoutParams(layoutParams);
        }
    }

    /**
     * 屏幕旋转
     *
     * @param newConfig the configuration the Activity is running in.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Open inputs are closed first, then the video area is resized for the orientation now in
        // effect.
        dispatchOrientationChange();
        if (videoContent != null) {
            setVideoLayoutParams(videoContent);
        }
    }

    private void dispatchOrientationChange() {
        if (livePlayFragment != null) {
            // The player's chat is collapsed, and every live chat tab, not only the current one,
            // hides its input panel.
            livePlayFragment.collapseChat();
        }

        if (tabAdapter != null) {
            for (int i = 0; i < tabAdapter.getCount(); i++) {
                RoomTabFragment frag = (RoomTabFragment) tabAdapter.getFragment(i);
                if (frag instanceof LiveTabFragment) {
                    ((LiveTabFragment) frag).hideInputPanel();
                }
            }
        }
    }

    private boolean isLandscape() {
        return getActivity().getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Has a side effect: in landscape with a player present, it asks the player to toggle
     * orientation and returns true so back is consumed. In portrait, or with no player, nothing
     * changes.
     */
    private boolean isLandscapeHandled() {
        if (!isAdded()) {
            return false;
        }
        if (livePlayFragment != null) {
            boolean landscape = isLandscape();
            if (landscape) {
                livePlayFragment.toggleOrientation();
            }
            return landscape;
        }
        return false;
    }

    /**
     * 视频区域可见时交给播放器处理，否则显示文字直播悬浮窗
     */
    public void openChatWindow() {
        // When the video area is visible, the player is marked to finish when destroyed. Otherwise
        // a floating text-live window opens for currentLiveId with the user's logo, but only once
        // the presenter has a room entity and a page selection has set a live id.
        if (videoContent.getVisibility() == View.VISIBLE) {
            if (livePlayFragment != null) {
                livePlayFragment.setFinishOnDestroy(true);
            }
        } else {
            if (presenter != null && presenter.getRoomEntity() != null && !TextUtils.isEmpty(currentLiveId)) {
                LiveFloatWindow.showTextLiveWindow(getActivity().getApplicationContext(), currentLiveId, presenter.getUserLogoUrl());
            }
        }
    }

    public void moveToQuantity() {
        // Counts the pager's child views, not adapter pages, and jumps to page 3 without
        // animation; four child views allow the jump while three do not.
        if (viewPager != null && viewPager.getChildCount() >= 4) {
            viewPager.setCurrentItem(3,false);
        }
    }
}
