/*
 * Holds view state for order-book levels and tick details: start and end indexes 0 and 19, a
 * scroll flag, and a level count step. step stays 0 until init reads it from preferences, where it
 * defaults to 5.
 */
package com.priroren.stock.data.entity;

import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.data.helper.PrefsHelper;

/**
 * @Description 买卖五档和分笔明细
 */

public class BuySellInfoDetailViewData {
	public int detailsStartIndex = 0;
	public int detailsEndIndex = 19;
	public int step;
    public boolean isScrollViewSlideing;

	public void init(String buyCode)
	{
		// 档位数从偏好设置读取，默认5档
		step = PrefsHelper.getIntWithDefault(MyApplication.getInstance(), "show_hk_five", 5);
	}
	
}
