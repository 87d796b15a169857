/*
 * Builds a generic request from an ordered list of KeyValueData pairs. The post flag picks POST or
 * GET. The json flag picks a JSON object body or an ampersand-joined query string. The response is
 * passed through StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.priroren.stock.data.entity.KeyValueData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.priroren.stock.tool.StringUtils;

public class KeyValueRequest extends BaseRequest {

  private List<KeyValueData> keyValues;

  /**
   * Both flags default to false, giving a GET with a query string unless a constructor sets them.
   */
  private boolean post;

  private boolean json;

  public KeyValueRequest(int requestId, List<KeyValueData> list) {
    this.requestID = requestId;
    this.keyValues = list;
    this.post = false;
  }

  public KeyValueRequest(int requestId, List<KeyValueData> list, boolean isPost) {
    this.requestID = requestId;
    this.keyValues = list;
    this.post = isPost;
  }

  public KeyValueRequest(int requestId, List<KeyValueData> keyValues, boolean isJson, boolean isPost) {
    // This delegates to set the id, list and method, then sets the body format.
    this(requestId, keyValues, isPost);
    this.json = isJson;
  }

  @Override
  public int headerSize() {
    return 0;
  }

  @Override
  public String getRequestMethod() {
    return post ? "POST" : "GET";
  }

  @Override
  public String getRequestData() {
    // A null or empty list returns null rather than an empty string.
    if (keyValues == null || keyValues.isEmpty()) return null;
    String requestData;
    if (json) {
      JSONObject jsonObject = new JSONObject();
      for (KeyValueData data : keyValues) {
        try {
          // JSONObject.put replaces an earlier value, so with duplicate keys the last pair wins.
          jsonObject.put(data.getKey(), data.getValue());
        } catch (JSONException e) {
          ThrowableExtension.printStackTrace(e);
        }
      }
      requestData = jsonObject.toString();
    } else {
      StringBuffer buffer = new StringBuffer();
      for (KeyValueData data : keyValues) {
        // Keys and values are appended without encoding.
        buffer.append("&").append(data.getKey()).append("=")
            .append(data.getValue());
      }
      // Every pair is prefixed with "&", so the first character is dropped. For example, pairs
      // (a,1) and (b,2) build "&a=1&b=2", which becomes "a=1&b=2".
      requestData = buffer.toString().substring(1);
    }
    return requestData;
  }

  @Override
  public Object getData() throws Exception {
    return StringUtils.decode(tempData);
  }
}
