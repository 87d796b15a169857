/*
 * Binds a list of shortcut entries to icon-and-name tiles and reports taps, by adapter position,
 * to an OnItemsClickListener. setData keeps its own copy of the list and sends no change
 * notification itself. For type 0, the tile width is set once, when the view is made, from the
 * parent's width and the item count at that moment.
 */
package com.priroren.stock.fragment.trade;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.AccessData;
import com.priroren.stock.tool.StringUtils;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;
import com.priroren.stock.ui.component.lrecyclerview.interfaces.OnItemsClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal row of shortcut actions on a trade account page: an icon (a local resource or
 * an image URL) with its name. Type 0 (simulated account) spreads the few items over the row;
 * type 1 (real account) gives each item a fixed width, so a long server list scrolls.
 */
public class TradeOperationAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Only type 0 changes the tile width when a view is made.
     */
    private final int type;
    private List<AccessData> data;
    private OnItemsClickListener onItemsClickListener;

    public TradeOperationAdapter(int type) {
        this.type = type;
    }

    public List<AccessData> getData() {
        return data;
    }

    public void setData(List<AccessData> data) {
        // A null list stays null, which getItemCount reads as zero rows.
        this.data = data == null ? null : new ArrayList<>(data);
    }

    /**
     * With no data set, this throws a NullPointerException.
     */
    public AccessData getItem(int position) {
        return data.get(position);
    }

    public void setOnItemsClickListener(OnItemsClickListener onItemsClickListener) {
        this.onItemsClickListener = onItemsClickListener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trade_operation, parent, false);
        // This is skipped while the parent has no width yet, so the tile keeps its layout width.
        // For example, a 1080 px parent with 4 items gives tiles 270 px wide.
        if (type == 0 && getItemCount() > 0 && parent.getWidth() > 0) {
            view.getLayoutParams().width = parent.getWidth() / getItemCount();
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        AccessData item = data.get(position);
        holder.setText(R.id.operation_name, item.getName());
        ImageView icon = holder.getView(R.id.operation_icon);
        // A resource id of 0 means there is no local icon, so the URL is loaded with the default
        // drawable as its fallback.
        if (item.getResId() != 0) {
            icon.setImageResource(item.getResId());
        } else {
            StringUtils.loadImage(item.getImgUrl(), icon, R.drawable.trade_hu_buy);
        }
        holder.itemView.setOnClickListener(v -> {
            if (onItemsClickListener != null) {
                // The position is read when the tile is tapped, because rows may have moved since
                // binding.
                onItemsClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }
}
