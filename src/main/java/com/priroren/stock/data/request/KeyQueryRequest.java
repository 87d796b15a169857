/*
 * Sends a single "key" parameter as a GET query and decodes the reply with StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.tool.StringUtils;

public class KeyQueryRequest extends BaseRequest {

	private String key;
	
	public KeyQueryRequest(int requestID, String key ) {
		this.requestID = requestID;
		this.key = key;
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
		StringBuffer requestData = new StringBuffer();

		// The key passes through getString before it is appended, unlike the raw values most other
		// requests send.
		requestData.append("key").append("=").append(getString(key));

		return requestData.toString();
	}

	@Override
	public Object getData() throws Exception {
		return StringUtils.decode(tempData);
	}

}
