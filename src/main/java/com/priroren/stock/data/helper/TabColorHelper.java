/*
 * Restyles a row of tabs so the one at index looks selected. The selectTab variants use the
 * activity and the parallel text and line id arrays stored by init, so init must run first, and
 * lineViewIds needs at least as many entries as textViewIds. The other methods take the activity
 * and ids on each call. In every method, an index outside the array range leaves all tabs in the
 * unselected style, and colors are resource ids resolved at call time.
 */
package com.priroren.stock.data.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.pager.QuoteDetailsActivity;

public class TabColorHelper {

    /**
     * Set by init and kept until the next init; every selectTab variant looks up views in this
     * activity.
     */
    private static SystemBasicActivity activity;
    private static int[] textViewIds;
    private static int[] lineViewIds;

    public static void init(SystemBasicActivity basicActivity, int[] idTexts, int[] idLines) {
        activity = basicActivity;
        textViewIds = idTexts;
        lineViewIds = idLines;
    }

    /**
     * The selected tab gets the main red text and a line as tall as the title_line_selected
     * dimension; every other tab gets first-text color and a 1-pixel line.
     */
    public static void selectTab(int index) {
        for (int i = 0; i < textViewIds.length; i++) {
            if (i == index) {
                ((TextView) activity.findViewById(textViewIds[i])).setTextColor(activity.getResColor(R.color.color_main_red));
                activity.findViewById(lineViewIds[i]).getLayoutParams().height = activity.getDpi(R.dimen.title_line_selected);
                // Changing the height field alone does not lay the view out again; passing the
                // params back through setLayoutParams makes the new height take effect.
                activity.findViewById(lineViewIds[i]).setLayoutParams(activity.findViewById(lineViewIds[i]).getLayoutParams());
            } else {
                ((TextView) activity.findViewById(textViewIds[i])).setTextColor(activity.getResColor(R.color.color_first_text));

                activity.findViewById(lineViewIds[i]).getLayoutParams().height = 1;
                activity.findViewById(lineViewIds[i]).setLayoutParams(activity.findViewById(lineViewIds[i]).getLayoutParams());
            }
        }
    }

    /**
     * lineColorID is a color resource applied only to the selected line; unselected lines are
     * repainted with the space-line color.
     */
    public static void selectTabWithLineColor(int index, int lineColorID) {
        for (int i = 0; i < textViewIds.length; i++) {
            if (i == index) {
                ((TextView) activity.findViewById(textViewIds[i])).setTextColor(activity.getResColor(R.color.color_main_red));
                activity.findViewById(lineViewIds[i]).getLayoutParams().height = activity.getDpi(R.dimen.title_line_selected);
                activity.findViewById(lineViewIds[i]).setBackgroundColor(activity.getResColor(lineColorID));
                activity.findViewById(lineViewIds[i]).setLayoutParams(activity.findViewById(lineViewIds[i]).getLayoutParams());
            } else {
                ((TextView) activity.findViewById(textViewIds[i])).setTextColor(activity.getResColor(R.color.color_first_text));
                activity.findViewById(lineViewIds[i]).setBackgroundColor(activity.getResColor(R.color.color_space_line));
                activity.findViewById(lineViewIds[i]).getLayoutParams().height = 1;
                activity.findViewById(lineViewIds[i]).setLayoutParams(activity.findViewById(lineViewIds[i]).getLayoutParams());
            }
        }
    }

    /**
     * The selected tab's text and line share the fund quote color, and unselected lines use the
     * new-line color.
     */
    public static void selectTabFundStyle(int index) {
        for (int i = 0; i < textViewIds.length; i++) {
            if (i == index) {
                ((TextView) activity.findViewById(textViewIds[i])).setTextColor(activity.getResColor(R.color.color_fund_quote_txt));
                activity.findViewById(lineViewIds[i]).getLayoutParams().height = activity.getDpi(R.dimen.title_line_selected);
                activity.findViewById(lineViewIds[i]).setBackgroundColor(activity.getResColor(R.color.color_fund_quote_txt));
                activity.findViewById(lineViewIds[i]).setLayoutParams(activity.findViewById(lineViewIds[i]).getLayoutParams());
            } else {
                ((TextView) activity.findViewById(textViewIds[i])).setTextColor(activity.getResColor(R.color.color_first_text));
                activity.findViewById(lineViewIds[i]).getLayoutParams().height = 1;
                activity.findViewById(lineViewIds[i]).setBackgroundColor(activity.getResColor(R.color.color_new_line));
                activity.findViewById(lineViewIds[i]).setLayoutParams(activity.findViewById(lineViewIds[i]).getLayoutParams());
            }
        }
    }

