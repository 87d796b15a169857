/*
 * Builds the POST form body for a block query and returns the raw response through requestSplit
 * rather than the StringUtils.decode used by the other requests. Request id 20000000 selects a
 * code-based parameter set; any other id sends a block range.
 */
package com.priroren.stock.data.request;

public class BlockRequest extends BaseRequest {
    private int block;
    private int sort;
    private int type;
    private int start;
    private int end;
    private String code;

    /**
     * Block-range form. It leaves code null, so pair it with any request id other than 20000000.
     */
    public BlockRequest(int requestId, int blk, int st, int t, int s, int e) {
        requestID = requestId;
        block = blk;
        sort = st;
        type = t;
        start = s;
        end = e;
    }

    /**
     * Code form. Block, start and end stay 0, so it only makes sense with request id 20000000,
     * which selects the code branch.
     */
    public BlockRequest(int requestId, String code, int st, int t) {
        requestID = requestId;
        this.code = code;
        sort = st;
        type = t;
    }

    @Override
    public int headerSize() {
        return 3;
    }

    @Override
    public String getRequestData() {
        StringBuffer param = new StringBuffer();
        if (requestID == 20000000) {
            param.append("code").append("=").append(code).append("&")
                    .append("sort").append("=").append(sort).append("&")
                    .append("type").append("=").append(type);
        } else {
            // Example: block 5, sort 1, type 0, start 0, end 19 gives
            // "block=5&sort=1&type=0&start=0&end=19".
            param.append("block").append("=").append(block).append("&")
                    .append("sort").append("=").append(sort).append("&")
                    .append("type").append("=").append(type).append("&")
                    .append("start").append("=").append(start).append("&")
                    .append("end").append("=").append(end);
        }
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return requestSplit();
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
