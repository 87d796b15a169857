package com.priroren.stock.data.entity;

public class BaseDataResponse<T> {
    /** "success" when the request succeeded. */
    private String status;

    public String getStatus() {
        return status;
    }
}
