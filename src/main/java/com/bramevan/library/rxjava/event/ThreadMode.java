package com.bramevan.library.rxjava.event;

/**
 * Thread a subscriber method of RxBus runs on.
 */
public enum ThreadMode {
    /** the thread that posted the event */
    POSTING,
    /** a new thread for each event */
    NEW_THREAD,
    /** the main thread, where views may be changed */
    MAIN
}
