/*
 * Builds GET query strings for ranking lists selected by request id. User identity is taken from
 * UserManager at call time, and the remaining values come from whichever constructor was used.
 * Most branches fix topn at 20, ids without a branch give an empty string, and responses pass
 * through StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

public class RankRequest extends BaseRequest {
    private int pageSize;
    private int type;
    private int page;
    private String mtrade;
    private String wr;
    private String ranked;
    private String avgHoldingDay;
    private String sign;
    private String innerCode;

    public RankRequest(int requestId) {
        requestID = requestId;
    }

    /**
     * Used by id 97, where count must be 3 or it is replaced by 6.
     */
    public RankRequest(int requestId, int count) {
        requestID = requestId;
        pageSize = count;
    }

    /**
     * Used by id 49, which sends type and sign.
     */
    public RankRequest(int requestId, int mt, String sn) {
        requestID = requestId;
        type = mt;
        sign = sn;
    }

    /**
     * Used by id 69, which adds the ranked value and takes uid from the logged-in user rather than
     * from an argument.
     */
    public RankRequest(int requestId, int mt, String sn, String rank) {
        requestID = requestId;
        type = mt;
        sign = sn;
        ranked = rank;
    }

    /**
     * Used by id 58, which sends the three strings as mtrade, wr and avgholdingday.
     */
    public RankRequest(int requestId, String sn, String mt, String w, String avgd) {
        requestID = requestId;
        sign = sn;
        mtrade = mt;
        wr = w;
        avgHoldingDay = avgd;
    }

    /**
     * Used by id 138, which sends innercode, page and the caller's page size.
     */
    public RankRequest(int requestId, String iCode, int index, int size) {
        requestID = requestId;
        innerCode = iCode;
        page = index;
        pageSize = size;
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
        if (requestID == 49) {
            param.append("type").append("=").append(type).append("&")
                    .append("topn").append("=").append(20).append("&")
                    .append("sign").append("=").append(sign);
        } else if (requestID == 69) {
            param.append("uid").append("=").append(UserManager.getUserId()).append("&")
                    .append("topn").append("=").append(20).append("&")
                    .append("sign").append("=").append(sign).append("&")
                    .append("ranked").append("=").append(ranked);
        } else if (requestID == 48) {
            // When no user is logged in, id 48 sends an empty query.
            if (UserManager.isLoggedIn()) {
                param.append("uid").append("=").append(getString(UserManager.getUserId()));
            }
        } else if (requestID == 57) {
            // Here uid is sent without getString, unlike id 48.
            String uid = UserManager.getUserId();
            // Sign is fixed at 0 here instead of using the field, and the device model is sent as
            // mobile.
            param.append("topn").append("=").append(20).append("&")
                    .append("sign").append("=").append(0).append("&")
                    .append("uid").append("=").append(uid).append("&")
                    .append("mobile").append("=").append(getString(DeviceInfo.deviceModel));
        } else if (requestID == 58) {
            param.append("topn").append("=").append(20).append("&")
                    .append("sign").append("=").append(sign).append("&")
                    .append("mtrade").append("=").append(mtrade).append("&")
                    .append("wr").append("=").append(wr).append("&")
                    .append("avgholdingday").append("=").append(avgHoldingDay);
        } else if (requestID == 138) {
            param.append("innercode").append("=").append(innerCode).append("&")
                    .append("page").append("=").append(page).append("&")
                    .append("pagesize").append("=").append(pageSize);
        } else if (requestID == 97) {
            String userToken = UserManager.getToken();
            // Only a count of 3 is kept; anything else falls back to 6
            if (pageSize != 3) {
                // The reassignment writes the field, so later calls on the same object also send
                // 6.
                pageSize = 6;
            }
            param.append("usertoken").append("=").append(userToken).append("&")
                    .append("count").append("=").append(pageSize);
        }
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return StringUtils.decode(tempData);
    }
}
