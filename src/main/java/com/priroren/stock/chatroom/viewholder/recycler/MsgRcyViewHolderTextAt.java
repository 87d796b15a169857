/*
 * Renders a reply-style chat message with two text areas. The upper area shows "@source user: "
 * followed by the first formatted content entry. The lower area quotes the source user's name and
 * content, with face parsing applied. bindViews must run first to fill the four view fields that
 * bindContent writes. Both texts and the divider follow the same icon-type and self rules as the
 * other chat holders here.
 */
package com.priroren.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.face.FaceParser;

import java.util.List;

public class MsgRcyViewHolderTextAt extends ChatMsgRcyWrapViewHolderBase320 {

    protected TextView messageText;
    protected TextView atMessageText;
    protected View dividerView;
    protected View atBubbleView;

    public MsgRcyViewHolderTextAt(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chatroom_message_item_text2;
    }

    @Override
    protected boolean hasBubble() {
        return true;
    }

    @Override
    protected void bindViews() {
        messageText = (TextView) getView(R.id.chat_room_message1);
        atMessageText = (TextView) getView(R.id.chat_room_message2);
        dividerView = getView(R.id.chat_message_divider);
        atBubbleView = getView(R.id.chat_at_msg);
    }

    @Override
    protected boolean showsLeftPortrait() {
        return true;
    }

    protected void bindTime() {
    }

    @Override
    protected void bindContent() {
        if (customMessage == null)
            return;

        int iconSize;
        SpannableString ssb;
        List<TopicContentData> items = customMessage.getContentFormat();

        // Both text views are cleared here so a recycled holder shows no earlier message's content.
        if (items == null || items.isEmpty()) {
            messageText.setText("");
            atMessageText.setText("");
            return;
        }

        // Spans are built only when a current activity exists; otherwise the first item's raw text
        // is used.
        if (ActivityNavigator.currentActivity != null) {
            TextPaint tp = messageText.getPaint();
            // The icon size is the font line height, descent minus ascent, so icons in the spans
            // match the text.
            iconSize = (int) (tp.getFontMetrics().descent - tp.getFontMetrics().ascent);
            ssb = DynamicViewHelper.buildTopicSpannable(items.get(0), ActivityNavigator.currentActivity, iconSize);

        } else {
            ssb = new SpannableString(items.get(0).getText());

        }

        // The mention prefix is placed before the built spans; for a source user name U the upper
        // text begins "@U: ".
        SpannableStringBuilder ssb1 = new SpannableStringBuilder("@" + customMessage.getSourceUserName() + ": ").append(ssb);

        bindTime();
        messageText.setText(ssb1);
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        messageText.setOnLongClickListener(longClickListener);

        // The quote has no "@" prefix. ssb2 is passed to FaceParser and then set, so any spans the
        // parser adds to it appear, sized to the quote view's line height.
        SpannableString ssb2 = new SpannableString(customMessage.getSourceUserName() + ": " + customMessage.getSourceContent());
        FaceParser.parse(atMessageText.getContext(), ssb2, (int) (atMessageText.getPaint().getFontMetrics().descent - atMessageText.getPaint().getFontMetrics().ascent));
        atMessageText.setText(ssb2);

        // Icon types 11 and 12 on one's own message color both texts red; all other cases use the
        // first-text color for both.
        if (getUserIconType() == 12 || getUserIconType() == 11) {
            if (isSelf()) {
                messageText.setTextColor(messageText.getResources().getColor(R.color.color_standard_red));
                atMessageText.setTextColor(atMessageText.getResources().getColor(R.color.color_standard_red));
            } else {
                messageText.setTextColor(messageText.getResources().getColor(R.color.color_first_text));
                atMessageText.setTextColor(atMessageText.getResources().getColor(R.color.color_first_text));
            }
        } else {
            messageText.setTextColor(messageText.getResources().getColor(R.color.color_first_text));
            atMessageText.setTextColor(atMessageText.getResources().getColor(R.color.color_first_text));
        }

        // 根据是否本人及用户图标类型设置分割线颜色
        if (isSelf()) {
            // An own message with icon type 9 gives a red divider, an own message with any other
            // type gives white, and messages from others give blue.
            if (getUserIconType() == 9) {
                dividerView.setBackgroundColor(dividerView.getResources().getColor(R.color.chat_at_message_red_divider));
            } else {
                dividerView.setBackgroundColor(dividerView.getResources().getColor(R.color.chat_at_message_white_divider));
            }
        } else {
            dividerView.setBackgroundColor(dividerView.getResources().getColor(R.color.chat_at_message_blue_divider));
        }
    }
}
