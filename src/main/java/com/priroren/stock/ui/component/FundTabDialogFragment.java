/*
 * Shows a fund tips dialog filled from a QuotesDetailsFundData. newInstance stores the data in the
 * arguments under "FUND_DATA"; onCreateView reads it back to fill four rows of key and value pairs
 * and a title. onCreate picks a no-title style, onStart widens the window to the full display
 * width, and the OK button closes the dialog.
 */
package com.priroren.stock.ui.component;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.QuotesDetailsFundData;

import java.util.List;

public class FundTabDialogFragment extends DialogFragment {

    /**
     * The key must match the one read in onCreateView; the data is put into the same Bundle that
     * was passed to setArguments.
     */
    public static FundTabDialogFragment newInstance(QuotesDetailsFundData data) {
        Bundle args = new Bundle();
        FundTabDialogFragment fragment = new FundTabDialogFragment();
        fragment.setArguments(args);
        args.putSerializable("FUND_DATA", data);
        return fragment;
    }

    /**
     * Delegates unchanged; the width is adjusted later in onStart.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog is created, so the style applies to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog's window exists by then. Only the width changes, to
        // the display's full pixel width; the height is kept from the window's current attributes.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (null != getDialog() && null != getDialog().getWindow()) {
            getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_layout_fund_tips, container, false);
        QuotesDetailsFundData data = (QuotesDetailsFundData) getArguments().getSerializable("FUND_DATA");

        LinearLayout layoutBg = (LinearLayout) view.findViewById(R.id.layout_tips_bg);

        // With null data, the text views keep their layout text and the OK button is still wired
        // below.
        if (data != null) {
            // Reads indexes 0 to 3, so desclist needs at least four entries or List.get throws.
            // Each entry fills one row's key, val, key1 and val1 views.
            List<QuotesDetailsFundData.DesclistBean> desclist = data.desclist;

            TextView keyOne = (TextView) view.findViewById(R.id.tv_order_key1);
            keyOne.setText(desclist.get(0).key);

            TextView valOne = (TextView) view.findViewById(R.id.tv_order_val1);
            valOne.setText(desclist.get(0).val);

            TextView keyOne1 = (TextView) view.findViewById(R.id.tv_price_key1);
            keyOne1.setText(desclist.get(0).key1);

            TextView valOne1 = (TextView) view.findViewById(R.id.tv_price_val1);
            valOne1.setText(desclist.get(0).val1);



            // Rows two to four repeat the pattern with entries 1, 2 and 3.
            TextView keyTwo = (TextView) view.findViewById(R.id.tv_order_key2);
            keyTwo.setText(desclist.get(1).key);

            TextView valTwo = (TextView) view.findViewById(R.id.tv_order_val2);
            valTwo.setText(desclist.get(1).val);

            TextView keyTwo1 = (TextView) view.findViewById(R.id.tv_price_key2);
            keyTwo1.setText(desclist.get(1).key1);

            TextView valTwo1 = (TextView) view.findViewById(R.id.tv_price_val2);
            valTwo1.setText(desclist.get(1).val1);



            TextView keyThree = (TextView) view.findViewById(R.id.tv_order_key3);
            keyThree.setText(desclist.get(2).key);

            TextView valThree = (TextView) view.findViewById(R.id.tv_order_val3);
            valThree.setText(desclist.get(2).val);

            TextView keyThree1 = (TextView) view.findViewById(R.id.tv_price_key3);
            keyThree1.setText(desclist.get(2).key1);

            TextView valThree1 = (TextView) view.findViewById(R.id.tv_price_val3);
            valThree1.setText(desclist.get(2).val1);



            TextView keyFour = (TextView) view.findViewById(R.id.tv_order_key4);
            keyFour.setText(desclist.get(3).key);

            TextView valFour = (TextView) view.findViewById(R.id.tv_order_val4);
            valFour.setText(desclist.get(3).val);

            TextView keyFour1 = (TextView) view.findViewById(R.id.tv_price_key4);
            keyFour1.setText(desclist.get(3).key1);

            TextView valFour1 = (TextView) view.findViewById(R.id.tv_price_val4);
            valFour1.setText(desclist.get(3).val1);



            TextView desc = (TextView) view.findViewById(R.id.tv_desc_title);
            desc.setText(data.desctitle);
        }

        View okBtn = view.findViewById(R.id.btn_ok);
        // The click is reported to VdsAgent before dismiss closes the dialog.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        return view;
    }
}
