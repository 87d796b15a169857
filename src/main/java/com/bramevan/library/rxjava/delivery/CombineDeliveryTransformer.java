/*
 * Pairs the latest view notification with the latest upstream value or error through
 * combineLatest, and turns each pair into a Delivery only when a view is present. Either side can
 * trigger a new pair, so a view that arrives again gets the last result again, and each new value
 * goes to the current view. Nothing is emitted until both sides have emitted once.
 */
package com.bramevan.library.rxjava.delivery;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class CombineDeliveryTransformer<View, T> implements ObservableTransformer<T, Delivery<View, T>> {
    private final Observable<com.bramevan.library.view.ViewNotification<View>> viewSubject;

    public CombineDeliveryTransformer(Observable<com.bramevan.library.view.ViewNotification<View>> viewSubject) {
        this.viewSubject = viewSubject;
    }

    @Override
    public ObservableSource<Delivery<View, T>> apply(Observable<T> upstream) {
        // After an upstream error, materialize completes its stream. combineLatest still keeps
        // pairing that last error with every later view notification until viewSubject also
        // completes.
        return Observable.combineLatest(
                viewSubject,
                upstream
                        .materialize()
                        .filter(
                                new io.reactivex.functions.Predicate<Notification<T>>() {
                                    @Override
                                    public boolean test(Notification<T> tNotification) throws Exception {
                                        // The negation keeps only notifications for which isOnComplete()
                                        // is false; the rest never reach Delivery.deliver.
                                        return !tNotification.isOnComplete();
                                    }
                                }
                        ), new io.reactivex.functions.BiFunction<com.bramevan.library.view.ViewNotification<View>, Notification<T>, Object[]>() {
                    @Override
                    public Object[] apply(com.bramevan.library.view.ViewNotification<View> viewNotification, Notification<T> tNotification) throws Exception {
                        return pair(viewNotification, tNotification);
                    }

                    // Packs both values into one array because the combiner must return a single
                    // object. deliverPair relies on index 0 being the view notification and index
                    // 1 the upstream notification.
                    public Object[] pair(com.bramevan.library.view.ViewNotification<View> viewNotification, Notification<T> tNotification) throws Exception {
                        return new Object[]{viewNotification, tNotification};
                    }
                }
        ).concatMap(new Function<Object[], ObservableSource<Delivery<View, T>>>() {
            @Override
            public ObservableSource<Delivery<View, T>> apply(Object[] objects) throws Exception {
                // concatMap keeps deliveries in the order the pairs arrive; each inner source is
                // one Delivery or empty.
                return deliverPair(objects);
            }

            @SuppressWarnings("unchecked")
            public ObservableSource<Delivery<View, T>> deliverPair(Object[] objects) throws Exception {
                return Delivery.deliver(
                        (com.bramevan.library.view.ViewNotification<View>) objects[0],
                        (Notification<T>) objects[1]);
            }
        });
    }
}
