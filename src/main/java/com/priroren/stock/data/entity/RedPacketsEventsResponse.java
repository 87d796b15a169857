/*
 * Wraps a list of PacketADLinkData under data, which stays null until filled.
 */
package com.priroren.stock.data.entity;

public class RedPacketsEventsResponse {
    private java.util.List<PacketADLinkData> data;

    public java.util.List<PacketADLinkData> getData() {
        return data;
    }
}
