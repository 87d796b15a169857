/*
 * A dialog fragment base that keeps a presenter in a PresenterHolder built from the subclass's
 * runtime class and drives it from the fragment lifecycle. State is restored in onCreate and saved
 * under the same key, the view is attached on resume and detached on pause, and the holder is
 * destroyed in onDestroy. On its first resume it also looks for an enclosing PresenterHost,
 * preferring the parent fragment over the activity, and hands it to attachHost.
 */
package com.bramevan.library.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import butterknife.Unbinder;

import com.bramevan.library.presenter.BasePresenter;
import com.bramevan.library.factory.PresenterHelper;

public abstract class BaseDialogFragment<P extends BasePresenter> extends DialogFragment {

    private PresenterHolder<P> presenterHolder;

    private PresenterHost host = null;

    protected Unbinder unbinder;

    public BaseDialogFragment() {
        presenterHolder = new PresenterHolder<>(PresenterHelper.createFactory(getClass()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            presenterHolder.restoreState(savedInstanceState.getBundle("presenter_state"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBundle("presenter_state", presenterHolder.saveState());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterHolder.attachView(this);

        // If neither the parent fragment nor the activity implements PresenterHost, attachHost
        // receives null and the lookup runs again on each later resume.
        if (host == null) {
            if (getParentFragment() instanceof PresenterHost) {
                host = (PresenterHost) getParentFragment();
            } else if (getActivity() instanceof PresenterHost) {
                host = (PresenterHost) getActivity();
            }
            attachHost(host);
        }
    }

    protected void attachHost(PresenterHost host) {

    }

    @Override
    public void onPause() {
        super.onPause();
        presenterHolder.detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenterHolder.destroy(!getActivity().isChangingConfigurations());

        if (host != null) {
            host = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    public interface PresenterHost {

    }
}
