package com.priroren.stock.activity.basic;

import android.app.ActivityGroup;
import android.os.Bundle;

import com.priroren.stock.tool.ActivityStack;

/**
 * Base of the tab host. Each tab runs as a child activity of this group's LocalActivityManager;
 * the subclass puts the child's window into its own content (see MainActivityGroup) and
 * getCurrentActivity() is the tab on show. The group is kept on the ActivityStack like every
 * screen.
 */
public abstract class SystemBasicActivityGroup extends ActivityGroup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().finishActivity(this);
    }
}
