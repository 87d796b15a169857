package com.priroren.stock.data.entity;

import java.util.List;

public class CoinTaskResponse {
    private String work;
    private String title;
    private String btnText;
    private List<String> dic;

    public String getWork() {
        return work;
    }

    public String getTitle() {
        return title;
    }

    public String getBtnText() {
        return btnText;
    }

    public List<String> getDic() {
        return dic;
    }
}
