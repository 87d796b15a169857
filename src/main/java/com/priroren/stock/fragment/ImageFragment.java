/*
 * Keeps a reference to its host as a SystemBasicActivity and otherwise defers every lifecycle step
 * to Fragment, so it creates no view of its own.
 */
package com.priroren.stock.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.activity.basic.SystemBasicActivity;

@Instrumented
public class ImageFragment extends Fragment {
    private SystemBasicActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity is not a SystemBasicActivity.
        this.activity = (SystemBasicActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
