/*
 * Lists followed text lives: onActivityCreated binds a LiveTextAdapter to textList and requests
 * page 1 through LiveManager. Load-more is switched off right after that request and onLoadMore
 * does nothing, so only page 1 is ever requested here. A row click opens that entry's text live
 * only when checkLoginAndHold returns false.
 */
package com.priroren.stock.chatroom.ui.my_courses;

import android.os.Bundle;

import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.chatroom.adapter.LiveTextAdapter;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.entity.TextRmdLiveData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MyTextListFragment extends SystemBasicListFragment {

    private List<TextRmdLiveData.DataEntity> textList = new ArrayList<>();
    private LiveTextAdapter adapter;

    private int pageIndex = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initList();
        onRefresh();
        // Turning load-more off right after the request fits the empty onLoadMore.
        stopRefreshDisableLoad();
    }

    private void initList() {
        adapter = new LiveTextAdapter(activity);
        adapter.setData(textList);
        adapter.setShowEmpty(false);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onRefresh() {
        pageIndex = 1;
        LiveManager.requestFollowTextList((SystemBasicActivity) getActivity(), pageIndex);
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onListItemClick(int position) {
        if (!UserManager.checkLoginAndHold(getActivity())) {
            // The click position is used directly as an index into textList.
            TextRmdLiveData.DataEntity entity = textList.get(position);
            LiveManager.moveToTextLive(activity, entity.getLiveid());
        }
    }

}
