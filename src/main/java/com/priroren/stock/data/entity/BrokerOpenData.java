/*
 * Groups a service phone number with a list of broker entries and a list of ad links. Both lists
 * start empty, so reading them on a fresh object gives empty lists. The setters accept any list,
 * including null.
 */
package com.priroren.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 经纪商开户链接数据列表
 */

public class BrokerOpenData {
	/** 服务电话**/
	private String serviceTel;
	/** 开户经纪商列表**/
	List<BrokerData> brokerList = new ArrayList<BrokerData>();
	/** 广告列表**/
	List<ADLinkData> adList = new ArrayList<ADLinkData>();

	public String getServiceTel() {
		return serviceTel;
	}

	public void setServiceTel(String serviceTel) {
		this.serviceTel = serviceTel;
	}

	public List<BrokerData> getBrokerList() {
		return brokerList;
	}

	public void setBrokerList(List<BrokerData> brokerList) {
		this.brokerList = brokerList;
	}

	public List<ADLinkData> getAdList() {
		return adList;
	}

	public void setAdList(List<ADLinkData> adList) {
		this.adList = adList;
	}
}
