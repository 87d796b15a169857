/*
 * Presenter that keeps a RequestContext, fills it with client and session fields before starting a
 * request, and keeps it across state saves in a Bundle.
 */
package com.teldavan.library.base;

import android.os.Bundle;

import com.teldavan.library.UserSession;
import com.teldavan.library.network.RequestContext;
import com.bramevan.library.presenter.BasePresenter;
import com.bramevan.library.BaseApplication;
import com.bramevan.library.utils.AppInfoUtils;

public class RequestPresenter<P> extends BasePresenter<P> {

    private static final String REQUEST_KEY = RequestPresenter.class.getName() + "#request";

    protected RequestContext requestContext = new RequestContext();

    public void initRequest(RequestContext requestContext) {
        this.requestContext = requestContext;
        // The fields are filled before start, so the request started under getRequestID already
        // carries the pack type, the version, the user token and the value passed to setS.
        this.requestContext.setPackType("601");
        this.requestContext.setVersion("1.2.2");
        this.requestContext.setUserToken(UserSession.getUserToken());
        this.requestContext.setS(AppInfoUtils.getSParam(BaseApplication.getAppContext()));
        start(this.requestContext.getRequestID());
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        if (state != null) {
            // If the Bundle has no entry under REQUEST_KEY, getSerializable returns null and
            // requestContext becomes null.
            requestContext = (RequestContext) state.getSerializable(REQUEST_KEY);
        }
    }

    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
        state.putSerializable(REQUEST_KEY, requestContext);
    }
}
