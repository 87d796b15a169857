package com.priroren.stock.ui.component.photoview.logging;

/**
 * Static manager class for a {@link Logger}
 */
public final class LoggerHolder {

    /**
     * Always AndroidLogger, since nothing here replaces it.
     */
    private static Logger logger = new AndroidLogger();

    public static Logger getLogger() {
        return logger;
    }
}
