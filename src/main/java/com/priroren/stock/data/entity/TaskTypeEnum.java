/*
 * Maps each task type to the string code it is exchanged as, and getValue returns that code. Codes
 * run from "0" to "16" and then from "21" to "45". Because of that gap, ordinal() matches the code
 * only up to Reg, which has ordinal 16 and code "16". BBS5 has ordinal 17 but code "21". No method
 * turns a code back into a constant.
 */
package com.priroren.stock.data.entity;

/**
 * 接收任务提交事件
 */
public enum TaskTypeEnum {

    /**
     * 无（接口定义）
     */
    None("0"),
    /**
     * 完成（接口定义）
     */
    Complete("1"),
    /**
     * 关注（接口定义）
     */
    Follower("2"),
    /**
     * 自选股（接口定义）
     */
    UserStock("3"),
    /**
     * 开户（接口定义）
     */
    AccountOpening("4"),
    /**
     * 预警（接口定义）
     */
    Warning("5"),
    /**
     * 交易（接口定义）
     */
    Transaction("6"),
    /**
     * 邀请（接口定义）
     */
    Invitation("7"),
    /**
     * 邀请好友实名认证（接口定义）
     */
    InvitationOthers("8"),
    /**
     * 每日登录（接口定义）
     */
    LogonEveryDay("9"),
    /**
     * 每日社区回帖（接口定义）
     */
    BBSEveryDay("10"),
    /**
     * 每日转发（接口定义）
     */
    ShareEveryDay("11"),
    /**
     * 每日准链（接口定义）
     */
    WeekYieldEveryDay("12"),
    /**
     * 登录现实交易（接口定义）
     */
    LoginRealTrade("13"),
    /**
     * 参与模拟赛（接口定义）
     */
    JoinContestSubEvents("14"),
    /**
     * 收藏/操作（接口定义）
     */
    Collection("15"),
    /**
     * 注册(接口定义)
     */
    Reg("16"),
    /**
     * 累计5+天论坛发帖
     */
    BBS5("21"),
    /**
     * 连续10+天论坛发帖
     */
    BBS10("22"),
    /**
     * 连续20+天论坛发帖
     */
    BBS20("23"),
    /**
     * 连续30+天论坛发帖
     */
    BBS30("24"),
    /**
     * 连续50+天论坛发帖
     */
    BBS50("25"),
    /**
     * 连续5+天操作（买卖/调仓组合）
     */
    Trade5("26"),
    /**
     * 连续10+天操作（买卖/调仓组合）
     */
    Trade10("27"),
    /**
     * 连续20+天操作（买卖/调仓组合）
     */
    Trade20("28"),
    /**
     * 连续30+天操作（买卖/调仓组合）
     */
    Trade30("29"),
    /**
     * 连续50+天操作（买卖/调仓组合）
     */
    Trade50("30"),
    /**
     * 累计10+天收益率大于0
     */
    Yield10("31"),
    /**
     * 累计20+天收益率大于0
     */
    Yield20("32"),
    /**
     * 累计30+天收益率大于0
     */
    Yield30("33"),
    /**
     * 累计50+天收益率大于0
     */
    Yield50("34"),
    /**
     * 累计100+天收益率大于0
     */
    Yield100("35"),
    /**
     * 粉丝数+10
     */
    Fans10("36"),
    /**
     * 粉丝数+100
     */
    Fans100("37"),
    /**
     * Continues the fan-count series after Fans100, with codes "38", "39" and "40".
     */
    Fans200("38"),
    Fans500("39"),
    Fans1000("40"),
    /**
     * 每邀请一位好友并实名认证时可获得币币
     */
    InvitationOthers1("41"),
    /**
     * Continues the invitation series after InvitationOthers1, with codes "42" through "45".
     */
    InvitationOthers10("42"),
    InvitationOthers20("43"),
    InvitationOthers30("44"),
    InvitationOthers50("45");

    /**
     * Assigned only in the constructor, and no setter exists, so each constant's code stays fixed.
     */
    private String value;

    TaskTypeEnum(String value) {
        this.value = value;
    }

    /**
     * Returns the code, not name() or ordinal(). For example, Trade5.getValue() is "26" while
     * Trade5.ordinal() is 22.
     */
    public String getValue() {
        return value;
    }
}
