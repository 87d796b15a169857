/*
 * Builds requests for relations and related lists keyed by request id. Most ids produce a GET
 * query carrying the current token, while id 177 produces a POST JSON body. Each branch reads only
 * the fields set by a matching constructor. Any id without its own branch falls to a paged default
 * with a page size of 50, so the result is non-empty except on the JSON failure path. Responses
 * pass through StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

import org.json.JSONObject;

public class RelationRequest extends BaseRequest {
    private String id;
    private int pageIndex;
    private int type;
    private String op;
    private String relationId;

    public RelationRequest(int requestId, String uId) {
        requestID = requestId;
        id = uId;
    }

    /**
     * The int argument is stored in type, and id 98 sends it as source.
     */
    public RelationRequest(int requestId, String uId, int page) {
        requestID = requestId;
        id = uId;
        type = page;
    }

    /**
     * Mind the order: the first int goes to type and the second to pageIndex.
     */
    public RelationRequest(int requestId, int page, int index) {
        requestID = requestId;
        pageIndex = index;
        type = page;
    }

    public RelationRequest(int requestId, int index) {
        requestID = requestId;
        pageIndex = index;
    }

    /**
     * Used by id 61, the only branch that reads relationId.
     */
    public RelationRequest(int requestId, String rId, int page, int index) {
        requestID = requestId;
        relationId = rId;
        type = page;
        pageIndex = index;
    }

    /**
     * Used by ids 46, 181, 182, 183 and 209, which send op and send the id field as relationID.
     */
    public RelationRequest(int requestId, String operate, String rId) {
        requestID = requestId;
        op = operate;
        id = rId;
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        // POST pairs with the JSON body built for id 177.
        return requestID == 177 ? "POST" : "GET";
    }

    @Override
    public String getRequestData() {
        StringBuffer param = new StringBuffer();
        String token = UserManager.getToken();
        if (requestID == 46 ||
                requestID == 181 ||
                requestID == 182 ||
                requestID == 183 ||
                requestID == 209) {
            param.append("usertoken").append("=").append(token).append("&")
                    .append("op").append("=").append(op).append("&")
                    .append("relationID").append("=").append(id);
        } else if (requestID == 61) {
            // Ids 61 and 180 page with index and size, with size fixed at 30.
            param.append("usertoken").append("=").append(token).append("&")
                    .append("relationID").append("=").append(relationId).append("&")
                    .append("type").append("=").append(type).append("&")
                    .append("index").append("=").append(pageIndex).append("&")
                    .append("size").append("=").append(30);
        } else if (requestID == 180) {
            param.append("usertoken").append("=").append(token).append("&")
                    .append("type").append("=").append(type).append("&")
                    .append("index").append("=").append(pageIndex).append("&")
                    .append("size").append("=").append(30);
        } else if (requestID == 68) {
            // Id 68 sends only the token and the id field as relationID.
            param.append("usertoken").append("=").append(token).append("&")
                    .append("relationID").append("=").append(id);
        } else if (requestID == 98) {
            param.append("usertoken").append("=").append(token).append("&")
                    .append("ids").append("=").append(id).append("&")
                    .append("source").append("=").append(type);
        } else if (requestID == 178) {
            // Id 178 uses page and pagesize 20 instead.
            param.append("usertoken").append("=").append(token).append("&")
                    .append("page").append("=").append(pageIndex).append("&")
                    .append("pagesize").append("=").append(20);
        } else if (requestID == 177) {
            // This request posts a JSON body; on failure an empty body is sent
            JSONObject postData = new JSONObject();
            try {
                postData.put("usertoken", token);
                // The JSON body carries the id field under the key m.
                postData.put("m", id);
                return postData.toString();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            // Default: type and page come from the fields, with pagesize 50.
            param.append("usertoken").append("=").append(token).append("&")
                    .append("type").append("=").append(type).append("&")
                    .append("page").append("=").append(pageIndex).append("&")
                    .append("pagesize").append("=").append(50);
        }
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return StringUtils.decode(tempData);
    }
}
