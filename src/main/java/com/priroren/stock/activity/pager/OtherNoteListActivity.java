/*
 * Hosts an OtherNoteListFragment, created with initRequest's ID, in R.id.container and forwards
 * every response in updateViewData to its handleResponse. If the fragment was not created during
 * onCreate, the first response creates and attaches it.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.fragment.OtherNoteListFragment;

public class OtherNoteListActivity extends SystemBasicSubActivity {

    private OtherNoteListFragment fragment;

    @Override
    protected void setLayout() {
        setContentView(R.layout.layout_common);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exceptions from setup are printed and not rethrown, so the activity stays open.
        try {
            initData();
            setupViews();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void initData() {

    }

    private void setupViews() {
        titleNameView.setText("投资笔记");
        titleBackBtn.setVisibility(View.VISIBLE);
        titleRefreshBtn.setVisibility(View.GONE);
        titleInformBtn.setVisibility(View.GONE);

        if (fragment == null) {
            // The fragment is created only once, but the transaction replaces the container's
            // content each time this runs.
            fragment = OtherNoteListFragment.newInstance(initRequest.getId());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestID, String values) {
        try {
            super.updateViewData(requestID, values);

            // Covers a response arriving while fragment is still null, for example after
            // setupViews threw, so handleResponse always has a target.
            if (fragment == null) {
                fragment = OtherNoteListFragment.newInstance(initRequest.getId());
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            }
            fragment.handleResponse(requestID, values);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
