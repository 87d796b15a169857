/*
 * Builds the GET query for code lookups, with a single optional code parameter; the response is
 * passed through StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.tool.StringUtils;

/**
 * 代码相关查询
 */
public class CodeRequest extends BaseRequest {

  private String code;


  public CodeRequest(int requestId) {
    this.requestID = requestId;
  }


  public CodeRequest(int requestId, String code) {
    this.requestID = requestId;
    this.code = code;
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
    StringBuffer reqSB = new StringBuffer();
    // A null or empty code gives an empty query, as with the one-argument constructor. Otherwise,
    // code "abc" yields "code=abc".
    if (code != null && !"".equals(code)) {
      reqSB.append("code").append("=").append(code);
    }
    return reqSB.toString();
  }

  @Override
  public Object getData() throws Exception {
    return StringUtils.decode(tempData);
  }

}
