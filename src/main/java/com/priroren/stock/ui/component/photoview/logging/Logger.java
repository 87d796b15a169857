package com.priroren.stock.ui.component.photoview.logging;

/**
 * A very small logger interface.
 */
public interface Logger {

    /**
     * Return values are passed through from the backing log call.
     */
    int debug(String tag, String message);

    int info(String tag, String message);
}
