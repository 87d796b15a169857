/*
 * Wraps one segment's inflated view and styles it: title text, size, colour and typeface, an
 * optional dot indicator, and a background that changes with view state. Subclasses supply only
 * the corner radii. createDrawable builds one shape per state, and applyBackground installs them
 * together as a StateListDrawable.
 */
package com.priroren.stock.ui.component.segment;

import com.priroren.stock.tool.ViewUtils;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;

abstract class SegmentItem {

    protected Context context;
    protected View view;
    protected TextView titleView;
    private View dotView;
    /**
     * cornerRadius is in dp and goes through ViewUtils.dpToPx before use. strokeWidth goes to
     * setStroke as given, and setStroke takes pixels.
     */
    protected int cornerRadius=3,strokeWidth=1;

    SegmentItem(Context context, int layout) {
        this.context = context;
        // Inflated without a parent. The title setters use titleView with no null check, while
        // hideDot and showDot tolerate a layout that has no dot view.
        view= View.inflate(context,layout,null);
        titleView= (TextView) view.findViewById(R.id.txtTitle);
        dotView = view.findViewById(R.id.dot);
    }

    protected abstract float[] getCornerRadii(int cornerRadius);

    public void applyBackground(int selectedColor, int defaultColor, int dotColor, int dotSelectedColor) {
        // setBackground only exists from Jelly Bean on, so older platforms use
        // setBackgroundDrawable with the same state drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            view.setBackgroundDrawable(createStateDrawable(selectedColor, defaultColor,dotColor,dotSelectedColor));
        else
            view.setBackground(createStateDrawable(selectedColor, defaultColor,dotColor,dotSelectedColor));
    }

    public void applyLayoutParams() {
        view.setLayoutParams(createLayoutParams());
    }

    /**
     * Fills the parent in both directions.
     */
    private LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }


    public void hideDot() {
        // Visibility is only changed when it differs from the target.
        if (dotView!=null&&dotView.getVisibility()!=View.GONE)
            dotView.setVisibility(View.GONE);
    }

    public void showDot(){
        if (dotView!=null && dotView.getVisibility()!=View.VISIBLE)
            dotView.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the view's selected state, which picks the selected entry of the background state
     * drawable.
     */
    public void setSelected(boolean selected) {
        view.setSelected(selected);
    }

    public void setTitle(String mTitle) {
        titleView.setText(mTitle);
    }

    /**
     * The size is taken as pixels; SegmentedTab passes a value read with getDimensionPixelSize.
     */
    public void setTitleSize(float titleSize) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }

    public void setTitleColor(ColorStateList titleColor) {
        titleView.setTextColor(titleColor);
    }

    public View getView() {
        return view;
    }

    public void setTypeface(Typeface typeface) {
        titleView.setTypeface(typeface);
    }


    /**
     * States are matched in the order they are added, so pressed, focused and selected are tried
     * before the empty catch-all, which must stay last. The second argument to createDrawable is
     * the stroke colour: these three states get dotColor and the default state gets
     * dotSelectedColor.
     */
    private StateListDrawable createStateDrawable(int selectedColor, int normalColor, int dotColor, int dotSelectedColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createDrawable(selectedColor, dotColor));
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, createDrawable(selectedColor, dotColor));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, createDrawable(selectedColor, dotColor));
        stateListDrawable.addState(new int[]{}, createDrawable(normalColor, dotSelectedColor));
        return stateListDrawable;
    }

    /**
     * Fill and stroke colours come from the arguments. Subclasses shape the corners through
     * getCornerRadii and can wrap or layer the result, as CenterTab does.
     */
    protected Drawable createDrawable(int selectedColor, int strokeColor) {
        GradientDrawable shape1 = new GradientDrawable();
        shape1.setColor(selectedColor);
        shape1.setCornerRadii(getCornerRadii(ViewUtils.dpToPx(context, cornerRadius)));
        shape1.setStroke(strokeWidth,strokeColor);
        return shape1;
    }

}
