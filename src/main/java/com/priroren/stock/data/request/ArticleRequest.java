/*
 * Builds GET query strings for article-related calls. Each constructor stores a different subset
 * of targetId, title, wtype, page and a date range. getRequestData chooses the parameter names and
 * which stored fields to send from requestID alone. The same targetId is sent as "aid", "id" or
 * "uid" depending on the id. The response is passed through StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

/**
 * 文章流操作接口
 */
public class ArticleRequest extends BaseRequest {
  /**
   * Sent under the key aid, id or uid depending on requestID.
   */
  private String targetId;// Aid or 用户ID
  private int wtype;
  private String title;
  private int page;

  private String beginDate;

  private String endDate;


  public ArticleRequest(int requestId, String targetId) {
    this.requestID = requestId;
    this.targetId = targetId;
  }

  public ArticleRequest(int requestId, String id, String title) {
    this.requestID = requestId;
    this.targetId = id;
    this.title = title;
  }

  public ArticleRequest(int requestId, int type) {
    this.requestID = requestId;
    wtype = type;
  }

  public ArticleRequest(int requestId, String id, int page) {
    this.requestID = requestId;
    this.targetId = id;
    this.page = page;
  }

  /**
   * This is used by ids 110 and 111, the only branch that reads beginDate and endDate.
   */
  public ArticleRequest(int i, String id, int page, String beginDate, String endDate) {
    this.requestID = i;
    this.targetId = id;
    this.page = page;
    this.beginDate = beginDate;
    this.endDate = endDate;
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
    if (requestID == 53 || requestID == 108 || requestID == 109) {
      String usertoken = UserManager.getToken();
      // Ids 53, 108 and 109 share this shape. The token goes through getString, while targetId is
      // appended as given.
      reqSB.append("usertoken").append("=").append(getString(usertoken)).append("&").append("aid").append("=").append(targetId);
    } else if (requestID == 106) {
      // Example: requestID 106 with targetId "9" and page 2 gives "aid=9&page=2".
      reqSB.append("aid").append("=").append(targetId).append("&")
          .append("page").append("=").append(page);
    } else if (requestID == 54) {
      reqSB.append("id").append("=").append(targetId);
    } else if (requestID == 55 || requestID == 56) {
      reqSB.append("uid").append("=").append(targetId);
    } else if (requestID == 82) {
      String usertoken = UserManager.getToken();
      reqSB.append("usertoken").append("=").append(getString(usertoken)).append("&").append("wtype").append("=").append(wtype);
    } else if (requestID == 122) {
      String usertoken = UserManager.getToken();
      // The title also goes through getString, unlike the aid.
      reqSB.append("usertoken").append("=").append(getString(usertoken)).append("&").append("aid").append("=").append(targetId).append("&").append("title").append("=").append(getString(title));
    } else if (requestID == 110 || requestID == 111) {
      // This builds the same prefix as id 106, then appends begin and end. With targetId "9", page
      // 1 and dates d1 and d2, it gives "aid=9&page=1&begin=d1&end=d2".
      reqSB.append("aid").append("=").append(targetId).append("&")
          .append("page").append("=").append(page);
      reqSB.append("&").append("begin")
          .append("=").append(beginDate).append("&")
          .append("end").append("=").append(endDate);
    }
    // Any requestID not handled above returns an empty string.
    return reqSB.toString();
  }

  @Override
  public Object getData() throws Exception {
    return StringUtils.decode(tempData);
  }

}
