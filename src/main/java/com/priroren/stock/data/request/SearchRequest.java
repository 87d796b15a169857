/*
 * Sends a search keyword as a single q parameter on a GET request and decodes the response with
 * StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.tool.StringUtils;

public class SearchRequest extends BaseRequest {

    private String keyword;

    public SearchRequest(int requestId, String search) {
        requestID = requestId;
        keyword = search;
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
        // The keyword passes through getString before being appended, and no other parameter is
        // sent.
        param.append("q").append("=").append(getString(keyword));
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return StringUtils.decode(tempData);
    }
}
