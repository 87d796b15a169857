package com.bramevan.library.factory;

import com.bramevan.library.presenter.BasePresenter;

/**
 * Creates the presenter a view works with.
 */
public interface PresenterFactory<P extends BasePresenter> {
    P createPresenter();
}
