/*
 * Builds a GET query for a paged code listing, or from a caller-supplied key/value list when one
 * is given. The response text passes through StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.tool.StringUtils;

import java.util.List;

public class CodeListRequest extends BaseRequest {

    private String code;
    private int page;
    private List<KeyValueData> params;

    public CodeListRequest(int requestId, String cd, int index, List<KeyValueData> data) {
        requestID = requestId;
        code = cd;
        page = index;
        params = data;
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
        // With no list, the fixed form sends code and page with a page size of 20.
        if (params == null) {
            param.append("code").append("=").append(code).append("&")
                    .append("page").append("=").append(page).append("&")
                    .append("pagesize").append("=").append(20);
        } else {
            for (KeyValueData entry : params) {
                param.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
            // Each pair is written with a leading "&", so the first character is dropped: pairs
            // (a,1),(b,2) give "a=1&b=2", and an empty list gives "".
            return param.toString().length() > 0 ? param.toString().substring(1) : "";
        }
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return StringUtils.decode(tempData);
    }
}
