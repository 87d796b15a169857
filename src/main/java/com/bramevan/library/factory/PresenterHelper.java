package com.bramevan.library.factory;

import com.bramevan.library.presenter.BasePresenter;

/**
 * Builds the presenter factory of a view class from its RequiresPresenter annotation.
 */
public class PresenterHelper {

    /**
     * Returns null for a class without the annotation; the view then has no presenter.
     */
    public static <P extends BasePresenter> PresenterFactory<P> createFactory(Class<?> viewClass) {
        RequiresPresenter annotation = viewClass.getAnnotation(RequiresPresenter.class);
        if (annotation == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        final Class<P> presenterClass = (Class<P>) annotation.value();
        return new PresenterFactory<P>() {
            @Override
            public P createPresenter() {
                try {
                    return presenterClass.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }
}
