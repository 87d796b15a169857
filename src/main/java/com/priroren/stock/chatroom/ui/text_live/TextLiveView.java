package com.priroren.stock.chatroom.ui.text_live;

import com.priroren.stock.chatroom.model.entity.LiveRoomEntity2;
import com.priroren.stock.chatroom.model.entity.VideoEntity;
import com.priroren.stock.data.entity.CourseDetailResponse;

import java.util.List;

/**
 * The live room screen as ChatRoomPresenter drives it.
 */
public interface TextLiveView {

    void setPresenter(ChatRoomPresenter presenter);

    /**
     * Whether results may still be shown.
     */
    boolean isVisibleToUser();

    void showLoading();

    void hideLoading();

    /**
     * Shows the screen that the room is gone.
     */
    void showEmptyRoom();

    void hideNetError();

    /**
     * Shows the network error screen in place of the content.
     */
    void showNetError();

    void showLiveRoom(LiveRoomEntity2 liveRoom);

    void showRoomTabs(LiveRoomEntity2 liveRoom, List<RoomTab> tabs, int checkTab);

    /**
     * Shows or hides the video area.
     */
    void setLoading(boolean loading);

    /**
     * Shows or hides the default header with the teacher's name.
     */
    void setRefreshing(boolean refreshing);

    void showRoom(LiveRoomEntity2.Room room);

    void showCourseDetail(int index, CourseDetailResponse courseDetail, List<VideoEntity> entities);

    void showMessage(boolean show, String message);

    void showMessageWithFlag(boolean show, String message, boolean flag);

    /**
     * Enters the tabs' chat rooms again, as after the IM login.
     */
    void refreshTabs();

    /**
     * The account was logged in on another device.
     */
    void showBlacklistDialog();

    void showRoomNotExistDialog();

    void showBannedDialog();
}
