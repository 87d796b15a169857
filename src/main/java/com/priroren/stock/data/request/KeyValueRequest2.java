/*
 * Turns a base command string and a list of key/value pairs into a request. Pairs keyed "item" are
 * appended to the command, and the rest become separate parameters. The constructor sets usePost
 * to false, so getRequestData builds a GET query; a JSON body branch covers the case where usePost
 * is true.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.codec.ResponseDecoder;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.log.Logger;
import com.priroren.stock.tool.StringUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueRequest2 extends BaseRequest {
	private List<KeyValueData> params;
	private String baseData;
	private boolean usePost;

	public KeyValueRequest2(int requestID, String baseData, List<KeyValueData> params) {
		this.requestID = requestID;
		this.baseData = baseData;
		this.params = params;
		usePost = false;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return usePost ? "POST" : "GET";
	}

	@Override
	public String getRequestData() {
		String query;
		if (usePost) {
			JSONObject jsonObject = new JSONObject();
			String key;
			String value;
			String data = baseData;
			// params must be non-null because it is iterated directly. In this branch a repeated
			// key keeps only its last value.
			for (KeyValueData keyValueData : params) {
				try {
					key = keyValueData.getKey();
					value = keyValueData.getValue();
					// "item" values are appended to the data string instead of being sent separately
					if("item".equals(key)){
						data += "&" + value;
					}else{
						jsonObject.put(key, value);
					}
				} catch (JSONException e) {
					// A pair whose put fails is logged and skipped, and the remaining pairs are
					// still processed.
					ThrowableExtension.printStackTrace(e);
				}
			}
			try {
				jsonObject.put("data", data);
				jsonObject.put("userToken", UserManager.getToken());
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
			query = jsonObject.toString();
		} else {
			StringBuffer stringBuffer = new StringBuffer();
			String data = baseData;

			// Here a repeated key is sent once per pair, in list order.
			for (KeyValueData kvData : params) {
				String key = kvData.getKey();
				String value = kvData.getValue();
				if("item".equals(key)){
					data += "&" + value;
				}else{
					stringBuffer.append("&").append(key).append("=").append(value);
				}
			}

			Logger.logDebug("zhxhDebug", data);
			// Only the combined data string is encoded; the other values go out as given.
			stringBuffer.append("&").append("data").append("=").append(ResponseDecoder.encode(data));
			stringBuffer.append("&").append("userToken").append("=").append(UserManager.getToken());
			// Every piece was prefixed with '&', so dropping the first character removes the
			// leading one. For example, base "list" with pairs item=5 and page=2 gives page=2,
			// then data holding encoded list&5, then userToken.
			query = stringBuffer.toString().substring(1);
		}
		return query;
	}

	@Override
	public Object getData() throws Exception {
		return StringUtils.decode(tempData);
	}
}
