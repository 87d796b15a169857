/*
 * Inflates developing_layout as its entire view and adds no data, listeners or state. attachToRoot
 * is false, so the caller attaches the view to container.
 */
package com.priroren.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priroren.stock.R;
import com.priroren.stock.fragment.basic.SystemBasicFragment;

public class NiucoinExchangeFragment extends SystemBasicFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.developing_layout, container, false);
    }

}
