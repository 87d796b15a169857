/*
 * Describes one fund group: a name, a tactics text, an array of KeyValueData and an fID. It also
 * holds first and last booleans and a dynamic type string, all three set from outside through
 * their setters.
 */
package com.priroren.stock.data.entity;

public class DynamicFundGroup {
    private boolean first;
    private boolean last;
    /**
     * A plain array returned as the same reference, so writes made through the getter's result
     * change this object.
     */
    private KeyValueData[] dic;
    private String name;
    private String tactics;
    private String dynamicType;

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public KeyValueData[] getDic() {
        return dic;
    }

    public String getName() {
        return name;
    }

    public String getTactics() {
        return tactics;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }
    private String fID;

    public String getfID() {
        return fID;
    }
}
