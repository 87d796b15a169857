package com.priroren.stock.data.entity;

import java.util.Map;

public class PayResult {
    private String result;
    private String resultStatus;
    private String memo;

    /** Reads the keys of the payment SDK's result map: resultStatus, result and memo. */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
