/*
 * Sends an arbitrary list of key/value pairs as a GET query or a POST body, chosen by the post
 * flag, and decodes the response with StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.tool.StringUtils;

import java.util.List;

public class KeyValueListRequest extends BaseRequest {

    private List<KeyValueData> params;
    private boolean post;

    public KeyValueListRequest(int requestId, List<KeyValueData> data, boolean post) {
        requestID = requestId;
        this.params = data;
        this.post = post;
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        return post ? "POST" : "GET";
    }

    @Override
    public String getRequestData() {
        StringBuffer param = new StringBuffer();
        // params must be non-null, because the enhanced for loop throws NullPointerException on
        // null. An empty list yields "" after the leading-ampersand trim below.
        for (KeyValueData entry : params) {
            param.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        return param.toString().length() > 0 ? param.toString().substring(1) : "";
    }

    @Override
    public Object getData() throws Exception {
        return StringUtils.decode(tempData);
    }


}
