/*
 * Callback contract with two notifications: a new IEntityData set arriving, and a replaced
 * ActivityRequestContext.
 */
package com.priroren.stock.activity.detail;

import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.IEntityData;

public interface DetailDataCallback {
    void onDataChanged(IEntityData entityData);

    void onContextChanged(ActivityRequestContext requestContext);
}
