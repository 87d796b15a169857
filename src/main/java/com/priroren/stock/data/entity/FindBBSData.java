/*
 * Holds two read-only id strings, mainID and id, both null until written from outside.
 */
package com.priroren.stock.data.entity;

public class FindBBSData {
    private String mainID;
    private String id;

    public String getMainID() {
        return mainID;
    }

    public String getId() {
        return id;
    }
}
