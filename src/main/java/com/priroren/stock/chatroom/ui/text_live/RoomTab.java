/*
 * Lists every kind of room tab, each pairing a numeric index with the fragment class that shows
 * it, its title string and its layout, plus a Bundle of arguments. fromTabIndex turns a stored
 * index back into a constant, and setArgument attaches per-tab data such as the room a live tab
 * reads under "roomEntity". Each enum constant exists once per process, so that bundle is shared
 * by every user of the same constant.
 */
package com.priroren.stock.chatroom.ui.text_live;

import android.os.Bundle;

import com.priroren.stock.R;
import com.priroren.stock.chatroom.ui.custom_live.CustomTabFragment;
import com.priroren.stock.chatroom.ui.point_trading.PointTradingFragment;
import com.priroren.stock.chatroom.ui.strategy.StrategyFragment;

public enum RoomTab {
    /**
     * Several constants reuse one fragment class or title; e.g. the normal and VIP chat tabs both
     * use LiveTabFragment with the same layout, so tabs are told apart by constant or index rather
     * than by class.
     */
    CHAT_ROOM_MESSAGE(0, LiveTabFragment.class, R.string.chat_room_tab_live,
            R.layout.chat_live_tab),
    FROM_MASTER(1, CourseNoBuyFragment.class, R.string.chat_room_tab_from_master,
            R.layout.from_master_fragment2),
    VIDEO(2, VideoFragment.class, R.string.chat_room_tab_video,
            R.layout.chat_tab_video_fragment),
    COURSE_DETAIL(3, CourseDetailFragment.class, R.string.chat_room_tab_from_master,
            R.layout.chat_course_detail_fragment),

    CHAT_ROOM_VIP_MESSAGE(4, LiveTabFragment.class, R.string.chat_room_tab_vip_live,
            R.layout.chat_live_tab),

    CHAT_ROOM_POINT_TRADING(5, PointTradingFragment.class, R.string.chat_room_tab_piont_trade,
            R.layout.chat_point_trade_fragment),
    CHAT_ROOM_STOCKS(6, StocksFragment.class, R.string.chat_room_tab_stocks,
            R.layout.chat_tab_stocks_layout),
    CHAT_ROOM_NOTICE(7, NoticeTabFragment.class, R.string.chat_room_tab_notice,
            R.layout.chat_tab_rcy_layout),
    CHAT_HK_VIP(8, HKVipTabFragment.class, R.string.chat_room_tab_vip_service,
            R.layout.chat_hkus_vip_layout),
    CHAT_HK_PRE_VIP(9, HKCourseNoBuyFragment.class, R.string.chat_room_tab_vip_service,
            R.layout.chat_hk_vip_pre_layout),
    CHAT_WEB_HK_VIP(10, CustomTabFragment.class, R.string.chat_room_tab_vip_service,
            R.layout.chat_custom_tab_layout),
    CHAT_STRATEGY(11, StrategyFragment.class, R.string.chat_room_tab_strategy,
            R.layout.chat_live_tab_strategy),
    ;

    /**
     * Always equal to tabIndex, since the constructor sets both from navIndex.
     */
    public final int fragmentId;
    public final int resId;
    public final int tabIndex;
    public final Class<? extends RoomTabFragment> clazz;
    public final int layoutId;
    /**
     * Mutable and public on a single shared constant: a later setArgument replaces the bundle for
     * every holder of that constant, and it is null until first set.
     */
    public Bundle mBundle;

    private RoomTab(int navIndex, Class<? extends RoomTabFragment> clazz, int resId, int layoutId) {
        this.tabIndex = navIndex;
        this.clazz = clazz;
        this.resId = resId;
        this.fragmentId = navIndex;
        this.layoutId = layoutId;
    }

    public static final RoomTab fromTabIndex(int navIndex) {
        // Linear scan over the constants; an index with no constant, such as 12, returns null, so
        // callers must check.
        RoomTab vv = null;
        for (RoomTab tab : RoomTab.values()) {
            if (tab.tabIndex == navIndex) {
                vv = tab;
                break;
            }
        }
        return vv;
    }

    public void setArgument(Bundle bundle) {
        this.mBundle = bundle;
    }

    public Bundle getBundle() {
        return this.mBundle;
    }

}
