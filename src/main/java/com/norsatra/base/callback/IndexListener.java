/*
 * Callback that receives a new integer index whenever it changes.
 */
package com.norsatra.base.callback;

public interface IndexListener {
    void onIndexChanged(int index);
}
