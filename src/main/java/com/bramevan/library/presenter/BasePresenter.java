package com.bramevan.library.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bramevan.library.network.exception.ResponeThrowable;
import com.bramevan.library.rxjava.RequestFactory;
import com.bramevan.library.rxjava.delivery.CombineDeliveryTransformer;
import com.bramevan.library.rxjava.delivery.Delivery;
import com.bramevan.library.rxjava.delivery.ViewDeliveryTransformer;
import com.bramevan.library.view.ViewNotification;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Presenter whose requests outlive the view. Each request is registered under an id with a
 * factory for its Observable and the callbacks that receive its result; start(id) subscribes it,
 * and its result waits until a view is attached before the callbacks run with that view. The ids
 * of running requests are saved with the state, so a recreated presenter starts them again.
 */
public class BasePresenter<View> {

    private static final String RUNNING_KEY = BasePresenter.class.getName() + "#running";

    private final BehaviorSubject<ViewNotification<View>> views = BehaviorSubject.create();
    private final Map<Integer, RequestFactory<Disposable>> requests = new HashMap<>();
    private final Map<Integer, Disposable> running = new HashMap<>();
    private final Set<Integer> startedIds = new HashSet<>();

    public final void create(@Nullable Bundle state) {
        onCreate(state);
        // Requests that were running when the state was saved start again under the same id.
        if (state != null) {
            int[] ids = state.getIntArray(RUNNING_KEY);
            if (ids != null) {
                for (int id : ids) {
                    start(id);
                }
            }
        }
    }

    public final void save(Bundle state) {
        onSave(state);
        int[] ids = new int[startedIds.size()];
        int i = 0;
        for (Integer id : startedIds) {
            ids[i++] = id;
        }
        state.putIntArray(RUNNING_KEY, ids);
    }

    public final void takeView(View view) {
        onTakeView(view);
        views.onNext(new ViewNotification<>(view));
    }

    public final void dropView() {
        onDropView();
        views.onNext(new ViewNotification<View>(null));
    }

    public final void destroy() {
        onDestroy();
        for (Disposable d : running.values()) {
            d.dispose();
        }
        running.clear();
        startedIds.clear();
        views.onComplete();
    }

    protected void onCreate(@Nullable Bundle state) {
    }

    protected void onSave(Bundle state) {
    }

    protected void onTakeView(View view) {
    }

    protected void onDropView() {
    }

    public void onDestroy() {
    }

    /**
     * Registers a request whose result is delivered once, to the first view that is attached
     * after it arrives.
     */
    public <T> void registerRequest(int id, final RequestFactory<Observable<T>> factory,
                                    final BiConsumer<View, T> onNext,
                                    @Nullable final BiConsumer<View, ResponeThrowable> onError) {
        register(id, factory, new ViewDeliveryTransformer<View, T>(views), onNext, onError);
    }

    public <T> void registerRequest(int id, RequestFactory<Observable<T>> factory, BiConsumer<View, T> onNext) {
        registerRequest(id, factory, onNext, null);
    }

    /**
     * Registers a request whose latest result is kept and delivered again to every view that is
     * attached later, until a newer result replaces it.
     */
    public <T> void registerLatestRequest(int id, final RequestFactory<Observable<T>> factory,
                                          final BiConsumer<View, T> onNext,
                                          @Nullable final BiConsumer<View, ResponeThrowable> onError) {
        register(id, factory, new CombineDeliveryTransformer<View, T>(views), onNext, onError);
    }

    private <T> void register(final int id, final RequestFactory<Observable<T>> factory,
                              final io.reactivex.ObservableTransformer<T, Delivery<View, T>> transformer,
                              final BiConsumer<View, T> onNext,
                              @Nullable final BiConsumer<View, ResponeThrowable> onError) {
        requests.put(id, new RequestFactory<Disposable>() {
            @Override
            public Disposable create() {
                return factory.create()
                        .compose(transformer)
                        .subscribe(new Consumer<Delivery<View, T>>() {
                            @Override
                            public void accept(Delivery<View, T> delivery) throws Exception {
                                delivery.dispatch(onNext, onError);
                            }
                        });
            }
        });
    }

    /**
     * Subscribes the request registered under id, stopping a run of it that is still going.
     */
    public void start(int id) {
        stopRequest(id);
        RequestFactory<Disposable> request = requests.get(id);
        if (request == null) {
            return;
        }
        startedIds.add(id);
        running.put(id, request.create());
    }

    public void stopRequest(int id) {
        startedIds.remove(id);
        Disposable d = running.remove(id);
        if (d != null) {
            d.dispose();
        }
    }
}
