package com.priroren.stock.face;

/**
 * One cell of the face picker: the face's image and name (both unset for a blank cell).
 */
public class FaceItem {

    private int resId;
    private String name;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
