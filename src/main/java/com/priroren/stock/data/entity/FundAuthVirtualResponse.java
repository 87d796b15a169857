/*
 * Response carrying an account's list of portfolio items, read through one getter.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundAuthVirtualResponse {
    private List<FundPortfolioItem> accountData;

    public List<FundPortfolioItem> getAccountData() {
        return accountData;
    }
}
