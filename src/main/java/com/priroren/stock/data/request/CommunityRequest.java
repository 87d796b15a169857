/*
 * Builds the query string, the HTTP method and the reply decoding for a group of community
 * requests chosen by requestID. Each constructor fills only the fields that certain request IDs
 * read. getRequestData then picks a branch by requestID and appends those fields as key=value
 * pairs joined by "&". Most branches include the current user token from UserManager, which is
 * read each time the query is built, not when the object is constructed. Fields the chosen
 * constructor did not set still go out: a String as the text "null" and an int as 0.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

public class CommunityRequest extends BaseRequest{
    /**
     * Sent as "mid" for requests 37, 39, 89 and 120, and as "bbsid" for request 90. The
     * six-argument paging constructor also stores its fid argument here.
     */
    private String mid;

    /**
     * Sent as "innerCode" for requests 37 and 38, and as "pid" for requests 121 and 140.
     */
    private String innerCode;
    private String title;
    private String content;
    /**
     * Sent as "topn" for requests 38, 40 and 92, always together with sign.
     */
    private String topN;
    private String sign;
    /**
     * Read only by request 37, which sends it as "sid".
     */
    private String sid;
    /**
     * Sent as "fid" for requests 37 and 117.
     */
    private String fid;
    private String relationId;//用户ID
    /**
     * Sent as "id" for requests 39, 89, 120 and 314.
     */
    private String targetId;
    private int size;
    /**
     * Sent as "index". The paging constructors store their page argument here, while the page
     * field below feeds only request 91.
     */
    private int index;
    private int page;
    /**
     * Sent as "pt" for requests 121 and 140, and as "type" for requests 39, 117 and 120.
     */
    private int pageType;
    /**
     * Read only by request 89, which sends it as "op".
     */
    private int op;
    /**
     * Sent as "type" for requests 40 and 92.
     */
    private int sortType;

    /**
     * Fills mid, targetId, sign, pageType and op, which are the fields request 89 sends.
     */
    public CommunityRequest(int requestID,String mid,String targetId,String sign,int pageType,String innerCode,int op) {
        this.requestID = requestID;
        this.mid = mid;
        this.targetId = targetId;
        this.sign = sign;
        this.pageType = pageType;
        this.op = op;
    }

    /**
     * Fills every field request 37 sends except the token, which getRequestData reads later.
     */
    public CommunityRequest(int requestID,String innerCode,String title,String content,String mid,String sid,String fid) {
        this.requestID = requestID;
        this.innerCode = innerCode;
        this.title = title;
        this.content = content;
        this.mid = mid;
        this.sid = sid;
        this.fid = fid;
    }

    public CommunityRequest(int requestID,String targetId,String innerCode,String topN,String sign) {
        this.requestID = requestID;
        this.targetId = targetId;
        this.innerCode = innerCode;
        this.topN = topN;
        this.sign = sign;
    }

    /**
     * Stores pageSize as index, the value that request 121 sends under "index".
     */
    public CommunityRequest(int requestID,String innerCode,int pageSize,int size,int pageType,String fid) {
        this.requestID = requestID;
        this.innerCode = innerCode;
        this.index = pageSize;
        this.size = size;
        this.pageType = pageType;
        this.fid = fid;
    }

    public CommunityRequest(int requestID,String relationId,String topN,String sign,int type) {
        this.requestID = requestID;
        this.relationId = relationId;
        this.topN = topN;
        this.sign = sign;
        this.sortType = type;
    }

    public CommunityRequest(int requestID,int page,int size,int pageType,String fid) {
        this.requestID = requestID;
        this.fid = fid;
        this.index = page;
        this.size = size;
        this.pageType = pageType;
    }

    public CommunityRequest(int requestID,String relationId,int page,int size) {
        this.requestID = requestID;
        this.relationId = relationId;
        this.index = page;
        this.size = size;
    }

    /**
     * Stores page in index and index in page, so the paging offset goes out under "index" for
     * requests 114, 115, 131 and 132.
     */
    public CommunityRequest(int requestID,String relationId,int page,int size,int index, int i) {
        this.requestID = requestID;
        this.relationId = relationId;
        this.index = page;
        this.size = size;
        this.page = index;
    }
    public CommunityRequest(int requestID,int index,int pagesize) {
        this.requestID = requestID;
        this.index = index;
        this.size = pagesize;
    }

    public CommunityRequest(int requestID,int page,int pagesize,String targetId) {
        this.requestID = requestID;
        this.index = page;
        this.size = pagesize;
        this.targetId = targetId;
    }

    /**
     * Stores fid in mid, which requests 39 and 120 send as "mid".
     */
    public CommunityRequest(int requestID,int page,int pagesize,String fid,int pageType,String targetId) {
        this.requestID = requestID;
        this.index = page;
        this.size = pagesize;
        this.mid = fid;
        this.pageType = pageType;
        this.targetId = targetId;
    }
    /**
     * Used for request 91, whose only paging field is page; that branch fixes size at 20.
     */
    public CommunityRequest(int requestID,String relationId,int page,String topN) {
        this.requestID = requestID;
        this.relationId = relationId;
        this.page = page;
        this.topN = topN;
    }

    public CommunityRequest(int requestID,String topN,String sign,int type) {
        this.requestID = requestID;
        this.topN = topN;
        this.sign = sign;
        this.sortType = type;
    }

    public CommunityRequest(int requestID,int pageType,String innerCode) {
        this.requestID = requestID;
        this.pageType = pageType;
        this.innerCode = innerCode;
    }

    public CommunityRequest(int requestID) {
        this.requestID = requestID;
    }

    public CommunityRequest(int requestID,String mid) {
        this.requestID = requestID;
        this.mid = mid;
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        // Only request 37, the branch that carries title and content, is sent as POST. Every other
        // ID, known or not, uses GET.
        return requestID == 37 ? "POST" : "GET";
    }

    @Override
    public String getRequestData() {
        // The token is fetched on every call, so it reflects the login state at the moment the
        // query is built.
        String token = UserManager.getToken();
        StringBuilder data = new StringBuilder();
        // Example: new CommunityRequest(38, "t", "600000", "10", "s") yields
        // innerCode=600000&topn=10&sign=s.
        if (requestID == 38) {
            data.append("innerCode").append("=").append(this.innerCode)
                    .append("&").append("topn").append("=").append(this.topN)
                    .append("&").append("sign").append("=").append(this.sign);
        } else if (requestID == 121) {
            data.append("usertoken").append("=").append(getString(token))
                    .append("&").append("pt").append("=").append(this.pageType)
                    .append("&").append("pid").append("=").append(this.innerCode)
                    .append("&").append("index").append("=").append(this.index)
                    .append("&").append("size").append("=").append(this.size);
        }else if(requestID == 37){
            // Title and content are URL-encoded, so "&" or "=" in them stays inside the
            // value.
            data.append("usertoken").append("=").append(getString(token))
                    .append("&").append("innerCode").append("=").append(this.innerCode)
                    .append("&").append("title").append("=").append(getString(this.title))
                    .append("&").append("content").append("=").append(getString(this.content))
                    .append("&").append("mid").append("=").append(this.mid)
                    .append("&").append("sid").append("=").append(this.sid)
                    .append("&").append("fid").append("=").append(this.fid);
        }else if(requestID == 120 || requestID == 39){
            // Shared by requests 39 and 120. With the six-argument paging constructor (page 2,
            // size 20, fid "m1", pageType 1, targetId "7"), the query ends with
            // size=20&index=2&mid=m1&type=1&id=7.
            data.append("usertoken").append("=").append(getString(token))
                    .append("&").append("size").append("=").append(this.size)
                    .append("&").append("index").append("=").append(this.index)
                    .append("&").append("mid").append("=").append(this.mid)
                    .append("&").append("type").append("=").append(this.pageType)
                    .append("&").append("id").append("=").append(this.targetId);
        }else if(requestID == 314){
            data.append("usertoken").append("=").append(getString(token))
                    .append("&").append("size").append("=").append(this.size)
                    .append("&").append("index").append("=").append(this.index)
                    .append("&").append("id").append("=").append(this.targetId);
        }else if(requestID == 40){
            // No token is sent here; the user is identified only by relationId, sent as "userid".
            data.append("userid").append("=").append(this.relationId)
                    .append("&").append("topn").append("=").append(this.topN)
                    .append("&").append("sign").append("=").append(this.sign)
                    .append("&").append("type").append("=").append(sortType);
        }else if(requestID == 114 || requestID == 131){
            // Uses the same keys as the branch for 115 and 132 below, so both pairs of IDs produce
            // identical queries.
            data.append("usertoken").append("=").append(getString(token))
                    .append("&").append("size").append("=").append(this.size)
                    .append("&").append("index").append("=").append(this.index)
                    .append("&").append("relationid").append("=").append(this.relationId);
        }else if(requestID == 115 || requestID == 132){
            data.append("usertoken").append("=").append(getString(token))
                    .append("&").append("size").append("=").append(this.size)
                    .append("&").append("index").append("=").append(this.index)
                    .append("&").append("relationid").append("=").append(this.relationId);
        }else if(requestID == 117){
            // In this branch the token is the last pair rather than the first.
            data.append("fid").append("=").append(this.fid)
                    .append("&").append("size").append("=").append(this.size)
                    .append("&").append("index").append("=").append(this.index)
                    .append("&").append("type").append("=").append(this.pageType)
                    .append("&").append("usertoken").append("=").append(getString(token));
        }else if(requestID == 89){
            data.append("usertoken").append("=").append(getString(token))
                    .append("&").append("mid").append("=").append(this.mid)
                    .append("&").append("id").append("=").append(this.targetId)
                    .append("&").append("op").append("=").append(this.op);
        }else if(requestID == 90){
            data.append("usertoken").append("=").append(getString(token))
                    .append("&").append("bbsid").append("=").append(this.mid);
        }else if(requestID == 91){
            // size is the literal 20 whatever the size field holds. page comes from the page
            // field, which the four-argument relationId constructor sets.
            data.append("userid").append("=").append(this.relationId)
                    .append("&").append("page").append("=").append(this.page)
                    .append("&").append("size").append("=").append("20");
        }else if(requestID == 92){
            data.append("topn").append("=").append(this.topN)
                    .append("&").append("sign").append("=").append(this.sign)
                    .append("&").append("type").append("=").append(sortType);
        }else if(requestID == 116){
            data.append("usertoken").append("=").append(getString(token));
        }else if(requestID == 119){
            data.append("usertoken").append("=").append(getString(token))
                    .append("&").append("size").append("=").append(this.size)
                    .append("&").append("index").append("=").append(this.index);
        }else if(requestID == 118){
            data.append("usertoken").append("=").append(getString(token))
                    .append("&").append("size").append("=").append(this.size)
                    .append("&").append("index").append("=").append(this.index);
        }else if(requestID == 140){
            // No token is sent; only the page type and innerCode go out.
            data.append("pt").append("=").append(this.pageType)
                    .append("&").append("pid").append("=").append(this.innerCode);
        }
        // An ID that matches no branch returns an empty string.
        return data.toString();
    }

    @Override
    public Object getData() throws Exception {
        // Decodes the inherited tempData with StringUtils.decode; the type of the result depends
        // on that helper.
        return StringUtils.decode(tempData);
    }
}
