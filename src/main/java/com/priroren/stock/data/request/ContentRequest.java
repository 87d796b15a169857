/*
 * A GET with no extra header fields whose query is key= followed by the text URL-encoded as UTF-8,
 * so "a b" is sent as key=a+b; the reply goes through StringUtils.decode before the caller gets
 * it.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.tool.StringUtils;

/**
 * A GET that carries one text, such as a search keyword, as key=TEXT.
 */
public class ContentRequest extends BaseRequest {

    private String content;

    public ContentRequest(int requestID, String content) {
        this.requestID = requestID;
        this.content = content;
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
        // getString turns a null content into "", so the query is then just "key=".
        return "key=" + getString(content);
    }

    @Override
    public Object getData() throws Exception {
        return StringUtils.decode(tempData);
    }
}
