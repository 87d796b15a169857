/*
 * Sends the stored stock version as the single GET parameter "stockversion" and decodes the reply
 * with StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.tool.StringUtils;

/**
 * 股票版本更新服务
 */
public class StockVersionRequest extends BaseRequest {

	private String stockVersion;
	
	public StockVersionRequest(int requestID, String stockVersion ) {
		this.requestID = requestID;
		this.stockVersion = stockVersion;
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

		// The version is appended unchanged; a null version goes out as the text "null".
		requestData.append("stockversion").append("=").append(stockVersion);

		return requestData.toString();
	}

	@Override
	public Object getData() throws Exception {
		return StringUtils.decode(tempData);
	}

}
