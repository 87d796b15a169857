/*
 * Shows a list of event images from request 361. loadData requests them only when the activity is
 * created, the page is visible and the list is empty. onRequestMessage parses the response and
 * appends it to the packets list, which is the same list object the adapter reads, then notifies
 * the adapter. A refresh clears that list, resets the loading state and requests again. A click on
 * an enabled item is passed to ADLinkManager.
 */
package com.priroren.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.PacketADLinkData;
import com.priroren.stock.data.entity.RedPacketsEventsResponse;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.resolver.impl.RedPacketsResolver;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class RedPacketsEventFragment extends BaseRecyclerLazyFragment {
    private RedPacketsEventsResponse response;
    /**
     * The same list object is handed to PacketAdapter, so adding to it or clearing it here changes
     * what the adapter shows. Each change is followed by notifyDataSetChanged.
     */
    private List<PacketADLinkData> packets = new ArrayList<PacketADLinkData>();
    private PacketAdapter packetAdapter;

    @Override
    protected void loadData() {
        if (activityCreated && isVisibleToUser) {
            // A list that already has rows is not requested again when the page becomes visible
            // once more.
            if (isAdapterEmpty()) {
                requestEvents();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wonder_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setFocusableInTouchMode(false);
        packetAdapter = new PacketAdapter(view.getContext(), packets);
        adapter = new LRecyclerViewAdapter(packetAdapter);

        // Item clicks are turned on for this list, while load more is turned off below.
        setItemClickEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setRefreshProgressStyle(-1);
        recyclerView.setOnLoadMoreListener(null);
        recyclerView.setLoadMoreEnabled(false);
    }

    protected void requestEvents() {
        // The request goes into the request cache of subActivity under ID 361, the tag
        // onRequestMessage checks.
        ActivityRequestContext requestAdLink = new ActivityRequestContext(361);
        subActivity.addRequestToRequestCache(requestAdLink);
    }

    @Override
    public void onRequestMessage(int tag, String responseContent) {
        // Other tags are ignored. A response that fails to parse leaves the list as it is.
        if (tag == 361) {
            response = RedPacketsResolver.parseRedPacketsEvents(responseContent);
            if (response != null) {
                // Appends rather than replaces, which is why onListRefresh clears the list before
                // requesting again.
                packets.addAll(response.getData());
                packetAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onListRefresh() {
        // Clearing first keeps the next response from adding a second copy of the current rows.
        packets.clear();
        packetAdapter.notifyDataSetChanged();
        resetLoadingState();
        requestEvents();
    }

    @Override
    protected void onListLoadMore() {
    }

    @Override
    protected void onListItemClick(int position) {
        // Only an item whose enable flag equals "1" is handled. Because the comparison starts from
        // the constant, a null flag simply fails the check.
        if (packets != null && packets.get(position) != null && "1".equals(packets.get(position).getIsEnable())) {
            ADLinkManager.handleAdClick(packets.get(position), subActivity);
        }
    }

    public boolean isAdapterEmpty() {
        return packetAdapter.getItemCount() <= 0;
    }

    private class PacketAdapter extends RecyclerListBaseAdapter {
        /**
         * Has the same name as the fragment's list; the constructor replaces this initial value
         * with the list passed in.
         */
        private List<PacketADLinkData> packets = new ArrayList<PacketADLinkData>();
        private LayoutInflater inflater;

        PacketAdapter(Context context, List<PacketADLinkData> datas) {
            this.mContext = context;
            this.packets = datas;
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, which also makes isAdapterEmpty report true.
            return packets == null ? 0 : packets.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(inflater.inflate(R.layout.item_wonder_activity, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageViewHolder itemHolder = (ImageViewHolder) holder;
            // Loads each item's display content into its image view, with 0 as the third argument.
            StringUtils.loadImage(packets.get(position).getDisplayContent(), itemHolder.imageView,0);
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.iv_activity_img);
            }
        }
    }
}
