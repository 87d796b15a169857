/*
 * Describes one section: a name, a title, a URL and an untyped list of entries, plus three int
 * settings named type, more and keepleft.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class F10Data {
    /**
     * Elements are plain Object, so callers must check and cast each entry, because nothing here
     * fixes the element type.
     */
    private List<Object> list;
    private String name;
    /**
     * These int fields default to 0 when never set, so 0 cannot be told apart from a value that
     * was never supplied.
     */
    private int more;
    private int type;
    private int keepleft;
    private String title;
    private String url;

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getKeepleft() {
        return keepleft;
    }

    public void setKeepleft(int keepleft) {
        this.keepleft = keepleft;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
