package com.priroren.stock.chatroom.model.entity;

import java.io.Serializable;

/**
 * What a live room or video offers for sharing; its presence alone changes the room's input bar.
 */
public class ShareEntity implements Serializable {
}
