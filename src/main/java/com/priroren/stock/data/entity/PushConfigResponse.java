/*
 * Push settings reply that adds a pushText list of DraftLocalData to the fields of
 * FundBaseResponse.
 */
package com.priroren.stock.data.entity;

import java.util.List;

/**
 * 推送设置返回数据
 */
public class PushConfigResponse extends FundBaseResponse {

    List<DraftLocalData> pushText;

    public List<DraftLocalData> getPushText() {
        return pushText;
    }

    public void setPushText(List<DraftLocalData> pushText) {
        this.pushText = pushText;
    }

}
