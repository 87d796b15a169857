/*
 * Chooses and builds the recycler view holder for a chat room message. getViewHolderClass looks at
 * the wrapped message's type, its custom payload and its attachment class to pick a holder class,
 * and createViewHolder turns that class into an instance. Two holders get a shared inflated
 * layout; the rest receive the context. The static map from attachment to holder is filled by
 * register and seeded with the notification holder. It is consulted only for messages that are
 * neither text nor custom.
 */
package com.priroren.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.chatroom.common.rcyAdapter.TRcyViewHolder;
import com.priroren.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.priroren.stock.chatroom.model.entity.MessageWrap;
import com.priroren.stock.data.entity.TopicContentData;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.HashMap;

/**
 * ViewHolder工厂
 */

public class MsgViewHolderFactory {

    /**
     * Shared by all callers and not synchronized. Keys are exact attachment classes, and lookups
     * walk up from a subclass to the nearest registered ancestor.
     */
    private static HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolderMap = new HashMap<>();

    static {
        register(ChatRoomNotificationAttachment.class, MsgRcyViewHolderNotification.class);
    }

    /**
     * Registering the same attachment class again replaces the earlier holder, because HashMap.put
     * overwrites the value.
     */
    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolderMap.put(attach, viewHolder);
    }

    /**
     * 通过消息获取其ViewHolder
     */
    public static Class<? extends TRcyViewHolder> getViewHolderClass(MessageWrap messageWrap) {
        Class<? extends TRcyViewHolder> holder = null;

        // Plain SDK text messages go to MsgViewHolderText, which reads the content as JSON holding
        // a declaration and a notice.
        if (messageWrap.getMessage().getMsgType() == MsgTypeEnum.text) {
            holder = MsgViewHolderText.class;
        } else {

            if (messageWrap.getMessage().getMsgType() == MsgTypeEnum.custom) {
                ChatRoomCustomMessage chatRoomCustomMessage = messageWrap.getCustomMessage();
                // A custom message with no custom payload object is shown with the plain text
                // holder.
                if (chatRoomCustomMessage == null) {
                    holder = MsgRcyViewHolderText.class;
                } else {
                    // Order matters here: a strategy with stock info wins over the type and source
                    // id checks. For example, status 0 gives the buy holder, and status 2 or -1
                    // gives the sell holder.
                    if (chatRoomCustomMessage.getStrategy() != null &&
                            chatRoomCustomMessage.getStrategy().getStockInfo() != null) {             //交易策略（买入或者卖出）
                        if (chatRoomCustomMessage.getStrategy().getStatus() == 0) {                   //策略状态，0买入，其他卖出
                            holder = MsgRcyViewHolderBuy.class;
                        } else {
                            holder = MsgRcyViewHolderSell.class;
                        }
                    } else if (TextUtils.equals("1", chatRoomCustomMessage.getType())) {              //股票消息
                        holder = MsgRcyViewHolderStock.class;
                    } else if (!TextUtils.isEmpty(chatRoomCustomMessage.getSourceMsgId())) {          //有@的消息
                        if (chatRoomCustomMessage.getContentFormat() != null && !chatRoomCustomMessage.getContentFormat().isEmpty()) {
                            TopicContentData imageX = chatRoomCustomMessage.getContentFormat().get(0);
                            if (imageX != null && imageX.getMsgType() == 2) {
                                return MsgRcyViewHolderImg.class;
                            }
                        }
                        holder = MsgRcyViewHolderTextAt.class;
                    } else {
                        // Same image check as above. Only the first entry decides, so an image
                        // later in the list still gets the text holder.
                        if (chatRoomCustomMessage.getContentFormat() != null && !chatRoomCustomMessage.getContentFormat().isEmpty()) {
                            TopicContentData imageX = chatRoomCustomMessage.getContentFormat().get(0);
                            if (imageX != null && imageX.getMsgType() == 2) {
                                return MsgRcyViewHolderImg.class;
                            }
                        }
                        holder = MsgRcyViewHolderText.class;
                    }
                }
            } else {
                // Walks the attachment's class chain. For a subclass of
                // ChatRoomNotificationAttachment with no entry of its own, the first pass misses
                // and the superclass pass finds the seeded entry. The loop ends at Object, whose
                // superclass is null.
                if (messageWrap.getMessage().getAttachment() != null) {
                    Class<?> cls = messageWrap.getMessage().getAttachment().getClass();
                    while (holder == null && cls != null) {
                        holder = viewHolderMap.get(cls);
                        cls = cls.getSuperclass();
                    }
                }
                // Missing or unregistered attachments fall back to the notification holder, so
                // this branch never returns null.
                if (holder == null) {
                    holder = MsgRcyViewHolderNotification.class;
                }
            }
        }


        return holder;
    }

    /**
     * 通过ViewHolder获取其View
     */
    public static TRcyViewHolder createViewHolder(Class<? extends TRcyViewHolder> viewHolder, Context context) {

        TRcyViewHolder recyclerViewHolder = null;

        // Classes are compared by identity, so any class not listed below, including one added
        // only through register, yields null.
        if (viewHolder == MsgRcyViewHolderText.class) {
            recyclerViewHolder = new MsgRcyViewHolderText(context);
        } else if (viewHolder == MsgRcyViewHolderTextAt.class) {
            recyclerViewHolder = new MsgRcyViewHolderTextAt(context);
        } else if (viewHolder == MsgRcyViewHolderNotification.class) {
            // Inflated without a parent, so the layout attributes on the item root are not applied
            // at inflation.
            View view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, null);
            recyclerViewHolder = new MsgRcyViewHolderNotification(view);
        } else if (viewHolder == MsgViewHolderText.class) {
            View view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, null);
            recyclerViewHolder = new MsgViewHolderText(view);
        } else if (viewHolder == MsgRcyViewHolderImg.class) {
            recyclerViewHolder = new MsgRcyViewHolderImg(context);
        } else if (viewHolder == MsgRcyViewHolderStock.class) {
            recyclerViewHolder = new MsgRcyViewHolderStock(context);
        } else if (viewHolder == MsgRcyViewHolderSell.class) {
            recyclerViewHolder = new MsgRcyViewHolderSell(context);
        } else if (viewHolder == MsgRcyViewHolderBuy.class) {
            recyclerViewHolder = new MsgRcyViewHolderBuy(context);
        }


        return recyclerViewHolder;
    }

}
