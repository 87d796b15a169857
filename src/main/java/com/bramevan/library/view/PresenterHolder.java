/*
 * Keeps one presenter per view in a static map under a generated id, so a recreated holder can
 * find the same presenter through the id saved in its state. Calls come in order: restoreState
 * before the presenter exists, then getPresenter or attachView, detachView when the view hides,
 * saveState, and destroy. The presenter is removed from the map and destroyed only by
 * destroy(true).
 */
package com.bramevan.library.view;

import android.os.Bundle;

import com.bramevan.library.factory.PresenterFactory;
import com.bramevan.library.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Owns the presenter of one view through the view's lifecycle. The presenter is created on first
 * use, kept while the view is recreated (its id travels in the saved state), attached and detached
 * with the view, and destroyed only when the view goes for good.
 */
public class PresenterHolder<P extends BasePresenter> {

    private static final String PRESENTER_KEY = "presenter";
    private static final String PRESENTER_ID_KEY = "presenter_id";
    /**
     * Shared by all holders in the process; an entry lives until destroy(true) removes it, and is
     * gone after the process restarts.
     */
    private static final Map<String, BasePresenter> kept = new HashMap<>();
    /**
     * Counter plus a random UUID keeps ids distinct even after the counter restarts in a new
     * process.
     */
    private static int nextId;

    private PresenterFactory<P> presenterFactory;
    private P presenter;
    private String presenterId;
    private Bundle bundle;
    private boolean viewAttached;

    public PresenterHolder(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    public PresenterFactory<P> getPresenterFactory() {
        return presenterFactory;
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        if (presenter != null) {
            throw new IllegalArgumentException("setPresenterFactory must be called before the presenter is created");
        }
        this.presenterFactory = presenterFactory;
    }

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        // Without a factory no presenter is ever created and null is returned.
        if (presenterFactory != null) {
            if (presenter == null && bundle != null) {
                String id = bundle.getString(PRESENTER_ID_KEY);
                // The id is found only while the same process still holds the presenter; it is
                // then reused without create, so its running requests keep going.
                if (id != null && kept.containsKey(id)) {
                    presenter = (P) kept.get(id);
                    presenterId = id;
                }
            }
            if (presenter == null) {
                // Reached on first use or after the process was restarted; create gets the saved
                // presenter state, so BasePresenter restarts the requests that were running.
                presenter = presenterFactory.createPresenter();
                presenterId = String.valueOf(++nextId) + "-" + UUID.randomUUID();
                kept.put(presenterId, presenter);
                presenter.create(bundle == null ? null : bundle.getBundle(PRESENTER_KEY));
            }
            // Cleared so the restored state is read just once, on the first call.
            bundle = null;
        }
        return presenter;
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        // Makes sure the presenter exists, so with a factory the state always carries its id and
        // saved state.
        getPresenter();
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.save(presenterState);
            state.putBundle(PRESENTER_KEY, presenterState);
            // The id lets getPresenter after recreation find this same presenter in the map.
            state.putString(PRESENTER_ID_KEY, presenterId);
        }
        return state;
    }

    public void restoreState(Bundle state) {
        // The restored state is read only when the presenter is first built, so setting it later
        // would have no effect.
        if (presenter != null) {
            throw new IllegalArgumentException("restoreState must be called before the presenter is created");
        }
        this.bundle = state;
    }

    @SuppressWarnings("unchecked")
    public void attachView(Object view) {
        getPresenter();
        // A second attachView without detachView in between does nothing.
        if (presenter != null && !viewAttached) {
            presenter.takeView(view);
            viewAttached = true;
        }
    }

    public void detachView() {
        if (presenter != null && viewAttached) {
            presenter.dropView();
            viewAttached = false;
        }
    }

    /**
     * @param isFinal true when the view goes for good; false keeps the presenter for the view that
     *                replaces it
     */
    public void destroy(boolean isFinal) {
        // With isFinal false the presenter stays in the map for the recreated view to look up by
        // its saved id.
        if (presenter != null && isFinal) {
            kept.remove(presenterId);
            presenter.destroy();
            presenter = null;
        }
    }
}
