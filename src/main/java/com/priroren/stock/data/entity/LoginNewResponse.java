/*
 * Extends FundBaseResponse with one extra field, messageInfo, a group of text values read through
 * MessageInfo's getters. Both classes only store and return what is set.
 */
package com.priroren.stock.data.entity;

public class LoginNewResponse extends FundBaseResponse{

    /**
     * result : true
     * data : [{"OpenState":1,"message":"登录成功"}]
     */

    private MessageInfo messageInfo;

    /**
     * Returns null until setMessageInfo is called.
     */
    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing
     * LoginNewResponse, and creating one from outside needs an outer instance, as in response.new
     * MessageInfo().
     */
    public class MessageInfo {

        private String hydisclaimer;
        private String hyUxUrl;
        private String uxUrl;
        private String regRelief;
        private String customMobile;

        public String getHydisclaimer() {
            return hydisclaimer;
        }

        public void setHydisclaimer(String hydisclaimer) {
            this.hydisclaimer = hydisclaimer;
        }

        public String getHyUxUrl() {
            return hyUxUrl;
        }

        public void setHyUxUrl(String hyUxUrl) {
            this.hyUxUrl = hyUxUrl;
        }

        public String getUxUrl() {
            return uxUrl;
        }

        public void setUxUrl(String uxUrl) {
            this.uxUrl = uxUrl;
        }

        public String getRegRelief() {
            return regRelief;
        }

        public void setRegRelief(String regRelief) {
            this.regRelief = regRelief;
        }

        public String getCustomMobile() {
            return customMobile;
        }

        public void setCustomMobile(String customMobile) {
            this.customMobile = customMobile;
        }
    }
}
