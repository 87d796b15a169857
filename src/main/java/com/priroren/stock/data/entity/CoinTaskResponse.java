/*
 * Bundles a list of CoinTaskData entries with a heading, a button label and a list of
 * KeyValueData. Each getter returns the stored list reference.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class CoinTaskResponse {
    private List<CoinTaskData> work;
    private String title;
    private String btnText;
    private List<KeyValueData> dic;

    public List<CoinTaskData> getWork() {
        return work;
    }

    public String getTitle() {
        return title;
    }

    public String getBtnText() {
        return btnText;
    }

    public List<KeyValueData> getDic() {
        return dic;
    }
}
