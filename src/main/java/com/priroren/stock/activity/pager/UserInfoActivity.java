/*
 * Declares a user-info activity whose layout, refresh and response hooks are all empty, so it sets
 * no content view and sends no requests.
 */
package com.priroren.stock.activity.pager;

import com.priroren.stock.activity.basic.SystemBasicSubActivity;

public class UserInfoActivity extends SystemBasicSubActivity{
    @Override
    protected void setLayout() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestCode, String content) {

    }
}
