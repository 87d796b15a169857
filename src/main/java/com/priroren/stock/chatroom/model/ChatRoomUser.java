/*
 * Wraps a package-private enum of user types, where each constant stores the display name string
 * passed to its constructor.
 */
package com.priroren.stock.chatroom.model;

public class ChatRoomUser {

    enum UserType {

        GuanFang("官方"),
        VIP("VIP"),
        NiuRen("牛人"),
        TouGU("投顾"),
        RenZheng("认证"),
        LanZan("蓝钻"),
        LanZanDingYue("蓝钻订阅"),
        TuDi("拜师徒弟"),
        BoZhu("播主");

        private String userTypeName;


        UserType(String userName){
            this.userTypeName = userName;
        }
    }

}
