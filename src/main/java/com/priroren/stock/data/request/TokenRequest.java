/*
 * Sends the current login token as the usertoken parameter on a GET request, but only for request
 * id 80; every other id produces an empty query. Responses go through StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

public class TokenRequest extends BaseRequest {

    public TokenRequest(int requestId) {
        requestID = requestId;
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public String getRequestData() {
        StringBuffer param = new StringBuffer();
        // The token is read on each call, so a change in the logged-in user is picked up without
        // rebuilding the request.
        String token = UserManager.getToken();
        if (requestID == 80) {
            param.append("usertoken").append("=").append(getString(token));
        }
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return StringUtils.decode(tempData);
    }
}
