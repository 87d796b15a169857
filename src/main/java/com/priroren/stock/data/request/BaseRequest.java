package com.priroren.stock.data.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One HTTP request of the app. A subclass sets requestID (RequestDispatcher turns it into the
 * URL) and says how it is sent: getRequestMethod ("GET" or "POST") and getRequestData (the query
 * of a GET, the body of a POST). HttpSender sends it synchronously and keeps the response text in
 * tempData, which getData hands to the caller.
 */
public abstract class BaseRequest {

    /** The request id; RequestDispatcher routes on it. */
    protected int requestID;

    /** The response text, set by HttpSender once the request has been answered. */
    protected String tempData;

    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    /** The number of extra header fields the request carries. */
    public abstract int headerSize();

    public abstract String getRequestMethod();

    /** The query (GET) or body (POST); null or "" for none. */
    public abstract String getRequestData();

    /** The response as the caller reads it; by default the text as it came. */
    public Object getData() throws Exception {
        return tempData;
    }

    /** A fragment's request: the answer goes to the host's nested fragments with the tag. */
    private boolean fragmentRequest;

    private String tag;

    public boolean isFragmentRequest() {
        return fragmentRequest;
    }

    public void setFragmentRequest(boolean fragmentRequest) {
        this.fragmentRequest = fragmentRequest;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTempData() {
        return tempData;
    }

    public void setTempData(String tempData) {
        this.tempData = tempData;
    }

    /**
     * The response read as rows of a plain-text table: one row a line, its fields separated by
     * "|". Empty without a response.
     */
    protected String[][] requestSplit() {
        if (tempData == null || tempData.trim().length() == 0) return new String[0][];
        String[] lines = tempData.trim().split("\r?\n");
        String[][] rows = new String[lines.length][];
        for (int i = 0; i < lines.length; i++) {
            rows[i] = lines[i].split("\\|", -1);
        }
        return rows;
    }

    /** A parameter value for a query: URL-encoded as UTF-8, null as "". */
    protected String getString(String value) {
        if (value == null) return "";
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
