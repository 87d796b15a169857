/*
 * Builds GET or POST parameter strings for stock lists and related pages, choosing the parameter
 * set by request id. Nine constructors fill overlapping subsets of fields, and each branch of
 * getRequestData reads only some of them, so an id must be paired with a constructor that sets
 * what its branch sends. Every branch except id 400 includes the current token via getString. An
 * id with no branch of its own falls to a default page query, and responses go through
 * StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

public class StockListRequest extends BaseRequest{
    private String relationId;
    private String lastId;
    private String extra;
    private String content;
    private int pageIndex;
    private int status;
    private int from;
    private int dir;
    private int pageSize;

    /**
     * status is sent as status by id 161 and as type by id 300.
     */
    public StockListRequest(int requestId, int index, int st) {
        requestID = requestId;
        pageIndex = index;
        status = st;
    }

    /**
     * Sets the same fields as the next constructor, with the String first. from goes out as from
     * for id 59, as mt for id 273 and as type for id 303.
     */
    public StockListRequest(int requestId, String rId, int index, int mt) {
        requestID = requestId;
        relationId = rId;
        pageIndex = index;
        from = mt;
    }

    public StockListRequest(int requestId, int mt, String rId, int index) {
        requestID = requestId;
        relationId = rId;
        pageIndex = index;
        from = mt;
    }

    public StockListRequest(int requestId, int index) {
        requestID = requestId;
        pageIndex = index;
    }

    /**
     * Only id 400 reads dir and pageSize. It is the one branch that sends the caller's page size
     * and no token.
     */
    public StockListRequest(int requestId, int order, int index, int ps) {
        requestID = requestId;
        dir = order;
        pageIndex = index;
        pageSize = ps;
    }

    /**
     * lastId is sent under different keys: lastID for id 59, mt for id 274 and innercode for id
     * 402.
     */
    public StockListRequest(int requestId, String id, String rId) {
        requestID = requestId;
        lastId = id;
        relationId = rId;
    }

    /**
     * Fits id 59, which needs lastId, relationId and from together.
     */
    public StockListRequest(int requestId, String id, String rId, int mt) {
        requestID = requestId;
        lastId = id;
        relationId = rId;
        from = mt;
    }

    public StockListRequest(int requestId, String rId) {
        requestID = requestId;
        relationId = rId;
    }

    /**
     * Used by id 60, the only POST request, which sends idc as content.
     */
    public StockListRequest(int requestId, String rId, String ct, String idc) {
        requestID = requestId;
        relationId = rId;
        extra = ct;
        content = idc;
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        // Only id 60 is posted; all other ids, including unmatched ones, use GET.
        return requestID == 60 ? "POST" : "GET";
    }

    @Override
    public String getRequestData() {
        StringBuffer param = new StringBuffer();
        // Id 59 combines relationid, lastID and from with a fixed page size of 20 sent as text.
        if (requestID == 59) {
            param.append("usertoken").append("=").append(getString(UserManager.getToken())).append("&")
                    .append("relationid").append("=").append(relationId).append("&")
                    .append("lastID").append("=").append(lastId).append("&")
                    .append("pageSize").append("=").append("20").append("&")
                    .append("from").append("=").append(from);
        } else if (requestID == 60) {
            param.append("usertoken").append("=").append(getString(UserManager.getToken())).append("&")
                    .append("relationid").append("=").append(relationId).append("&")
                    .append("content").append("=").append(getString(content));
        } else if (requestID == 34) {
            // Ids 34 and 161 use the same page shape, with 161 adding status.
            param.append("usertoken").append("=").append(getString(UserManager.getToken())).append("&")
                    .append("page").append("=").append(pageIndex).append("&")
                    .append("pageSize").append("=").append("20");
        } else if (requestID == 161) {
            param.append("usertoken").append("=").append(getString(UserManager.getToken())).append("&")
                    .append("status").append("=").append(status).append("&")
                    .append("page").append("=").append(pageIndex).append("&")
                    .append("pageSize").append("=").append("20");
        } else if (requestID == 163) {
            // Id 163 sends only relationid with the token.
            param.append("usertoken").append("=").append(getString(UserManager.getToken())).append("&")
                    .append("relationid").append("=").append(relationId);
        } else if (requestID == 274) {
            param.append("usertoken").append("=").append(getString(UserManager.getToken())).append("&")
                    .append("relationid").append("=").append(relationId).append("&")
                    .append("mt").append("=").append(lastId);
        } else if (requestID == 164 || requestID == 275) {
            // Ids 164 and 275 send relationId under the plain key id.
            param.append("usertoken").append("=").append(getString(UserManager.getToken())).append("&")
                    .append("id").append("=").append(relationId);
        } else if (requestID == 35 ||
                requestID == 271 ||
                requestID == 272) {
            // Ids 35, 271 and 272 use index and size instead of page and pageSize.
            param.append("usertoken").append("=").append(getString(UserManager.getToken())).append("&")
                    .append("index").append("=").append(pageIndex).append("&")
                    .append("size").append("=").append("20");
        } else if (requestID == 273) {
            param.append("usertoken").append("=").append(getString(UserManager.getToken())).append("&")
                    .append("index").append("=").append(pageIndex).append("&")
                    .append("size").append("=").append("20").append("&")
                    .append("relationID").append("=").append(relationId).append("&")
                    .append("mt").append("=").append(from);
        } else if (requestID == 258 || requestID == 259 || requestID == 398) {
            // Ids 258, 259 and 398 send only the token and index.
            param.append("usertoken").append("=").append(getString(UserManager.getToken())).append("&")
                    .append("index").append("=").append(pageIndex);
        } else if (requestID == 300) {
            // Id 300 sends the status field under the key type.
            param.append("usertoken").append("=").append(getString(UserManager.getToken())).append("&")
                    .append("index").append("=").append(pageIndex).append("&")
                    .append("type").append("=").append(status);
        } else if (requestID == 303) {
            // Id 303 sends relationId as userID.
            param.append("usertoken").append("=").append(getString(UserManager.getToken())).append("&")
                    .append("userID").append("=").append(relationId).append("&")
                    .append("size").append("=").append("20").append("&")
                    .append("index").append("=").append(pageIndex).append("&")
                    .append("type").append("=").append(from);
        } else if (requestID == 400) {
            // Example: dir 1, page 2, pageSize 30 gives "dir=1&page=2&pagesize=30".
            param.append("dir").append("=").append(dir).append("&")
                    .append("page").append("=").append(pageIndex).append("&")
                    .append("pagesize").append("=").append(pageSize);
        } else if (requestID == 402) {
            // Id 402 sends lastId as innercode and relationId as market.
            param.append("innercode").append("=").append(lastId).append("&")
                    .append("market").append("=").append(relationId).append("&")
                    .append("usertoken").append("=").append(getString(UserManager.getToken()));
        }else {
            // Default: any id without a branch gets page and pageSize 20 with the token.
            param.append("usertoken").append("=").append(getString(UserManager.getToken())).append("&")
                    .append("page").append("=").append(pageIndex).append("&")
                    .append("pageSize").append("=").append("20");
        }
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return StringUtils.decode(tempData);
    }
}
