/*
 * Keeps one static stack of open activities so any screen can look up, count or close others.
 * pushActivity appends, so the newest entry is the top. finishActivity removes an entry and then
 * calls finish on it. finishAllActivities repeats that from the top until nothing is left. The
 * singleton's methods and the static getStackSize all read the same stack.
 */
package com.priroren.stock.tool;

import android.app.Activity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Stack;

/**
 * Activity 栈
 */
public class ActivityStack {
    /**
     * Static, so every caller sees the same contents; the last element is the top.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 移出并结束指定 activity
     *
     * @param activity
     */
    public void finishActivity(Activity activity) {
        try {
            if (activity != null) {
                // Removal comes before finish, so the entry is gone even if finish throws. remove
                // drops only the first equal entry, so an activity pushed twice leaves one copy
                // behind.
                activityStack.remove(activity);
                activity.finish();
            }
        } catch (Exception e) {

        }

    }

    /**
     * 判断栈中是否存在该类的 activity
     *
     * @param cls
     */
    public boolean hasActivity(Class<?> cls) {
        try {
            if (activityStack != null){
                for (int i = 0; i < activityStack.size(); i++) {
                    Activity mActivity = activityStack.get(i);
                    // The class must match exactly, so an instance of a subclass does not count.
                    if (mActivity.getClass().equals(cls)) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return false;
    }

    /**
     * 获得栈顶 activity，栈为空时返回 null
     */
    public Activity getTopActivity() {
        Activity activity = null;
        if (!activityStack.empty()) {
            activity = activityStack.lastElement();
        }
        return activity;
    }

    /**
     * 当前界面个数
     */
    public static int getStackSize() {
        int activity = 0;
        if (!activityStack.empty()) {
            activity = activityStack.size();
        }
        return activity;
    }

    /**
     * Finishes only the first activity of exactly class cls, counting from the bottom of the
     * stack. It returns right after, because finishActivity has just removed that entry from the
     * list being looped over.
     */
    public void finishActivity(Class<?> cls) {
        try {
            if (activityStack != null) {
                for (int i = 0; i < activityStack.size(); i++) {
                    Activity mActivity = activityStack.get(i);
                    if (mActivity.getClass().equals(cls)) {
                        finishActivity(mActivity);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    public void finishAllActivities() {
        Activity activity;
        // Each pass removes the top entry, so the loop ends once the stack is empty, and
        // activities are finished newest first.
        while ((activity = getTopActivity()) != null) {
            finishActivity(activity);
        }
    }
}
