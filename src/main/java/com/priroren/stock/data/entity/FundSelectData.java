/*
 * A titled list of fund selection items, stored in the field fofs, with getters only.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundSelectData {
    private List<FundSelectItem> fofs;
    private String title;

    public List<FundSelectItem> getFofs() {
        return fofs;
    }

    public String getTitle() {
        return title;
    }
}
