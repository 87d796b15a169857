package com.priroren.stock.data.entity;

import java.io.Serializable;

/**
 * One request parameter, a key and its value. It rides inside ActivityRequestContext, which is
 * serialized between screens.
 */
public class KeyValueData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;

    private String value;

    public KeyValueData() {
    }

    public KeyValueData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /** A number value, kept as its decimal text. */
    public KeyValueData(String key, int value) {
        this(key, String.valueOf(value));
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** As a row of a fund profile: a colour code for the value ("1" marks it red). */
    private String color;

    /** As a row of a fund profile: a second, fixed value shown beside the value. */
    private String value1;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    /** As a push setting: its name, its group's type and that group's title. */
    private String name;

    private String type;

    private String typename;

    /** Whether the group title shows above this setting (set on the first of each group). */
    private transient boolean showType;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getTypename() {
        return typename;
    }

    public boolean isShowType() {
        return showType;
    }

    public void setShowType(boolean showType) {
        this.showType = showType;
    }
}