    /**
     * @param basicActivity
     * @param index
     * @param idBtns        (背景框的ID)
     * @param idTexts       (文字的ID)
     * @param idLayouts     (要显示或则隐藏的View的ID)
     */
    public static void updateTabs(Activity basicActivity,
                                  int index, int[] idBtns, int[] idTexts, int[] idLayouts) {
        // basicActivity must be a QuoteDetailsActivity, or the cast throws when the selected index
        // is reached; its selectedTab is set to index. The selected tab's layout is shown and its
        // text colored C13, but its button background is left as is. Every other tab's layout is
        // set to gone, its button turned white and its text colored C3.
        for (int i = 0; i < idBtns.length; i++) {
            if (index == i) {
                ((QuoteDetailsActivity) basicActivity).selectedTab = index;
                basicActivity.findViewById(idLayouts[i]).setVisibility(View.VISIBLE);

                ((TextView) basicActivity.findViewById(idTexts[i])).setTextColor(basicActivity.getResources()
                        .getColor(R.color.C13));
            } else {
                // The minute button's label is reset whenever that button is not the selected tab.
                if (R.id.minuteKlBtn == idBtns[i]) {
                    ((TextView) basicActivity.findViewById(idTexts[i])).setText("分钟");
                }
                basicActivity.findViewById(idLayouts[i]).setVisibility(View.GONE);
                basicActivity.findViewById(idBtns[i]).setBackgroundColor(Color.WHITE);
                ((TextView) basicActivity.findViewById(idTexts[i])).setTextColor(basicActivity.getResources()
                        .getColor(R.color.C3));
            }
        }
    }

    /**
     * @param basicActivity
     * @param titleIndex    (显示是第几个)
     * @param titleBtnIds   (标题的IDs)
     * @param idLayouts     (这个分页的ids)
     */
    public static void updateTabVisibility(Activity basicActivity,
                                           int titleIndex, int[] titleBtnIds, int[] idLayouts) {
        // Each title view must contain a child with id btnText; that child's color marks the
        // selection while the matching page layout is shown or gone.
        for (int i = 0; i < titleBtnIds.length; i++) {
            View textLayout = basicActivity.findViewById(titleBtnIds[i]);

            TextView textView = (TextView) textLayout.findViewById(R.id.btnText);
            if (titleIndex == i) {
                basicActivity.findViewById(idLayouts[i]).setVisibility(View.VISIBLE);
                textView.setTextColor(basicActivity.getResources().getColor(
                        R.color.quote_detail_tab_color));
            } else {
                textView.setTextColor(basicActivity.getResources().getColor(R.color.C3));
                basicActivity.findViewById(idLayouts[i]).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses a fixed pair of colors: target-text color for the selected entry, second-text color for
     * the rest.
     */
    public static void setTabTextColor(Activity basicActivity, int index, int[] idTexts) {
        for (int i = 0; i < idTexts.length; i++) {
            if (index == i) {
                ((TextView) basicActivity.findViewById(idTexts[i])).setTextColor(basicActivity.getResources()
                        .getColor(R.color.color_target_text));
            } else {

                ((TextView) basicActivity.findViewById(idTexts[i])).setTextColor(basicActivity.getResources()
                        .getColor(R.color.color_second_text));
            }
        }
    }

    /**
     * color and selectedColor are color resource ids, used for unselected and selected text
     * respectively.
     */
    public static void setTabTextColors(Activity basicActivity, int index, int[] idTexts, int color, int selectedColor) {
        for (int i = 0; i < idTexts.length; i++) {
            if (index == i) {
                ((TextView) basicActivity.findViewById(idTexts[i])).setTextColor(basicActivity.getResources()
                        .getColor(selectedColor));
            } else {
                ((TextView) basicActivity.findViewById(idTexts[i])).setTextColor(basicActivity.getResources()
                        .getColor(color));
            }
        }
    }

    /**
     * tab 背景
     *
     * @param basicActivity
     * @param index
     * @param idTexts
     * @param color
     * @param selectedColor
     */
    public static void setTabBackground(Activity basicActivity, int index, int[] idTexts, int color, int selectedColor) {
        // Here color is the selected tab's text color and selectedColor is a background resource,
        // set with setBackgroundResource; unselected tabs get first-text color on a white
        // background.
        for (int i = 0; i < idTexts.length; i++) {
            if (index == i) {
                ((TextView) basicActivity.findViewById(idTexts[i])).setTextColor(basicActivity.getResources()
                        .getColor(color));
                basicActivity.findViewById(idTexts[i]).setBackgroundResource(selectedColor);
            } else {
                ((TextView) basicActivity.findViewById(idTexts[i])).setTextColor(basicActivity.getResources()
                        .getColor(R.color.color_first_text));
                basicActivity.findViewById(idTexts[i]).setBackgroundColor(basicActivity.getResources().getColor(R.color.color_white));
            }
        }
    }

    /**
     * Type 2 gives the selected tab white text on the color resource color and does not use
     * selectedColor; any other type delegates to setTabBackground, where selectedColor becomes the
     * background resource.
     */
    public static void setTabStyle(Activity basicActivity, int index, int[] idTexts, int color, int selectedColor, int type) {
        if (type == 2) {//点击改变背景
            for (int i = 0; i < idTexts.length; i++) {
                if (index == i) {
                    ((TextView) basicActivity.findViewById(idTexts[i])).setTextColor(basicActivity.getResources()
                            .getColor(R.color.color_white));
                    basicActivity.findViewById(idTexts[i]).setBackgroundColor(basicActivity.getResources().getColor(color));
                } else {
                    ((TextView) basicActivity.findViewById(idTexts[i])).setTextColor(basicActivity.getResources()
                            .getColor(R.color.color_first_text));
                    basicActivity.findViewById(idTexts[i]).setBackgroundColor(basicActivity.getResources().getColor(R.color.color_white));
                }
            }

        } else {
            setTabBackground(basicActivity, index, idTexts, color, selectedColor);
        }
    }
}
