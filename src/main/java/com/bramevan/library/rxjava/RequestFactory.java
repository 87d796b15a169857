package com.bramevan.library.rxjava;

/**
 * Builds a fresh request (an Observable) each time the presenter starts it.
 */
public interface RequestFactory<T> {
    T create();
}
