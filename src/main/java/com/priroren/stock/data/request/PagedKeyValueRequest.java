/*
 * A GET with no extra header fields whose query is built from the stock's inner code, the page
 * number and optional extra pairs; the reply goes through StringUtils.decode before the caller
 * reads it. The request's state is fixed by the constructor, so each page needs its own instance.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.tool.StringUtils;

import java.util.List;

/**
 * A GET for one page of a stock's list (news, notices): code=INNERCODE&page=N, followed by any
 * further key=value pairs as given.
 */
public class PagedKeyValueRequest extends BaseRequest {

    private String innerCode;

    private int page;

    private List<KeyValueData> keyValues;

    public PagedKeyValueRequest(int requestID, String innerCode, int page, List<KeyValueData> keyValues) {
        this.requestID = requestID;
        this.innerCode = innerCode;
        this.page = page;
        this.keyValues = keyValues;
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
        StringBuilder query = new StringBuilder();
        // Only the inner code goes through getString: innerCode "A 1" with page 2 gives
        // code=A+1&page=2.
        query.append("code").append("=").append(getString(innerCode))
                .append("&").append("page").append("=").append(page);
        // A null list adds nothing. Each pair is appended with its key and value as given, without
        // getString, so one pair sort=desc turns the example above into code=A+1&page=2&sort=desc.
        if (keyValues != null) {
            for (KeyValueData data : keyValues) {
                query.append("&").append(data.getKey()).append("=").append(data.getValue());
            }
        }
        return query.toString();
    }

    @Override
    public Object getData() throws Exception {
        return StringUtils.decode(tempData);
    }
}
