/*
 * Renders a plain chat text message from only the first entry of customMessage's formatted
 * content. Rich spans are built through DynamicViewHelper when a current activity exists, and
 * plain text is used otherwise. The text view gets link handling and the base's shared long-click
 * listener. Its color depends on the user icon type and on whether the sender is this user.
 */
package com.priroren.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DynamicViewHelper;

import java.util.List;

public class MsgRcyViewHolderText extends ChatMsgRcyWrapViewHolderBase320 {

    protected TextView messageText;
    protected View bubbleView;

    public MsgRcyViewHolderText(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chatroom_message_item_text;
    }

    @Override
    protected boolean hasBubble() {
        return true;
    }

    @Override
    protected void bindViews() {
        messageText = (TextView) getView(R.id.chat_room_message);
        bubbleView = getView(R.id.chat_text_msg);
    }

    @Override
    protected boolean showsLeftPortrait() {
        return true;
    }

    protected void bindTime() {
    }

    @Override
    protected void bindContent() {
        // Cleared first so an early return shows no text from a previous message on this recycled view.
        messageText.setText(null);
        if (customMessage == null)
            return;

        List<TopicContentData> items = customMessage.getContentFormat();

        // An empty or null list returns with the text already cleared.
        if (items == null || items.isEmpty()) {
            return;
        }

        // Visibility is set only on this path; the early returns above leave it unchanged.
        messageText.setVisibility(View.VISIBLE);

        SpannableString ssb;

        if (ActivityNavigator.currentActivity != null) {
            TextPaint tp = messageText.getPaint();
            // The icon size is descent minus ascent, where ascent is negative; ascent -28 and
            // descent 7 give 35 px, so inline icons match the line height.
            int iconSize = (int) (tp.getFontMetrics().descent - tp.getFontMetrics().ascent);
            ssb = DynamicViewHelper.buildTopicSpannable(items.get(0), ActivityNavigator.currentActivity, iconSize);

        } else {
            ssb = new SpannableString(items.get(0).getText());

        }

        bindTime();
        messageText.setText(ssb);
        // LinkMovementMethod is what lets clickable spans in the text receive taps.
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        messageText.setOnLongClickListener(longClickListener);

        // Icon types 11 and 12 on the sender's own message use standard red; every other case uses
        // the first-text color.
        if (getUserIconType() == 12 || getUserIconType() == 11) {
            if (isSelf()) {
                messageText.setTextColor(messageText.getResources().getColor(R.color.color_standard_red));
            } else {
                messageText.setTextColor(messageText.getResources().getColor(R.color.color_first_text));
            }
        } else {
            messageText.setTextColor(messageText.getResources().getColor(R.color.color_first_text));

        }
    }
}
