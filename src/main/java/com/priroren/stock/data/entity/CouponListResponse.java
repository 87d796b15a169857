/*
 * Keeps coupons in two separate lists, valid and unvalid. Either list is null if it was never
 * filled.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class CouponListResponse {
    private List<CouponData> validdatas;
    private List<CouponData> unvaliddatas;

    public List<CouponData> getValiddatas() {
        return validdatas;
    }

    public List<CouponData> getUnvaliddatas() {
        return unvaliddatas;
    }
}
