/*
 * Delivers a single upstream outcome, the first value or the error, to the first view that is
 * present, and then completes. Unlike the combining variant, later views and later values get
 * nothing.
 */
package com.bramevan.library.rxjava.delivery;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class ViewDeliveryTransformer<View, T> implements ObservableTransformer<T, Delivery<View, T>> {
    private final Observable<com.bramevan.library.view.ViewNotification<View>> viewSubject;

    public ViewDeliveryTransformer(Observable<com.bramevan.library.view.ViewNotification<View>> viewSubject) {
        this.viewSubject = viewSubject;
    }

    @Override
    public ObservableSource apply(Observable<T> upstream) {
        return deliver(upstream);
    }

    public Observable<Delivery<View, T>> deliver(Observable<T> upstream) {
        // If upstream completes without a value, the only notification kept is OnComplete, which
        // deliver never turns into a Delivery. The result then emits nothing and ends only when
        // viewSubject does.
        return upstream
                .materialize() // turn onNext() and onError() into an Observable<Notification>
                .take(1L)  // Observable as in deliver one notification
                .switchMap(new Function<Notification<T>, ObservableSource<Delivery<View, T>>>() {
                    @Override
                    public ObservableSource<Delivery<View, T>> apply(Notification<T> tNotification) throws Exception {
                        return deliverNotification(tNotification);
                    }

                    // Every view notification is tried in order against the chosen notification.
                    // Ones whose view is null yield nothing, so the stream waits for the next
                    // view.
                    public ObservableSource<Delivery<View, T>> deliverNotification(final Notification<T> notification) throws Exception {
                        return viewSubject
                                .concatMap(new Function<com.bramevan.library.view.ViewNotification<View>, ObservableSource<Delivery<View, T>>>() {
                                    @Override
                                    public ObservableSource<Delivery<View, T>> apply(com.bramevan.library.view.ViewNotification<View> viewNotification) throws Exception {
                                        return deliverView(viewNotification);
                                    }

                                    public ObservableSource<Delivery<View, T>> deliverView(final com.bramevan.library.view.ViewNotification<View> viewNotification) throws Exception {
                                        // The final take(1) stops after the first Delivery and
                                        // unsubscribes from viewSubject, so a view that attaches
                                        // again does not get the result a second time.
                                        return Delivery.deliver(viewNotification, notification);
                                    }
                                });
                    }
                })
                .take(1L);
    }
}
