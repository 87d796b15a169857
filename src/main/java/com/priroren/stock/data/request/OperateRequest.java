/*
 * Builds query strings for stock operations and lookups keyed by request id, using POST only for
 * id 47 and GET otherwise. Each constructor fills a different subset of fields, and each branch of
 * getRequestData reads only the fields it needs, so a request id must be paired with a constructor
 * that sets them. Unmatched ids give an empty string, and responses go through StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

public class OperateRequest extends BaseRequest {


    private String userId;
    private String code;
    private int auto;
    private int derType;
    private int date;
    private int page;
    private int sort;
    private int riseFall;
    private String market;
    private int isHkReal;

    /**
     * Used by ids 32, 212 and 276. For id 276 the uId value is sent as market and ato as ishkreal.
     */
    public OperateRequest(int requestId, String uId, int ato) {
        requestID = requestId;
        userId = uId;
        auto = ato;
    }

    public OperateRequest(int requestId, String cd) {
        requestID = requestId;
        code = cd;
    }

    /**
     * Used by id 277, which sends the market and isHkReal fields directly.
     */
    public OperateRequest(int requestId, String cd, String mk, int real) {
        requestID = requestId;
        code = cd;
        market = mk;
        isHkReal = real;
    }

    /**
     * Used by id 153, where ato goes out as the type parameter and d2 as risefall.
     */
    public OperateRequest(int requestId, String cd, int ato, int der, int d, int p, int s, int d2) {
        requestID = requestId;
        code = cd;
        auto = ato;
        derType = der;
        date = d;
        page = p;
        sort = s;
        riseFall = d2;
    }

    public OperateRequest(int requestId) {
        requestID = requestId;
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        return requestID == 47 ? "POST" : "GET";
    }

    @Override
    public String getRequestData() {
        StringBuffer param = new StringBuffer();
        // Ids 30, 31, 95 and 96 share one shape and differ only in the op value, 0 through 3.
        if (requestID == 30) {
            param.append("usertoken").append("=").append(UserManager.getToken()).append("&")
                    .append("code").append("=").append(code).append("&")
                    .append("op").append("=").append("0");
        } else if (requestID == 31) {
            param.append("usertoken").append("=").append(UserManager.getToken()).append("&")
                    .append("code").append("=").append(code).append("&")
                    .append("op").append("=").append("1");
        } else if (requestID == 95) {
            param.append("usertoken").append("=").append(UserManager.getToken()).append("&")
                    .append("code").append("=").append(code).append("&")
                    .append("op").append("=").append("2");
        } else if (requestID == 96) {
            param.append("usertoken").append("=").append(UserManager.getToken()).append("&")
                    .append("code").append("=").append(code).append("&")
                    .append("op").append("=").append("3");
        } else if (requestID == 32) {
            // The token is sent when the id is the current user's or auto is not 1, so only auto 1
            // with another user's id sends userid. Example: auto 1 and a userId "x" that is not
            // current gives "userid=x&auto=1".
            if (UserManager.isCurrentUser(userId) || auto != 1) {
                param.append("usertoken").append("=").append(UserManager.getToken());
            } else {
                param.append("userid").append("=").append(userId);
            }
            param.append("&").append("auto").append("=").append(auto);
        } else if (requestID == 212) {
            // Unlike id 32, here any nonzero auto sends userid, and the token goes through
            // getString.
            if (auto == 0) {
                param.append("usertoken").append("=").append(getString(UserManager.getToken()));
            } else {
                param.append("userid").append("=").append(userId);
            }
        } else if (requestID == 47) {
            // Id 47 is the only POST branch, sending the code field under the key codes.
            param.append("codes").append("=").append(code);
        } else if (requestID == 70) {
            param.append("usertoken").append("=").append(UserManager.getToken());
        } else if (requestID == 151) {
            // Id 151 sends the code field under the key purchasecode.
            param.append("purchasecode").append("=").append(code);
        } else if (requestID == 189 || requestID == 190) {
            param.append("code").append("=").append(code);
        } else if (requestID == 153) {
            param.append("code").append("=").append(code).append("&")
                    .append("type").append("=").append(auto).append("&")
                    .append("dertype").append("=").append(derType).append("&")
                    .append("date").append("=").append(date).append("&")
                    .append("page").append("=").append(page).append("&")
                    .append("sort").append("=").append(sort).append("&")
                    .append("risefall").append("=").append(riseFall);
        }else if (requestID == 276) {
            param.append("usertoken").append("=").append(getString(UserManager.getToken())).append("&")
                    .append("market").append("=").append(userId).append("&")
                    .append("ishkreal").append("=").append(auto);
        }else if (requestID == 277) {
            param.append("codes").append("=").append(code).append("&")
                    .append("market").append("=").append(market).append("&")
                    .append("ishkreal").append("=").append(isHkReal);
        }else if (requestID == 458) {
            // Same token-only body as id 70. Unlike ids 212 and 276, these branches pass the token
            // without getString.
            param.append("usertoken").append("=").append(UserManager.getToken());
        }
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return StringUtils.decode(tempData);
    }
}
