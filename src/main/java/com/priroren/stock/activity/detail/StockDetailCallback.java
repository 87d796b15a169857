/*
 * Two callbacks: one for when an ActivityRequestContext is ready, and one for when entity data
 * arrives.
 */
package com.priroren.stock.activity.detail;

import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.IEntityData;

public interface StockDetailCallback {
    void onContextReady(ActivityRequestContext requestContext);

    void onDataReady(IEntityData entityData);
}
