package com.priroren.stock.data.entity;

/**
 * 链接点击动作 类型-重要
 * @see 使用在跳转页面时传输的参数: url + ? + linkClickType=  +linkClickType的值
 */
public enum LinkClickTypeEnum {

    /**
     * The int values are what the link parameter carries, so existing numbers must not change.
     */
    MATCH_LIST_1(1), // 大赛列表
    MATCH_DETAIL_2(2), // 大赛详情

    MY_INFO_4(4), // 我的信息

    // 慧理财帖子
    BBS_MAIN_101(101), // 帖子首页
    BBS_BLCOK_102(102), // 帖子板块
    BBS_DETAILS_103(103), // 帖子详情

    // 慧理财
    COURSE_DETAILS_132(132), // -> 需要courseId 课程详情

    // 笔记
    NOTE_LIST_151(151), // 笔记-实盘列表
    NOTE_DETAILS_152(152), // 笔记-实盘详情

    // 我的帖子-持仓详情
    POSITION_DETAILS_153(153),

    // 持仓 A股
    POSITION_ASTOCK_MY_201(201), // 持仓-A
    POSITION_ASTOCK_OTHERS_202(202), // 持仓-A [参数：AccountID优先 -> TCAccountID]

    // 获客基金
    POSITION_FUND_MY_LIST_211(211), // 持仓-基金列表
    POSITION_FUND_OTHER_LIST_212(212), // 持仓-基金列表  { 参数：TCAccountID }
    POSITION_FUND_OTHER_214(214),  // 持仓-基金详情  { 参数：TBAccountID、AroundsID}

    // 持仓 港股 虚拟
    POSITION_HKSTOCK_MY_221(221), // 持仓-港股
    POSITION_HKSTOCK_OTHERS_222(222), // 持仓-港股 { 参数：TCAccountID }

    // 慧天才 (原慧玩与天才)
    HKUS_VIRTUAL__GENIUS_RANK_223(223), // 货款 虚拟盘/天才VTab
    HKUS_PLAY_224(224), // 慧玩VTab
    HKUS_GENIUS_COURSE_226(226), // 天才课程VTab

    // 预约开户-港股
    A_BROKER_OPENACCOUNT_LIST_301(301), // 我的（待开通的）券商开户列表
    A_BROKER_BROKER_OPEN_302(302), // 新券商开户
    A_BROKER_LIST_303(303), // 券商列表
    A_BROKER_LOGIN_304(304), // 券商登录跳转

    // 开户
    FUND_ACCOUNT_321(321), // 滚钱宝
    FUND_XJB_ACCOUNT_322(322), // 现金宝

    // 港股实盘
    HK_REAL_POSITION_331(331), // 持仓实盘列表

    // 获客基金
    FUND_MAIN_PAGE_431(431), // 基金首页
    FUND_ASSET_432(432), // 基金个人中心
    FUND_GROUP_LIST_433(433), // 基金组合列表
    FUND_THEME_DETAILS_434(434), // 专题投资详情
    FUND_PROFIT_RANKING_435(435), // 收益排名

    // 红包
    RED_PACKET_501(501), // 先给未领取的红包列表
    RED_PACKET_502(502), // 红包

    // 视频/原生直播页
    VIDEO_BROARDCAST_601(601), // 视频直播
    BROARDCAST_NATIVE_602(602), // 原生直播

    STRATEGY_SELECT_STOCK(701), // 策略选股
    QUANT_STOCK_POOL(1001), // 量投池
    QUANT_STOCK_DETAIL(1002), // 量投详情
    /**
     * The lone semicolon ends the constants, so new entries can be added above it without touching
     * it.
     */
    ;

    /**
     * Set once from the constant's argument; the default 0 is always overwritten.
     */
    private int value = 0;
    LinkClickTypeEnum(int value)
    {
        this.value = value;
    }

    /**
     * Value written after linkClickType= in a jump URL.
     */
    public int getValue() {
        return value;
    }
}
