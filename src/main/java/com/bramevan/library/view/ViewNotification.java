package com.bramevan.library.view;

/**
 * What a presenter knows of its view at one moment: the attached view, or null once it is
 * detached.
 */
public final class ViewNotification<View> {
    public final View view;

    public ViewNotification(View view) {
        this.view = view;
    }
}
