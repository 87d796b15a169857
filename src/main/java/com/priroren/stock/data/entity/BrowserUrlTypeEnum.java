package com.priroren.stock.data.entity;

/**
 * @Description 跳转浏览器页面的类型
 */

public enum BrowserUrlTypeEnum {

	/**
	 * 1:讨论区
	 */
	BBS("1"),

	/**
	 * 2:用户
	 */
	USER("2"),

	/**
	 * 3:概念
	 */
	STOCK_CONCEPT("3"),

	/**
	 * 4:股票
	 */
	STOCK("4"),

	/**	
	 * 5:股票板块
	 */
	STOCK_BLOCK("5"),

	/**	
	 * 6:公告
	 */
	NEWS("6"),

	/**
	 * 7:自定义HTML5
	 */
	HTML5("7"),

	/*
	 * 51:理财首页
	 */
	FINANCIAL_HOME("51"),

	/**
	 * 52:理财列表
	 */
	FINANCIAL_LIST("52"),

	/**
	 * 53:理财产品
	 */
	FINANCIAL_PRODUCT("53"),;

	private String value;

	/**
	 * Values are the string codes of the page types, not the ordinals; 51 to 53 follow 7 with a
	 * gap in between.
	 */
	private BrowserUrlTypeEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
