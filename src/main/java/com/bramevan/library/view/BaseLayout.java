/*
 * A FrameLayout base that ties a presenter to the view's window attachment rather than to a
 * fragment. The holder attaches the view when it joins a window and detaches and destroys it on
 * leaving one, and the holder's state travels inside the view's own saved state. getActivity walks
 * the context's wrapper chain so that the configuration check in onDetachedFromWindow can reach
 * the hosting activity.
 */
package com.bramevan.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bramevan.library.presenter.BasePresenter;
import com.bramevan.library.factory.PresenterFactory;
import com.bramevan.library.factory.PresenterHelper;

public class BaseLayout<P extends BasePresenter> extends FrameLayout {

    /**
     * Built during field initialization, so getClass() already names the concrete subclass when
     * the factory is created.
     */
    private PresenterHolder<P> presenterHolder =
            new PresenterHolder<>(PresenterHelper.<P>createFactory(getClass()));

    protected BaseLayout() {
        super(null);
    }

    public BaseLayout(Context context) {
        super(context);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PresenterFactory<P> getPresenterFactory() {
        return presenterHolder.getPresenterFactory();
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterHolder.setPresenterFactory(presenterFactory);
    }

    public P getPresenter() {
        return presenterHolder.getPresenter();
    }

    public Activity getActivity() {
        Context context = getContext();

        // Stops at the first Activity in the chain of base contexts, or at a context that is not a
        // wrapper; for example, a themed wrapper around an activity yields that activity after one
        // step.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        if (!(context instanceof Activity)) {
            throw new IllegalStateException("Expected an activity context, got " + context.getClass()
                    .getSimpleName());
        }

        return (Activity) context;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle savedState = new Bundle();
        savedState.putBundle("presenter_state", presenterHolder.saveState());
        savedState.putParcelable("parent_state", super.onSaveInstanceState());
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast and both keys rely on the state being the Bundle built by onSaveInstanceState
        // above.
        Bundle savedState = (Bundle) state;
        super.onRestoreInstanceState(savedState.getParcelable("parent_state"));
        presenterHolder.restoreState(savedState.getBundle("presenter_state"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        presenterHolder.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenterHolder.detachView();
        presenterHolder.destroy(!getActivity().isChangingConfigurations());
    }
}
