/*
 * Builds GET query strings for comment-related calls, picking the parameter set by request id and
 * filling it from whichever constructor set the fields. Fields a constructor left unset go out as
 * null or 0. The login token is read once per call, and any id without a branch yields an empty
 * string. Responses go through StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

public class CommentRequest extends BaseRequest {
    private String cid;
    private int page;
    private String cseId;
    private String sign;
    private String type;
    private int value;
    private String selfId;

    public CommentRequest(int requestId) {
        requestID = requestId;
    }

    public CommentRequest(int requestId, int index) {
        requestID = requestId;
        page = index;
    }

    /**
     * cid is reused: ids 79 and 99 send it as userId, and id 84 sends it as cid.
     */
    public CommentRequest(int requestId, String cmtId) {
        requestID = requestId;
        this.cid = cmtId;
    }

    /**
     * The date argument is stored in type and sent as the type parameter for ids 413 and 414.
     */
    public CommentRequest(int requestId, String id, String date) {
        requestID = requestId;
        this.cseId = id;
        type = date;
    }

    public CommentRequest(int requestId, String id, int index) {
        requestID = requestId;
        this.cseId = id;
        value = index;
    }

    public CommentRequest(int requestId, String id, String sg, String sf) {
        requestID = requestId;
        cseId = id;
        sign = sg;
        selfId = sf;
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
        String token = UserManager.getToken();
        if (requestID == 79 || requestID == 99) {
            // A non-empty cid lists that user's entries by userId. Otherwise the current user's
            // token is sent, so the same ids serve both cases.
            if (!StringUtils.isEmpty(cid)) {
                param.append("userId").append("=").append(cid).append("&")
                        .append("page").append("=").append(page).append("&")
                        .append("pagesize").append("=").append(20);
            } else {
                param.append("usertoken").append("=").append(getString(token)).append("&")
                        .append("page").append("=").append(page).append("&")
                        .append("pagesize").append("=").append(20);
            }
        } else if (requestID == 84) {
            param.append("usertoken").append("=").append(getString(token)).append("&")
                    .append("cid").append("=").append(cid);
        } else if (requestID == 85) {
            // Id 85 sends a fixed topn of 30 along with sign and selfid from the four-argument
            // constructor.
            param.append("cseid").append("=").append(cseId).append("&")
                    .append("topn").append("=").append(30).append("&")
                    .append("sign").append("=").append(sign).append("&")
                    .append("selfid").append("=").append(selfId).append("&")
                    .append("usertoken").append("=").append(getString(token));
        } else if (requestID == 78 || requestID == 411) {
            // Ids 78 and 411 need only the token.
            param.append("usertoken").append("=").append(getString(token));
        } else if (requestID == 412) {
            // Id 412 pages with the key "size" rather than "pagesize", still fixed at 20.
            param.append("usertoken").append("=").append(getString(token)).append("&")
                    .append("page").append("=").append(page).append("&")
                    .append("size").append("=").append(20);
        } else if (requestID == 413 || requestID == 414) {
            param.append("usertoken").append("=").append(getString(token)).append("&")
                    .append("cseID").append("=").append(cseId).append("&")
                    .append("type").append("=").append(type);
        }
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return StringUtils.decode(tempData);
    }
}
