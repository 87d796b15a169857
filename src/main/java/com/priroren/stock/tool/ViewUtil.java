/*
 * Two view helpers: sizing a GridView to the height of its rows, and opening the phone dialer with
 * a number.
 */
package com.priroren.stock.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ViewUtil {

    /**
     * 按每行第一项的高度累加，设置 GridView 的总高度
     */
    public static void setGridViewHeight(GridView gridView, int columnNum) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Only the first item of each row is measured: with 7 items and 3 columns, items 0, 3
            // and 6 give three row heights. Spacing between rows is not added, and columnNum must
            // be above 0.
            if (i % columnNum == 0) {
                View listItem = listAdapter.getView(i, null, gridView);
                // measure(0, 0) passes unspecified specs, so each item reports the height it
                // wants.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * 拔打电话
     *
     * @param num 电话号码
     */
    public static void dialPhone(Context context, String num) {
        try {
            if (num != null) {
                // Surrounding spaces and hyphens are removed, so " 12-34 " becomes "1234".
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                num = num.trim().replace("-", "");
                // 用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
                context.startActivity(intent);

            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
