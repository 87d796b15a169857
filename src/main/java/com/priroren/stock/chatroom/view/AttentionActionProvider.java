/*
 * Inflates a menu action view from a layout and sizes it to 72 by 28 dp. Clicks on its button go
 * to a listener the host sets with setClickListener. The field is read at click time, so the
 * listener can be set before or after the view is created.
 */
package com.priroren.stock.chatroom.view;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;

public class AttentionActionProvider extends ActionProvider {

    /**
     * Passes no context to the superclass, so onCreateActionView has nothing to inflate from; a
     * usable provider comes from the public constructor.
     */
    protected AttentionActionProvider() {
        super(null);
    }

    public AttentionActionProvider(Context context) {
        super(context);
    }

    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateActionView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.chat_attention_button, null, false);
        // Converts dp to pixels with the screen density: at density 2.0 this gives 144 by 56
        // pixels, and the int cast drops any fraction.
        int width = (int) (72 * getContext().getResources().getDisplayMetrics().density);
        int height = (int) (28 * getContext().getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        Button button = (Button) view.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener field may be unset, so clicks do nothing unless it is
                // assigned.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        return button;
    }
}
