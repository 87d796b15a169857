/*
 * View holder that renders a text message whose content is expected to be a JSON object with
 * optional declaration and notice strings. The declaration is shown with a leading warning icon
 * and the notice in its own block. When the content is not valid JSON, the raw text is shown
 * centered in the declaration view instead.
 */
package com.priroren.stock.chatroom.viewholder.recycler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.priroren.stock.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息的ViewHolder
 */

public class MsgViewHolderText extends MsgViewHolderBase {

    protected TextView declarationView;
    protected TextView noticeView;
    protected View noticeLayout;


    public MsgViewHolderText(View view) {
        super(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_room_decleration;
    }

    @Override
    protected boolean needsBubbleLayout() {
        return false;
    }

    @Override
    protected void findViews() {
        declarationView = (TextView) findView(R.id.declarationTv);
        noticeView = (TextView) findView(R.id.noticeTv);
        noticeLayout = findView(R.id.noticeLayout);
    }

    @Override
    protected boolean isAvatarEnabled() {
        return false;
    }


    @Override
    protected void bindContent() {

        try {
            JSONObject json = new JSONObject(message.getContent());
            String declaration = "";
            if (json.has("declaration")) {
                declaration = json.getString("declaration");
            }

            String notice = "";
            if (json.has("notice")) {
                notice = json.getString("notice");
            }

            // Reset on every bind, because the fallback branch centers the text and this holder
            // may be reused for another message.
            declarationView.setGravity(Gravity.LEFT);

            if (TextUtils.isEmpty(declaration)) {
                declarationView.setVisibility(View.GONE);
            } else {
                declarationView.setVisibility(View.VISIBLE);

                // The leading "1" is a placeholder that the image span covers. For declaration
                // "abc" the string has five chars: the span over index 0 draws the warning icon in
                // place of the "1", followed by a wide space and "abc".
                SpannableString spannableString = new SpannableString(1 + "\u2000" + declaration);
                ImageSpan span = new ImageSpan(declarationView.getContext(), R.drawable.chat_warning, DynamicDrawableSpan.ALIGN_BASELINE);
                spannableString.setSpan(span, 0, 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                declarationView.setText(spannableString);
            }

            // The whole notice block, not just its text, is hidden when the notice is missing or
            // empty.
            if (TextUtils.isEmpty(notice)) {
                noticeLayout.setVisibility(View.GONE);
            } else {
                noticeLayout.setVisibility(View.VISIBLE);
                noticeView.setText(notice);
            }

        } catch (JSONException e) {

            ThrowableExtension.printStackTrace(e);

            // Fallback for content that is not JSON: the notice block is hidden and the raw
            // content is shown centered.
            noticeLayout.setVisibility(View.GONE);
            declarationView.setVisibility(View.VISIBLE);
            declarationView.setText(message.getContent());
            declarationView.setGravity(Gravity.CENTER);
        }

    }

}
