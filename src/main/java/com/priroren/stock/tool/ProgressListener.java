/*
 * Callback that receives an integer progress value through onProgress.
 */
package com.priroren.stock.tool;

public interface ProgressListener {
    public void onProgress(int progress);
}
