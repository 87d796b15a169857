/*
 * Describes a configuration fetch: a GET with no extra header bytes whose query is appid=1
 * followed by the device's channel code as source. The response text held in tempData is run
 * through StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.tool.StringUtils;

public class ConfigRequest extends BaseRequest {
	
	public ConfigRequest(int requestID) {
		this.requestID = requestID;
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
		StringBuffer data = new StringBuffer();
		data.append("appid").append("=").append("1").append("&")
				.append("source").append("=").append(DeviceInfo.channelCode);
		return data.toString();
	}

	@Override
	public Object getData() throws Exception {
		return StringUtils.decode(tempData);
	}
	
}
