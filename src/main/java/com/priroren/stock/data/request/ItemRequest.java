/*
 * Builds GET query strings for item calls chosen by requestID: paging with a fixed size, lookup by
 * id, or an operation on an id. The response is passed through StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

public class ItemRequest extends BaseRequest {
  private String id;
  private int index;
  private int op;

  public ItemRequest(int requestId, int index) {
    this.requestID = requestId;
    this.index = index;
  }


  public ItemRequest(int requestId, String id) {
    this.requestID = requestId;
    this.id = id;
  }

  public ItemRequest(int requestId, String id, int op) {
    this.requestID = requestId;
    this.id = id;
    this.op = op;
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
    // Unlike the other request classes, this one appends the token directly rather than through
    // getString.
    String usertoken = UserManager.getToken();
    if (requestID == 74) {
      // The page size is fixed at 20. For example, index 3 gives
      // "usertoken=<token>&index=3&size=20".
      reqSB.append("usertoken").append("=").append(usertoken).append("&").append("index").append("=").append(index).append("&")
              .append("size").append("=").append(20);
    } else if (requestID == 137) {
      reqSB.append("usertoken").append("=").append(usertoken).append("&").append("id").append("=").append(id);
    } else if (requestID == 52) {
      // The op field is only set by the three-argument constructor. Otherwise it is sent as 0.
      reqSB.append("usertoken").append("=").append(usertoken).append("&").append("id").append("=").append(id).append("&").append("op").append("=").append(op);
    }
    // Ids other than 74, 137 and 52 give an empty string.
    return reqSB.toString();
  }

  @Override
  public Object getData() throws Exception {

    return StringUtils.decode(tempData);

  }

}
