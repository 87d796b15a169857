/*
 * Holds a list of TabAdData entries, read through getAds.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.data.entity.TabAdData;

import java.util.List;

public class TabAdResponse {
	private List<TabAdData> ads;

	public List<TabAdData> getAds() {
		return ads;
	}
}
