/*
 * Gives radio-group exclusivity to RadioButtons placed anywhere inside a LinearLayout, not only to
 * direct children. Each added child is first scanned for buttons that are already checked; the
 * hierarchy listener then attaches one shared check listener to every button inside it. When a
 * button becomes checked, that listener unchecks the button held in checkedId and records the new
 * id. The checking flag is the shared state that stops the unchecking from feeding back into the
 * listener, and setCheckedId stores the id and notifies the group's listener.
 */
package com.bramevan.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class CustomRadioGroup extends LinearLayout {
    private HierarchyChangeDispatcher hierarchyChangeDispatcher = new HierarchyChangeDispatcher();
    private CompoundButton.OnCheckedChangeListener checkedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Worked case: A (id 1) is checked and the user checks B (id 2). B's callback sets
            // checking and unchecks A, whose own callback returns here; then checking clears and
            // setCheckedId(2) notifies once with 2.
            if (checking) {
                return;
            }
            checking = true;
            if (checkedId != View.NO_ID) {
                setButtonChecked(checkedId, false);
            }
            checking = false;
            setCheckedId(buttonView.getId());
        }
    };
    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener onCheckedChangeListener;
    private boolean checking;

    protected CustomRadioGroup() {
        super(null);
        // The dispatcher is installed through super so the override below cannot replace it;
        // callers' listeners are chained through it instead.
        super.setOnHierarchyChangeListener(hierarchyChangeDispatcher);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        hierarchyChangeDispatcher.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Buttons checked in XML were recorded by setViewState before their listener existed, so
        // this rechecks the recorded one under the guard and notifies the listener once inflation
        // is done.
        if (checkedId != View.NO_ID) {
            checking = true;
            setButtonChecked(checkedId, true);
            checking = false;
            setCheckedId(checkedId);
        }
    }

    private void setViewState(View view) {
        // Runs before super.addView and before the listener is attached, so a button that arrives
        // already checked takes over from the current one here rather than through the callback.
        if (view instanceof RadioButton) {
            final RadioButton button = (RadioButton) view;
            if (button.isChecked()) {
                checking = true;
                if (checkedId != View.NO_ID) {
                    setButtonChecked(checkedId, false);
                }
                checking = false;
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewState(group.getChildAt(i));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        setViewState(child);
        super.addView(child, index, params);
    }

    private class HierarchyChangeDispatcher implements OnHierarchyChangeListener {
        CustomRadioGroup group = CustomRadioGroup.this;
        private OnHierarchyChangeListener listener;
        @Override
        public void onChildViewAdded(View parent, View child) {
            // Buttons inside a nested group are wired only if that group already holds them when
            // it is added here.
            group.setListener(child);
            if (listener != null) {
                listener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            group.clearListener(child);
            if (listener != null) {
                listener.onChildViewRemoved(parent, child);
            }
        }
    }

    private void setCheckedId(@IdRes int id) {
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    private void setButtonChecked(int id, boolean b) {
        // findViewById searches this group and its descendants; an id that is missing or that
        // belongs to a non-RadioButton is ignored.
        View view = findViewById(id);
        if (view != null && view instanceof RadioButton) {
            ((RadioButton)view).setChecked(b);
        }
    }

    @IdRes
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RadioLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RadioLayoutParams(getContext(), attrs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CustomRadioGroup.RadioLayoutParams;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new RadioLayoutParams(RadioLayoutParams.WRAP_CONTENT, RadioLayoutParams.WRAP_CONTENT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return CustomRadioGroup.class.getName();
    }

    public static class RadioLayoutParams extends LinearLayout.LayoutParams {

        public RadioLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public RadioLayoutParams(int width, int height) {
            super(width, height);
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // A missing layout_width or layout_height falls back to WRAP_CONTENT instead of
            // failing inflation, so children may omit them in XML.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }

    }

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(CustomRadioGroup group, @IdRes int checkId);
    }

    private void setListener(View child) {
        if (child instanceof RadioButton) {
            // Any check listener the button already had is replaced by the shared one; the
            // generated id lets checkedId and findViewById reach a button that had none.
            if (child.getId() == NO_ID) {
                // generate an id if radiobutton has no id
                child.setId(child.hashCode());
            }
            ((RadioButton)child).setOnCheckedChangeListener(checkedChangeListener);
        } else if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)child;
            for (int i=0; i < group.getChildCount(); i++) {
                setListener(group.getChildAt(i));
            }
        }
    }

    private void clearListener(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton)view).setOnCheckedChangeListener(null);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearListener(group.getChildAt(i));
            }
        }
    }

}
