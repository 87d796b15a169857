/*
 * Drives BasePresenter's request id 1 from a PublishSubject, with a plain list of strings as the
 * view. register builds a fresh subject and registers the request either as a plain request or as
 * a latest-result request. start(1) runs the request, and takeView and dropView attach and detach
 * the list. The tests check four things: results wait for a view, a new view gets only the latest
 * result, errors arrive as ErrorMapper codes, and PresenterHolder returns the same presenter only
 * across a non-final destroy.
 */
package com.bramevan.library.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.bramevan.library.BaseApplication;
import com.bramevan.library.factory.PresenterFactory;
import com.bramevan.library.network.ErrorMapper;
import com.bramevan.library.view.PresenterHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.PublishSubject;

/**
 * Requests registered on a presenter deliver their results to the view attached at the time, as
 * the library's screens rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasePresenterTest {

    /**
     * Each delivery appends to this list, so its toString shows everything the view received, in
     * order.
     */
    private final List<String> shown = new ArrayList<>();
    private PublishSubject<String> source;
    private BasePresenter<List<String>> presenter;

    @Before
    public void setUp() {
        BaseApplication.init(RuntimeEnvironment.getApplication());
        presenter = new BasePresenter<>();
        // Called with null, as for a screen created without saved state, before any request is
        // registered.
        presenter.create(null);
    }

    private void register(boolean latest) {
        // A new subject for every registration. The factory lambda reads this field when it runs,
        // so start(1) subscribes to the most recent source.
        source = PublishSubject.create();
        if (latest) {
            // ErrorMapper turns a stream error into the ResponeThrowable whose code the error
            // callback prints. For example, UnknownHostException becomes "error 1002".
            presenter.registerLatestRequest(1, () -> source.onErrorResumeNext(new ErrorMapper<>()),
                    (view, data) -> view.add(data), (view, error) -> view.add("error " + error.code));
        } else {
            presenter.registerRequest(1, () -> source.onErrorResumeNext(new ErrorMapper<>()),
                    (view, data) -> view.add(data), (view, error) -> view.add("error " + error.code));
        }
    }

    @Test
    public void resultWaitsForTheViewAndIsDeliveredOnce() {
        register(false);
        presenter.start(1);
        source.onNext("quote");
        // No view is attached yet, so the result is held rather than shown.
        assertTrue(shown.isEmpty());
        presenter.takeView(shown);
        assertEquals("[quote]", shown.toString());
        presenter.dropView();
        // Reattaching does not repeat the plain request's result: it is delivered once.
        presenter.takeView(shown);
        assertEquals("[quote]", shown.toString());
    }

    @Test
    public void latestResultIsDeliveredToEachNewView() {
        register(true);
        presenter.start(1);
        presenter.takeView(shown);
        source.onNext("a");
        source.onNext("b");
        presenter.dropView();
        List<String> recreated = new ArrayList<>();
        presenter.takeView(recreated);
        assertEquals("[a, b]", shown.toString());
        // The first view saw both values. The recreated view receives only the last one, b.
        assertEquals("[b]", recreated.toString());
    }

    @Test
    public void errorsArriveAsResponseCodesAndStoppedRequestsDeliverNothing() {
        register(false);
        presenter.start(1);
        presenter.takeView(shown);
        source.onError(new UnknownHostException());
        assertEquals("[error 1002]", shown.toString());

        register(true);
        presenter.start(1);
        // After stopRequest(1), the value pushed on the new source never reaches the view, which
        // still holds only the earlier error.
        presenter.stopRequest(1);
        source.onNext("late");
        assertEquals("[error 1002]", shown.toString());
    }

    @Test
    public void holderKeepsThePresenterAcrossRecreationOnly() {
        PresenterFactory<BasePresenter> factory = BasePresenter::new;
        PresenterHolder<BasePresenter> first = new PresenterHolder<>(factory);
        BasePresenter kept = first.getPresenter();
        Bundle state = first.saveState();
        // destroy(false) keeps the presenter so that a holder restoring this Bundle gets the same
        // instance back.
        first.destroy(false);

        PresenterHolder<BasePresenter> recreated = new PresenterHolder<>(factory);
        recreated.restoreState(state);
        assertSame(kept, recreated.getPresenter());
        // destroy(true) discards it, so the same Bundle no longer finds it and the factory builds
        // a new presenter.
        recreated.destroy(true);

        PresenterHolder<BasePresenter> afterFinish = new PresenterHolder<>(factory);
        afterFinish.restoreState(state);
        assertNotSame(kept, afterFinish.getPresenter());
    }
}
