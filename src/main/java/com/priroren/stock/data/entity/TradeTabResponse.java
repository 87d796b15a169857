/*
 * Maps the trade-tab response: top-level account flags and IDs, plus two lists whose JSON keys
 * realData and virtualData are bound to realDataList and virtualDataList through Gson's
 * @SerializedName. RealData and VirtualData each describe one entry and carry their own state,
 * type and accountID strings, separate from the top-level accountID. Every flag and code is a
 * String, so checks compare text rather than booleans or numbers.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TradeTabResponse {
    /**
     * isAuthentication and isSetTradePW are Strings, not booleans. A check has to compare text,
     * for example "true".equals(value), and a null value means the field was never set.
     */
    private String isAuthentication ;//true 已做美国认证
    private String isSetTradePW ;//资金密码 true 已设置
    private String userID ;
    private String waipanAccountID ;//账号
    private String waipanAccountStatus ;//非1为正常，其余状态为不可用
    /**
     * Under Gson's default naming, this field would otherwise be read from a key named
     * realDataList. The annotation binds it to the key realData instead, so renaming the field
     * leaves the mapping intact.
     */
    @SerializedName("realData")
    private List<RealData> realDataList;//实盘接口
    /**
     * Same binding for the virtualData key: the field name can change, but the annotation value
     * must keep matching the JSON.
     */
    @SerializedName("virtualData")
    private List<VirtualData> virtualDataList;//虚盘接口
    /**
     * A separate field from waipanAccountID and from the accountID inside each RealData and
     * VirtualData entry.
     */
    private String accountID;//模拟账户编号



    public String getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(String isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public String getIsSetTradePW() {
        return isSetTradePW;
    }

    public void setIsSetTradePW(String isSetTradePW) {
        this.isSetTradePW = isSetTradePW;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getWaipanAccountID() {
        return waipanAccountID;
    }

    public void setWaipanAccountID(String waipanAccountID) {
        this.waipanAccountID = waipanAccountID;
    }

    public String getWaipanAccountStatus() {
        return waipanAccountStatus;
    }

    public void setWaipanAccountStatus(String waipanAccountStatus) {
        this.waipanAccountStatus = waipanAccountStatus;
    }

    /**
     * Unlike valueList in RealData, these two lists have no initialiser. They stay null when never
     * set, for example when the key is missing from the JSON.
     */
    public List<RealData> getRealDataList() {
        return realDataList;
    }

    public void setRealDataList(List<RealData> realDataList) {
        this.realDataList = realDataList;
    }

    public List<VirtualData> getVirtualDataList() {
        return virtualDataList;
    }

    public void setVirtualDataList(List<VirtualData> virtualDataList) {
        this.virtualDataList = virtualDataList;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    /**
     * RealData and VirtualData are non-static inner classes, so plain Java code can create them
     * only through an existing TradeTabResponse instance, as outer.new RealData().
     */
    public class RealData{
        private String accountID;
        private String btnText;
        /**
         * state and type are kept as text, so any branching on them compares strings such as "1"
         * or "2", not ints.
         */
        private String state;//状态 1可开户，2已开户
        private String type;//美股模拟 1,美股实盘 2,港股模拟 3
        /**
         * The JSON key text fills valueList. The field starts as an empty ArrayList when the
         * object is built by its constructor, and setValueList can replace it with any list,
         * including null.
         */
        @SerializedName("text")
        private List<KeyValueData> valueList=new ArrayList<>();
        private String url;

        public String getAccountID() {
            return accountID;
        }

        public void setAccountID(String accountID) {
            this.accountID = accountID;
        }

        public String getBtnText() {
            return btnText;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<KeyValueData> getValueList() {
            return valueList;
        }

        public void setValueList(List<KeyValueData> valueList) {
            this.valueList = valueList;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
    public class VirtualData{
        private String imgUrl;
        private String tips;
        private String tipsId;//1新,2活动,3优惠
        private String title;
        private String type;//模拟币种 1美元，2港币（模拟盘type 传空）
        /**
         * yield is kept as text, so any arithmetic or sorting on it needs parsing first.
         */
        private String yield;//收益率
        private String yieldName;//收益率名称
        /**
         * This state is a separate field from RealData.state. Nothing here shares or checks their
         * codes between the two classes.
         */
        private String state;//状态 1可开户，2已开户 ,3可续费，4未验证实名认证
        private String accountID;
        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getTipsId() {
            return tipsId;
        }

        public void setTipsId(String tipsId) {
            this.tipsId = tipsId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getYield() {
            return yield;
        }

        public void setYield(String yield) {
            this.yield = yield;
        }

        public String getYieldName() {
            return yieldName;
        }

        public void setYieldName(String yieldName) {
            this.yieldName = yieldName;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getAccountID() {
            return accountID;
        }

        public void setAccountID(String accountID) {
            this.accountID = accountID;
        }
    }
}
