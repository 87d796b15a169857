/*
 * Holds a profile reply with a title and three lists of ProfileItemData: a plain list, chart
 * series and table data. Two helpers search such a list by type and stop at the first item whose
 * non-empty type equals the given string. getDataFromType returns that item or null, and
 * getListFromType returns a new list holding that item's nested rows, or an empty list when
 * nothing matches.
 */
package com.priroren.stock.data.entity;

import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileUniteResponse extends BaseDataResponse {

    private String title;
    private List<ProfileItemData> list;//列表
    private List<ProfileItemData> chartlist;//曲线图
    private List<ProfileItemData> tablelist;//表格图

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ProfileItemData> getList() {
        return list;
    }

    public void setList(List<ProfileItemData> list) {
        this.list = list;
    }

	public List<ProfileItemData> getChartlist() {
		return chartlist;
	}

	public void setChartlist(List<ProfileItemData> chartlist) {
		this.chartlist = chartlist;
	}

	public List<ProfileItemData> getTablelist() {
		return tablelist;
	}

	public void setTablelist(List<ProfileItemData> tablelist) {
		this.tablelist = tablelist;
	}
	
	 /**
	  * data must not be null, as the loop walks it directly; items with an empty type are skipped
	  * before type.equals is reached.
	  */
	 public ProfileItemData getDataFromType(String type, List<ProfileItemData> data  ){
	    	ProfileItemData insideItem = null;
	    	for (ProfileItemData itemData : data) {
				if( !StringUtils.isEmpty(itemData.getType()) && type.equals(itemData.getType() )  ){
					insideItem = itemData;
					break;
				}
			}
	    	return insideItem;
	    }
	 
	    /**
	     * The result is always a fresh list, so callers can add or remove rows without changing
	     * the matched item's own list.
	     */
	    public List<ProfileItemData> getListFromType(String type, List<ProfileItemData> data  ){
	    	ProfileItemData insideItem = null;
	    	List<ProfileItemData> newData = new ArrayList<ProfileItemData>();
	    	for (ProfileItemData itemData : data) {
				if( !StringUtils.isEmpty(itemData.getType()) && type.equals(itemData.getType() )  ){
					insideItem = itemData;
					newData.addAll(insideItem.getList());
					break;
				}
			}
	    	return newData;
	    }
	
}
