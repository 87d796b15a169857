package com.priroren.stock.data.entity;

import java.util.List;

public class ParamsList {
    private List<String> params;

    public List<String> getParams() {
        return params;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }
}
