/*
 * Maps each push message type to its string code, read back through getValue. The codes are not
 * contiguous: 15 and 16 are not used, and the last two jump to 106 and 107, so ordinal() cannot
 * stand in for a code.
 */
package com.priroren.stock.data.entity;

/**
 * 推送消息类型与值的映射
 *
 */
public enum PushTypeEnum {
	PUSH_STOCK("1"), 
	PUSH_STOCK_NOTICE("2"), 
	PUSH_STOCK_RESRARCH("3"), 
	PUSH_MATCH_START("4"), 
	PUSH_MESSAGE("5"), 
	PUSH_TRADE("6"), 
	PUSH_SYSTEM_NOTICE("7"), 
	PUSH_BBS_MAIN("8"), 
	PUSH_BBS_REPLY("9"), 
	PUSH_BBS_RECOMMAND("10"), 
	PUSH_RECOMMAND_USER("11"), 
	PUSH_TO_USER("12"), 
	PUSH_MATCH("13"), 
	PUSH_NOTICE_REPLY("14"), 
	PUSH_MYSTOCK("17"),
    PUSH_GENIUS_TALK("18"),
    PUSH_FINANCIAL("19"),
	PUSH_REPLY_ME("20"),//回复我的
	PUSH_MSG_CENTER("21"),//消息中心
	PUSH_BROARDCAST_NATIVE("22"),//播报
	PUSH_VIDEO_LIVE("23"),//视频直播
	PUSH_WP_MATCH("24"),
	PUSH_IPO("25"),//IPO
	PUSH_ASK_STOCK("106"),//问股
	PUSH_ASK_STOCK_SPECIAL("107");//专栏特色

	/**
	 * Set once in the constructor and never changed afterwards.
	 */
	private String	value;

	private PushTypeEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
