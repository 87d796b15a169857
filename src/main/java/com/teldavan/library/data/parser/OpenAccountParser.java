/*
 * Turns a JSON response string into an OpenAccountData by copying eighteen known keys, one at a
 * time, through its setters. Empty input gives null. A parsing failure is printed, and the partly
 * filled object is still returned. Keys not listed here are ignored.
 */
package com.teldavan.library.data.parser;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.teldavan.library.data.model.OpenAccountData;
import com.teldavan.library.util.CommonUtil;

import org.json.JSONObject;

public class OpenAccountParser {
    /**
     * Static, and keeps no state of its own between calls.
     */
    public static OpenAccountData parseOpenAccount(String result) {
        OpenAccountData openAccountData;
        // Empty input returns null rather than an empty object, so callers see null for no data
        // and an empty object for input that parsed to nothing.
        if (CommonUtil.isEmptyString(result)) {
            openAccountData = null;
        } else {
            // Created before parsing begins, so malformed JSON still returns this object, with no
            // fields set.
            openAccountData = new OpenAccountData();
            try {
                // The JSONObject constructor throws on text that is not a JSON object; the catch
                // below turns that into the empty-object result.
                JSONObject json = new JSONObject(result);
                // isNull is true for a missing key or a JSON null, so such a key leaves its field
                // at the default instead of storing null or throwing.
                if (!json.isNull("accountID")) {
                    openAccountData.setAccountID(json.getString("accountID"));
                }
                if (!json.isNull("isSetTradePW")) {
                    openAccountData.setIsSetTradePW(json.getString("isSetTradePW"));
                }
                if (!json.isNull("realA")) {
                    openAccountData.setRealA(json.getString("realA"));
                }
                if (!json.isNull("userID")) {
                    openAccountData.setUserID(json.getString("userID"));
                }
                if (!json.isNull("virtualFundAccountID")) {
                    openAccountData.setVirtualFundAccountID(json.getString("virtualFundAccountID"));
                }
                if (!json.isNull("virtualHKAccountID")) {
                    openAccountData.setVirtualHKAccountID(json.getString("virtualHKAccountID"));
                }
                if (!json.isNull("waipanAccountID")) {
                    openAccountData.setWaipanAccountID(json.getString("waipanAccountID"));
                }
                if (!json.isNull("waipanAccountStatus")) {
                    openAccountData.setWaipanAccountStatus(json.getString("waipanAccountStatus"));
                }
                if (!json.isNull("waipanOpenUrl")) {
                    openAccountData.setWaipanOpenUrl(json.getString("waipanOpenUrl"));
                }
                if (!json.isNull("waipanOpenStatus")) {
                    openAccountData.setWaipanOpenStatus(json.getString("waipanOpenStatus"));
                }
                if (!json.isNull("virtualFundVip")) {
                    openAccountData.setVirtualFundVip(json.getString("virtualFundVip"));
                }
                if (!json.isNull("waipanState")) {
                    openAccountData.setWaipanState(json.getString("waipanState"));
                }
                if (!json.isNull("waipanTel")) {
                    openAccountData.setWaipanTel(json.getString("waipanTel"));
                }
                if (!json.isNull("waipanTips")) {
                    openAccountData.setWaipanTips(json.getString("waipanTips"));
                }
                if (!json.isNull("waipanBtn")) {
                    openAccountData.setWaipanBtn(json.getString("waipanBtn"));
                }
                if (!json.isNull("isComplianceShow")) {
                    openAccountData.setIsComplianceShow(json.getString("isComplianceShow"));
                }
                if (!json.isNull("packageName")) {
                    openAccountData.setPackageName(json.getString("packageName"));
                }
                if (!json.isNull("hotUrl")) {
                    openAccountData.setHotUrl(json.getString("hotUrl"));
                }
            } catch (Exception ex) {
                // Only prints the stack trace. Keys handled before the failing one stay set and
                // later ones are skipped: a failure at waipanOpenUrl, for example, leaves
                // accountID through waipanAccountStatus filled.
                ThrowableExtension.printStackTrace(ex);
            }
        }
        return openAccountData;
    }

}
