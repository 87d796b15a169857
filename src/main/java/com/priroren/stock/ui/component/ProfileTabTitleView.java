/*
 * Builds a row of styled radio-button tabs from a list of titles and reports which tab the user
 * checks. The tabs' look is read once from XML attributes in the attribute constructor. setTabs
 * then rebuilds all buttons and marks the chosen one. It also attaches listeners that restyle a
 * button whenever its checked state changes and pass the tab's index to OnSelectListener.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;

import java.util.List;

public class ProfileTabTitleView extends RadioGroup {

    // ===========================================================
    // Fields
    // ===========================================================
    private int unselectedTextColor;
    private int selectedTextColor;
    private int unselectedBackground;
    private int selectedBackground;
    private int tabHeight;
    private int tabWidth;
    private int textSize;
    Context context;


    public interface OnSelectListener {
        void onSelect(int position);
    }

    public ProfileTabTitleView(Context context) {
        // Only the attribute constructor loads colours, backgrounds and sizes; with this
        // constructor they stay 0.
        super(context);
        this.context = context;
    }

    public ProfileTabTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProfileTabTitle);
        // The styleable is read by raw index (0 to 6), so the indexes must match the attribute
        // order in R.styleable.ProfileTabTitle. Backgrounds are read as drawable
        // resource ids.
        unselectedTextColor=typedArray.getColor(1, 0xFF2A4159);
        selectedTextColor=typedArray.getColor(4, 0xFF458CF5);
        unselectedBackground=typedArray.getResourceId(0, R.drawable.shape_profile_tab_default);
        selectedBackground=typedArray.getResourceId(3, R.drawable.shape_profile_tab_select);
        // Dimensions arrive in pixels; the defaults are 80dp wide and 30dp tall, converted by
        // dpToPx.
        tabWidth = (int) typedArray.getDimension(6, dpToPx(80f));
        tabHeight = (int) typedArray.getDimension(2, dpToPx(30f));
        // Read as a plain number; setTextSize later treats it as sp.
        textSize = typedArray.getInteger(5, 13);
        typedArray.recycle();
    }

    /**
     * 设置tab选项信息
     * @param tabList
     * @param selectPosition
     * @param selectListener
     */
    public void setTabs(List<String> tabList, int selectPosition, final OnSelectListener selectListener) {
        // Old tabs are removed first, so each call replaces the whole row.
        this.removeAllViews();
        for (int i = 0; i < tabList.size(); i++) {
            String tab = tabList.get(i);
            RadioButton button = new RadioButton(context);
            button.setButtonDrawable(android.R.color.transparent);
            button.setTextSize(textSize);
            button.setGravity(Gravity.CENTER);
            button.setLayoutParams(new LayoutParams(tabWidth, tabHeight));
            // The id equals the tab's index. RadioGroup uses these ids to keep one button checked,
            // and onSelect reports the id as the position.
            button.setId(i);
            button.setText(tab);

            // The initial styling and check happen before the listener is attached, so the
            // starting tab does not trigger onSelect. A selectPosition outside the list leaves no
            // tab checked.
            if (selectPosition == button.getId()) {
                button.setTextColor(selectedTextColor);
                button.setBackgroundResource(selectedBackground);
                button.setChecked(true);
            } else {
                button.setTextColor(unselectedTextColor);
                button.setBackgroundResource(unselectedBackground);
                button.setChecked(false);
            }

            this.addView(button);
            this.setGravity(Gravity.CENTER);
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, button, isChecked);
                    if (isChecked) {
                        button.setTextColor(selectedTextColor);
                        button.setBackgroundResource(selectedBackground);
                        // Only the newly checked button reaches selectListener; the branch for the
                        // unchecked button just restyles it.
                        selectListener.onSelect(button.getId());
                    } else {
                        button.setTextColor(unselectedTextColor);
                        button.setBackgroundResource(unselectedBackground);
                    }
                }
            });

        }
    }

    /**
     * Rounds half away from zero: 30dp at density 1.5 is 45 + 0.5, truncated to 45, and 80dp at
     * density 1.33 is 106.4 + 0.5, truncated to 106.
     */
    private int dpToPx(float dp) {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.density);
        return (int) ((dp >= 0 ? 1 : -1) * 0.5f + px);
    }

}
