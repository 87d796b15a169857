/*
 * Builds the cells of one face page's grid from a list of FaceItems, one ImageView per cell. Views
 * are recycled, so each bind sets or clears the image.
 */
package com.priroren.stock.face;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Grid cells of one face page: each shows its face image, a blank cell shows nothing.
 */
public class FaceGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<FaceItem> items;

    public FaceGridAdapter(Context context, List<FaceItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            // 40dp in pixels; at a density of 2 this is 80px tall, with 16px padding on each side.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
            image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setPadding(size / 5, size / 5, size / 5, size / 5);
        }
        int resId = items.get(position).getResId();
        // Resource id 0 marks a blank cell; the image is cleared because a recycled view may still
        // show an earlier face.
        if (resId != 0) {
            image.setImageResource(resId);
        } else {
            image.setImageDrawable(null);
        }
        return image;
    }
}
