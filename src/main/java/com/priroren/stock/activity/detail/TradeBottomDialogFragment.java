/*
 * Bottom sheet offering buy, sell and an optional at action for a stock. newInstance packs the two
 * button labels and the at flag into the fragment arguments, and onCreate unpacks them.
 * onCreateDialog builds the sheet, whose buttons call the TradeActionListener when one is set and
 * then dismiss the sheet.
 */
package com.priroren.stock.activity.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;

public class TradeBottomDialogFragment extends BottomSheetDialogFragment {

    private String buyBtnText;
    private String sellBtnText;
    private boolean hasAtOption;

    private TradeActionListener actionListener;

    public static TradeBottomDialogFragment newInstance(String buyBtnText, String sellBtnText, boolean hasAtOption) {
        // Keeping the values in the arguments bundle lets them come back when the system recreates
        // the fragment, where plain constructor fields would be lost.
        Bundle args = new Bundle();
        args.putString("buyBtnText", buyBtnText);
        args.putString("sellBtnText", sellBtnText);
        args.putBoolean("hasAT", hasAtOption);

        TradeBottomDialogFragment fragment = new TradeBottomDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // There is no null check here, so the fragment must be built through newInstance, or
        // getArguments returns null and this line throws.
        Bundle bundle = getArguments();
        this.buyBtnText = bundle.getString("buyBtnText");
        this.sellBtnText = bundle.getString("sellBtnText");
        this.hasAtOption = bundle.getBoolean("hasAT");
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The sheet gets the ios_bottom_dialog style and is filled before it is returned, so its
        // content exists before the dialog is shown.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.ios_bottom_dialog);
        initContent(bottomSheetDialog);

        return bottomSheetDialog;
    }

    private void initContent(Dialog dialog) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_quote_trade_type, null);
        dialog.setContentView(view);

        View buyBtn = view.findViewById(R.id.buyStockBtn);
        // This local sellBtnText is the label view, while this.sellBtnText is the string read from
        // the arguments.
        TextView sellBtnText = view.findViewById(R.id.trade_sell_text);
        TextView buyText = view.findViewById(R.id.trade_buy_text);
        TextView sellIconText = view.findViewById(R.id.trade_sell);

        buyText.setText(this.buyBtnText);
        sellBtnText.setText(this.sellBtnText);
        // The icon changes only when the sell label is exactly "沽出", and then it shows that
        // label's first character; otherwise the icon keeps the layout's text.
        if ("沽出".equals(this.sellBtnText)) {
            sellIconText.setText("沽");
        }
        View sellBtn = view.findViewById(R.id.sellStockBtn);
        View atBtn = view.findViewById(R.id.atStockBtn);
        View cancelView = view.findViewById(R.id.cancelBtn);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                dismiss();
            }
        });

        // When hasAtOption is false, GONE removes the at button from the layout so it takes no
        // space.
        atBtn.setVisibility(this.hasAtOption ? View.VISIBLE : View.GONE);

        // Every action button follows the same order: report the tap to GrowingIO, call the
        // listener if one is set, then dismiss, so the sheet closes even when no listener is
        // registered.
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                if (actionListener != null)
                    actionListener.onBuyClicked();

                dismiss();
            }
        });

        sellBtn.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                if (actionListener != null)
                    actionListener.onSellClicked();

                dismiss();
            }
        });

        atBtn.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                if (actionListener != null)
                    actionListener.onAtClicked();

                dismiss();
            }
        });
    }

    public void setActionListener(TradeActionListener listener) {
        this.actionListener = listener;
    }

    public interface TradeActionListener {
        void onBuyClicked();

        void onSellClicked();

        void onAtClicked();
    }
}
