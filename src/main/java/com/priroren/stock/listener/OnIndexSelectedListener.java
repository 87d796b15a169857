/*
 * Callback that reports which position was selected, as an int index.
 */
package com.priroren.stock.listener;

public interface OnIndexSelectedListener{
    void onIndexSelected(int index);
}
