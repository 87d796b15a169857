package com.bramevan.library.widget.navigation.item;

/**
 * One page of a ViewSwapper: its position and the object its adapter built for it.
 */
public class SwapItem {
    public int position;
    public Object object;
}
