/*
 * Builds a POST request with a header size of 0 whose JSON body carries the user token, the trade
 * token and a flow number. It decodes the response by passing tempData through StringUtils.decode
 * and then ResponseDecoder.decode.
 */
package com.priroren.stock.data.entity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.codec.ResponseDecoder;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.request.BaseRequest;
import com.priroren.stock.tool.StringUtils;

import org.json.JSONObject;

public class ETFCheckPackage extends BaseRequest {

    public ETFCheckPackage(int requestID) {
        super();
        this.requestID = requestID;
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public String getRequestData() {

        // Only request ID 521 yields a body; any other ID, or an exception while filling the JSON,
        // returns null.
        if(requestID==521){
            JSONObject js = new JSONObject();
            try {
                js.put("hyToken", UserManager.getToken());
                js.put("tradeToken", ForeignTradeHelper.tradeToken);
                // Post-increment sends the shared static counter's current value and then raises
                // it by one, so each call that reaches this line, even a repeat, sends a new
                // number.
                js.put("flowno", ForeignTradeHelper.currentTradeMode++);
                return js.toString();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return null;
    }

    @Override
    public Object getData() throws Exception {
        return ResponseDecoder.decode(StringUtils.decode(tempData));
    }
}
