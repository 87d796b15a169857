/*
 * Binds a rank string to badge or medal views and formats rank values for display. Ranks "1" to
 * "3" are drawn as images and any other value as text.
 */
package com.priroren.stock.data.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.tool.StringUtils;

public class RankViewHelper {

    /**
     * Set rank badge view with "1", "2", "3" shown as images and other ranks shown as text.
     */
    public static void bindRankBadge(ImageView icon, TextView text, RelativeLayout container, String rank) {
        // The match is on the exact string, so "01" or " 1" falls through to the text branch. In
        // the image branches only icon and container change, and text keeps its previous
        // visibility and content.
        if ("1".equals(rank)) {
            icon.setImageResource(R.drawable.rank1);
            icon.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        } else if ("2".equals(rank)) {
            icon.setImageResource(R.drawable.rank2);
            icon.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        } else if ("3".equals(rank)) {
            icon.setImageResource(R.drawable.rank3);
            icon.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            // A null rank reaches this branch and is passed to setText as is.
            text.setText(rank);
        }
    }

    /**
     * Set rank medal view with gold/silver/copper icons or plain text.
     */
    public static void bindRankMedal(ImageView medalIcon, TextView valueText, String rank) {
        if ("1".equals(rank)) {
            medalIcon.setImageResource(R.drawable.rank_gold_medal);
            medalIcon.setVisibility(View.VISIBLE);
            valueText.setVisibility(View.GONE);
        } else if ("2".equals(rank)) {
            medalIcon.setImageResource(R.drawable.rank_silver_medal);
            medalIcon.setVisibility(View.VISIBLE);
            valueText.setVisibility(View.GONE);
        } else if ("3".equals(rank)) {
            medalIcon.setImageResource(R.drawable.rank_copper_medal);
            medalIcon.setVisibility(View.VISIBLE);
            valueText.setVisibility(View.GONE);
        } else {
            // The icon becomes INVISIBLE rather than GONE, so it keeps its space, unlike in
            // bindRankBadge.
            valueText.setVisibility(View.VISIBLE);
            medalIcon.setVisibility(View.INVISIBLE);
            valueText.setVisibility(View.VISIBLE);
            valueText.setText(rank);
        }
    }

    /**
     * Format a rank string, returning "--" for empty or "0".
     */
    public static String formatRankValue(String rank) {
        // For example, "" and "0" give "--", while "12" is returned unchanged.
        if (StringUtils.isEmpty(rank)) {
            return "--";
        }
        return "0".equals(rank) ? "--" : rank;
    }
}
