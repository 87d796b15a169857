/*
 * Hosts a CustomWebFragment inside a tab: the tab layout is inflated, and the web fragment, built
 * from this fragment's "url" argument, is placed into its fragmentContent container.
 */
package com.priroren.stock.chatroom.ui.custom_live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priroren.stock.R;
import com.priroren.stock.chatroom.ui.text_live.RoomTabFragment;

public class CustomTabFragment extends RoomTabFragment {

    private CustomWebFragment webFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_custom_tab_layout, container, false);
        // Arguments must be set with a "url" entry; the child gets the same string and reads it
        // back in its own onCreate.
        webFragment = CustomWebFragment.newInstance(getArguments().getString("url"));
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentContent, webFragment).commitAllowingStateLoss();
        return view;
    }

    @Override
    protected void loadContent() {
    }

    @Override
    public void onTabSelected() {
    }


}
