/*
 * A fragment base that combines a presenter holder, a cached root view bound with ButterKnife, an
 * optional tips helper and registration on the RxBus between onStart and onDestroy. Subclasses
 * supply the layout id and fill their views in initViews, which onViewCreated calls with the
 * cached root. The presenter is restored in onCreate, attached on resume, detached on pause and
 * destroyed in onDestroy.
 */
package com.bramevan.library.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bramevan.library.presenter.BasePresenter;
import com.bramevan.library.factory.PresenterHelper;
import com.bramevan.library.rxjava.event.RxBus;
import com.bramevan.library.widget.tips.Tips;
import com.bramevan.library.widget.tips.ViewTips;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class RxBaseFragment<P extends BasePresenter> extends RxFragment {

    private PresenterHolder<P> presenterHolder;

    private View rootView;

    private Unbinder unbinder;

    private Tips tips;

    public RxBaseFragment() {
        presenterHolder = new PresenterHolder<>(PresenterHelper.createFactory(getClass()));
    }

    protected abstract void initViews(View rootView);

    protected abstract int getLayoutId();

    protected abstract void initData();

    @Override
    public void onStart() {
        super.onStart();
        RxBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated only once per fragment instance, and later calls return the same
        // view objects.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
        }
        //缓存的rootView需要判断是否已经被加过parent
        //如果有parent需要从parent删除 要不然会发生这个rootView已经 -包含父级-布局异常
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public void initTips(View view) {
        // Creates the tips helper at most once; a null view or a second call keeps the existing
        // one.
        if (view != null && tips == null) {
            tips = new ViewTips(getContext(), view);
        }
    }

    public Tips getTips() {
        return tips;
    }

    public P getPresenter() {
        return presenterHolder.getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when getPresenter() returns null, leaving in place a presenter the holder
        // already has.
        if (savedInstanceState != null && getPresenter() == null) {
            presenterHolder.restoreState(savedInstanceState.getBundle("fragment_presenter_state"));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate; it differs from the key used by the dialog
        // and layout bases.
        outState.putBundle("fragment_presenter_state", presenterHolder.saveState());
    }


    @Override
    public void onResume() {
        super.onResume();
        presenterHolder.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterHolder.detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is kept only for the fragment that replaces this one after a configuration
        // change; a fragment removed while its activity stays destroys it, as a finishing one does.
        presenterHolder.destroy(!getActivity().isChangingConfigurations());
        unbinder.unbind();
        RxBus.getInstance().unregister(this);
    }

}
