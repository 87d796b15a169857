/*
 * Holds a plan list for one account. It keeps the top-level response status (code, message,
 * result), the account ID and its user info, a list of plans with their trade details, a list of
 * summary Key/Value pairs, and a URL. Data passes only through getters and setters, and no method
 * derives or checks anything. There are no @SerializedName annotations, so the field names are the
 * keys any name-binding parser would match: lowercase at the top level and capitalized inside the
 * nested beans.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class NoteList {


    private String accountID;
    private int code;
    private String message;
    private int result;
    /**
     * planListData holds one entry per plan, while planStaData holds summary pairs that belong to
     * no single plan.
     */
    private List<PlanListDataBean> planListData;
    private List<PlanStaDataBean> planStaData;
    private NoteListUserInfo userInfo;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<PlanListDataBean> getPlanListData() {
        return planListData;
    }

    public void setPlanListData(List<PlanListDataBean> planListData) {
        this.planListData = planListData;
    }

    public List<PlanStaDataBean> getPlanStaData() {
        return planStaData;
    }

    public void setPlanStaData(List<PlanStaDataBean> planStaData) {
        this.planStaData = planStaData;
    }

    public NoteListUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(NoteListUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * NoteListUserInfo is static, so it can be created without a NoteList instance. Its setter
     * parameters share the capitalized field names, which is why each setter writes through this
     * to reach the field.
     */
    public static class NoteListUserInfo {
        private String AccountID;
        private String ImgUrl;
        private String Slogan;
        private String UserID;
        private String UserName;

        public String getAccountID() {
            return AccountID;
        }

        public void setAccountID(String AccountID) {
            this.AccountID = AccountID;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getSlogan() {
            return Slogan;
        }

        public void setSlogan(String Slogan) {
            this.Slogan = Slogan;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }
    }

    /**
     * PlanListDataBean is one plan row. DelegateID is an int here, while NoteDetailResponse keeps
     * a field of the same name as a String. IsShow and PlanState are Strings here but a boolean
     * and an int there, so values copied between the two models need conversion.
     */
    public static class PlanListDataBean {
        private int DelegateID;
        private String InnerCode;
        private String IsShow;
        private String PlanName;
        private String PlanState;
        /**
         * StateCode is an int kept separately from the textual PlanState. Neither is derived from
         * the other in this class.
         */
        private int StateCode;
        private String StockCode;
        private String StockName;
        private String UserLogoUrl;
        private String UserName;
        private String CourseId;
        private String CourseTypeName;
        private List<TradeListInfoBean> TradeListInfo;

        public int getDelegateID() {
            return DelegateID;
        }

        public void setDelegateID(int DelegateID) {
            this.DelegateID = DelegateID;
        }

        public String getInnerCode() {
            return InnerCode;
        }

        public void setInnerCode(String InnerCode) {
            this.InnerCode = InnerCode;
        }

        public String getIsShow() {
            return IsShow;
        }

        public void setIsShow(String IsShow) {
            this.IsShow = IsShow;
        }

        public String getPlanName() {
            return PlanName;
        }

        public void setPlanName(String PlanName) {
            this.PlanName = PlanName;
        }

        public String getPlanState() {
            return PlanState;
        }

        public void setPlanState(String PlanState) {
            this.PlanState = PlanState;
        }

        public int getStateCode() {
            return StateCode;
        }

        public void setStateCode(int StateCode) {
            this.StateCode = StateCode;
        }

        public String getStockCode() {
            return StockCode;
        }

        public void setStockCode(String StockCode) {
            this.StockCode = StockCode;
        }

        public String getStockName() {
            return StockName;
        }

        public void setStockName(String StockName) {
            this.StockName = StockName;
        }

        public String getUserLogoUrl() {
            return UserLogoUrl;
        }

        public void setUserLogoUrl(String UserLogoUrl) {
            this.UserLogoUrl = UserLogoUrl;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public List<TradeListInfoBean> getTradeListInfo() {
            return TradeListInfo;
        }

        public String getCourseTypeName() {
            return CourseTypeName;
        }

        /**
         * The lowercase parameter courseTypeName does not shadow the field CourseTypeName, so the
         * plain assignment reaches the field. The same holds for setCourseId.
         */
        public void setCourseTypeName(String courseTypeName) {
            CourseTypeName = courseTypeName;
        }

        public void setTradeListInfo(List<TradeListInfoBean> TradeListInfo) {
            this.TradeListInfo = TradeListInfo;
        }

        public String getCourseId() {
            return CourseId;
        }

        public void setCourseId(String courseId) {
            CourseId = courseId;
        }

        /**
         * TradeListInfoBean is one Key/Value pair of a plan's trade list. It has the same shape as
         * NoteDetailResponse.KeyValueData but is a separate static type, so lists of one cannot be
         * passed where the other is expected.
         */
        public static class TradeListInfoBean {
            private String Key;
            private String Value;

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }
        }
    }

    /**
     * PlanStaDataBean has the same Key/Value shape as TradeListInfoBean yet is its own type, so
     * the two lists are not interchangeable.
     */
    public static class PlanStaDataBean {
        private String Key;
        private String Value;

        public String getKey() {
            return Key;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }
    }
}
