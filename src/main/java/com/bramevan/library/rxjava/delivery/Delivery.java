/*
 * Immutable pairing of a view with one materialized upstream notification. It also holds the rule
 * for when such a pair is worth emitting, and a dispatch that calls the value callback or the
 * error callback. Both transformers build their output through deliver, and subscribers call
 * dispatch to act on it.
 */
package com.bramevan.library.rxjava.delivery;

import android.support.annotation.Nullable;

import com.bramevan.library.network.exception.ResponeThrowable;

import io.reactivex.Notification;
import io.reactivex.Observable;

public final class Delivery<View, T> {
    /**
     * The view captured when the pair was built; it is non-null for instances created by deliver.
     */
    private final View view;
    private final Notification<T> notification;

    public Delivery(View view, Notification<T> notification) {
        this.view = view;
        this.notification = notification;
    }

    /**
     * Requires a non-null view and a notification for which isOnNext() or isOnError() is true.
     */
    public static boolean isDeliverable(com.bramevan.library.view.ViewNotification<?> viewNotification, Notification<?> notification) {
        return viewNotification.view != null
                && (notification.isOnNext() || notification.isOnError());
    }

    public static <View, T> Observable<Delivery<View, T>> deliver(com.bramevan.library.view.ViewNotification<View> viewNotification, Notification<T> notification) {
        // When the pair is not deliverable, Observable.empty() is returned instead of a Delivery.
        return isDeliverable(viewNotification, notification)
                ? Observable.just(new Delivery<>(viewNotification.view, notification))
                : Observable.empty();
    }

    public void dispatch(io.reactivex.functions.BiConsumer<View, T> onNext, @Nullable io.reactivex.functions.BiConsumer<View, ResponeThrowable> onError) throws Exception {
        // isOnNext() is checked first. onError is optional, and a null onError silently drops the
        // error.
        if (notification.isOnNext()) {
            onNext.accept(view, notification.getValue());
        } else if (onError != null && notification.isOnError()) {
            // The error is cast to ResponeThrowable, so it must already be mapped, for example by
            // ErrorMapper. Any other type throws ClassCastException when onError is given.
            onError.accept(view, (ResponeThrowable) notification.getError());
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode both use view and notification null-safely, so two Deliveries of
        // the same view and event compare equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Delivery<?, ?> delivery = (Delivery<?, ?>) o;

        if (view != null ? !view.equals(delivery.view) : delivery.view != null) return false;
        return notification != null ? notification.equals(delivery.notification) : delivery.notification == null;
    }

    @Override
    public int hashCode() {
        int result = view != null ? view.hashCode() : 0;
        result = 31 * result + (notification != null ? notification.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Delivery{"
                + "view=" + view
                + ", notification=" + notification
                + '}';
    }
}
