/*
 * Builds one network request for the live and course features, keyed by its integer request id.
 * The constructors store their arguments in different fields depending on that id, so one
 * parameter can land in liveType, userId or videoId. Later, getRequestData reads only the fields
 * its id needs and joins them with the current user token into a query string, or into a JSON body
 * for id 390. Id 390 is also the only POST. The constructor and the id must be chosen together,
 * because a field the id needs but the constructor did not set is left null.
 */
package com.priroren.stock.chatroom.model;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.request.BaseRequest;
import com.priroren.stock.tool.StringUtils;

import org.json.JSONObject;

public class LivePackage extends BaseRequest {

    private String userId;
    private String liveId;
    private String videoId;
    private String streamId;
    private String liveType;
    private String msgContent;
    private String roomId;
    private int curPage;


    public LivePackage(int requestId) {
        super();
        this.requestID = requestId;
    }

    public LivePackage(int requestId, int page) {
        super();
        this.requestID = requestId;
        this.curPage = page;
    }

    /**
     * The meaning of both strings depends on the id. For 390 they are the message content and room
     * id, for 403 the live type and live id, and for any other id the video id and live id.
     * Example: new LivePackage(387, "v1", "l1") sets videoId to v1 and liveId to l1.
     */
    public LivePackage(int requestId, String content, String roomId) {
        super();
        this.requestID = requestId;
        if (requestId == 390) {
            this.roomId = roomId;
            this.msgContent = content;
        } else if (requestId == 403) {
            liveId = roomId;
            liveType = content;
        } else {
            this.videoId = content;
            this.liveId = roomId;
        }
    }

    public LivePackage(int requestId, String uid, int page) {
        super();
        // Logs every construction at error level with the id, uid and page before storing them.
        Log.e("livepackage", requestId + " "+uid+" " + page);
        this.requestID = requestId;
        this.curPage = page;
        this.userId = uid;
    }

    public LivePackage(int requestId, String videoId, String liveId, int page) {
        super();
        this.requestID = requestId;
        this.videoId = videoId;
        this.liveId = liveId;
        this.curPage = page;
    }

    /**
     * Ids other than 388 and 403 leave every string field unset. For 403 the first argument
     * becomes the user id, sent as masterId, and the last becomes liveType, sent as source.
     */
    public LivePackage(int requestId, String streamId, String liveId, String roomId) {
        super();
        this.requestID = requestId;
        if (requestId == 388) {
            this.streamId = streamId;
            liveType = roomId;
            this.liveId = liveId;
        } else if (requestId == 403) {
            this.liveId = liveId;
            userId = streamId;
            liveType = roomId;
        }
    }

    /**
     * Ids 389 and 421 store the argument as a user id and 415 as a live id; any other id stores
     * nothing.
     */
    public LivePackage(int requestId, String liveId) {
        super();
        this.requestID = requestId;
        if (requestId == 389 || requestId == 421) {
            this.userId = liveId;
        } else if (requestId == 415) {
            this.liveId = liveId;
        }
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestData() {

        // Each branch appends key=value pairs joined by &, and an id with no branch returns an
        // empty string. A null field is appended as the text null by StringBuffer.
        StringBuffer sb = new StringBuffer();
        String token = UserManager.getToken();
        if (requestID == 391 || requestID == 382 ||
                requestID == 385 || requestID == 386
                || requestID == 393 || requestID == 394) {
            // Example: page 2 gives "usertoken=T&currentpage=2&pagesize=20".
            sb.append("usertoken").append("=").append(token).append("&").append("currentpage").append("=").append(curPage).append("&").append("pagesize").append("=").append(20);
        } else if (requestID == 392 || requestID == 383) {
            // Uses index and size in place of currentpage and pagesize, still with a size of 20.
            sb.append("usertoken").append("=").append(token).append("&").append("index").append("=").append(curPage).append("&").append("size").append("=").append(20).append("&").append("usertoken").append("=").append(token);
        } else if (requestID == 384 || requestID == 409) {
            sb.append("userid").append("=").append(userId).append("&").append("currentpage").append("=").append(curPage).append("&").append("pagesize").append("=").append(20).append("&").append("usertoken").append("=").append(token);
        } else if (requestID == 387) {
            sb.append("videoid").append("=").append(videoId).append("&").append("liveid").append("=").append(liveId).append("&").append("usertoken").append("=").append(token);
        } else if (requestID == 388) {
            sb.append("streamId").append("=").append(streamId).append("&").append("liveId").append("=").append(liveId).append("&").append("liveType").append("=").append(liveType).append("&").append("usertoken").append("=").append(token);
        } else if (requestID == 389) {
            sb.append("liveuserid").append("=").append(userId).append("&").append("usertoken").append("=").append(token);
        } else if (requestID == 421) {
            sb.append("nrid").append("=").append(userId).append("&").append("action").append("=").append("getnrcourselist").append("&").append("usertoken").append("=").append(token);
        } else if (requestID == 390) {
            // Id 390 returns a JSON object rather than a query string. If building it throws, the
            // exception is printed and the method returns the still-empty buffer.
            JSONObject json = new JSONObject();
            try {
                json.put("usertoken", UserManager.getToken());
                json.put("roomId", roomId);
                json.put("content", msgContent);
                return json.toString();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if (requestID == 396) {
            // The stored videoId is sent as excludevideoid next to the live id and page.
            sb.append("liveid").append("=").append(liveId).append("&").append("excludevideoid").append("=").append(videoId).append("&").append("currentpage").append("=").append(curPage).append("&").append("pagesize").append("=").append(20).append("&").append("usertoken").append("=").append(token);
        }else if (requestID == 415) {
            // Ids 415, 406 and 403 spell the token key userToken, while the earlier branches use
            // usertoken.
            sb.append("liveId").append("=").append(liveId).append("&").append("userToken").append("=").append(token);
        }else if (requestID == 406) {
            sb.append("userToken").append("=").append(token);
        }else if (requestID == 403) {
            sb.append("liveId").append("=").append(liveId).append("&").append("masterId").append("=").append(userId).append("&").append("userToken").append("=").append(token).append("&").append("source").append("=").append(liveType);
        }
        return sb.toString();
    }

    @Override
    public String getRequestMethod() {
        if (requestID == 390) {
            return "POST";
        }
        return "GET";
    }

    @Override
    public Object getData() throws Exception {
        // Decodes the raw response held in tempData; CourseService casts the result to String.
        return StringUtils.decode(tempData);
    }

}
