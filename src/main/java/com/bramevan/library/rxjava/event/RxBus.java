/*
 * Routes (code, event) pairs through one serialized subject. register scans a subscriber's class
 * and its superclasses for one-argument Subscribe methods, subscribes each to a filtered view of
 * the bus on the thread its ThreadMode names, and keeps those subscriptions under the subscriber
 * until unregister disposes them. Because the subject is a PublishSubject, an event posted before
 * a method subscribes never reaches it.
 */
package com.bramevan.library.rxjava.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus keyed by an int code. Registered objects receive, through their Subscribe methods,
 * every event posted under the method's code while they stay registered.
 */
public class RxBus {

    /**
     * Volatile so that, with the double-checked lock in getInstance, another thread never sees a
     * half-built instance.
     */
    private static volatile RxBus instance;

    /**
     * Serialized so post may be called from several threads at once.
     */
    private final Subject<Object[]> bus = PublishSubject.<Object[]>create().toSerialized();
    /**
     * Each registered object's subscriptions, one per Subscribe method, disposed together on
     * unregister.
     */
    private final Map<Object, CompositeDisposable> subscribers = new HashMap<>();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * The code is boxed into pair[0] and the event goes in pair[1]; the filters in register read
     * them back by these indexes.
     */
    public void post(int code, Object event) {
        bus.onNext(new Object[]{code, event});
    }

    /**
     * Registering the same object twice keeps one registration.
     */
    public synchronized void register(final Object subscriber) {
        if (subscriber == null || subscribers.containsKey(subscriber)) {
            return;
        }
        CompositeDisposable disposables = new CompositeDisposable();
        for (final Method method : subscriberMethods(subscriber.getClass())) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            final int code = subscribe.code();
            // subscriberMethods keeps only one-parameter methods, so index 0 always exists; its
            // type decides which events fit.
            final Class<?> type = method.getParameterTypes()[0];
            io.reactivex.Observable<Object[]> events = bus.filter(new Predicate<Object[]>() {
                @Override
                public boolean test(Object[] pair) {
                    // isInstance also accepts subclasses of the parameter type, and is false for a
                    // null event, so a posted null reaches no method.
                    return (Integer) pair[0] == code && type.isInstance(pair[1]);
                }
            });
            // POSTING adds no observeOn, so the method runs on the thread that called post.
            if (subscribe.threadMode() == ThreadMode.NEW_THREAD) {
                events = events.observeOn(Schedulers.newThread());
            } else if (subscribe.threadMode() == ThreadMode.MAIN) {
                events = events.observeOn(AndroidSchedulers.mainThread());
            }
            disposables.add(events.subscribe(new Consumer<Object[]>() {
                @Override
                public void accept(Object[] pair) throws Exception {
                    try {
                        method.invoke(subscriber, pair[1]);
                    } catch (InvocationTargetException e) {
                        // The subscriber method's own exception is unwrapped and printed here, so
                        // it does not reach the subscription and end it.
                        e.getCause().printStackTrace();
                    }
                }
            }));
        }
        // Stored even when no method was found, so a second register of that object is still
        // ignored.
        subscribers.put(subscriber, disposables);
    }

    public synchronized void unregister(Object subscriber) {
        CompositeDisposable disposables = subscribers.remove(subscriber);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    private static List<Method> subscriberMethods(Class<?> type) {
        List<Method> methods = new ArrayList<>();
        // Stops at Object, so inherited Subscribe methods of superclasses are found as well.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                    // Allows private subscriber methods to be invoked.
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        return methods;
    }
}
