/*
 * Single-method supplier that returns a value of type R on each call.
 */
package com.bramevan.library.rxjava;

public interface ValueProvider<R> {
    R get();
}
