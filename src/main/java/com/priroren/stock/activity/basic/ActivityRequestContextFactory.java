/*
 * Builds ActivityRequestContext objects for outgoing requests; each static method starts from a
 * new context for the given request ID and fills in a different group of fields: stock identity,
 * paging and sorting, time type and capability, start date, or version. The two time-related
 * builders choose timeType, capability and sometimes type from a switch on the request ID, with
 * the stock market string choosing between variants inside some cases. IDs that a switch does not
 * list get only the fields copied from the arguments.
 */
package com.priroren.stock.activity.basic;

/**
 * requestContext工厂类
 */
public class ActivityRequestContextFactory {

    /**
     * 根据requestID创建基本的requestContext
     *
     * @param requestID 请求id
     * @return requestContext
     */
    public static ActivityRequestContext createRequest(int requestID) {
        // Only the request ID is set; every other field keeps whatever default the context's
        // constructor gives it.
        return new ActivityRequestContext(requestID);
    }

    /**
     * 创建基本的requestContext 含有股票相关信息
     * @param requestID 请求id
     * @param innerCode 股票code
     * @param stockCode 股票code
     * @param stockName 股票名称
     * @param stockMark 股票市场
     * @return requestContext
     */
    public static ActivityRequestContext createStockRequest(int requestID, String innerCode, String stockCode, String stockName,
                                                            String stockMark) {
        // The four stock fields are copied as given, with no null or empty check, so a caller
        // passing null gets a context holding null.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext(requestID);
        activityRequestContext.setInnerCode(innerCode);
        activityRequestContext.setStockCode(stockCode);
        activityRequestContext.setStockName(stockName);
        activityRequestContext.setStockMark(stockMark);
        return activityRequestContext;
    }

    /**
     * 分页列表页使用
     * @param requestID 请求id
     * @param block 板块
     * @param startIndex 起始位置
     * @param endIndex 结束位置
     * @param sortType 排序类型
     * @param sort 排序方式
     * @return requestContext
     */
    public static ActivityRequestContext createPagedRequest(int requestID, int block, int startIndex, int endIndex,
                                                            int sortType, int sort) {
        // Unlike the other builders this one uses the no-argument constructor and sets the ID
        // afterwards; the paging range is stored as given, with no check that startIndex is below
        // endIndex.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(requestID);
        activityRequestContext.setBlock(block);
        activityRequestContext.setStartIndex(startIndex);
        activityRequestContext.setEndIndex(endIndex);
        activityRequestContext.setSortType(sortType);
        activityRequestContext.setSort(sort);
        return activityRequestContext;
    }

    /**
     * 根据requestID设置timeType等参数创建requestContext
     * @param requestID 请求id
     * @param innerCode 股票code
     * @param stockCode 股票code
     * @param stockName 股票名
     * @param stockMark 股票市场
     * @return requestContext
     */
    public static ActivityRequestContext createTimeTypeRequest(int requestID, String innerCode, String stockCode,
                                                               String stockName, String stockMark) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext(requestID);
        activityRequestContext.setInnerCode(innerCode);
        activityRequestContext.setStockCode(stockCode);
        activityRequestContext.setStockName(stockName);
        activityRequestContext.setStockMark(stockMark);
        // The request ID selects the preset, and the market string only picks a variant inside a
        // case; for example ID 102 with stockMark "7" gets timeType 22 and capability 390, while
        // the same ID with any other mark gets 0 and 240.
        switch (requestID) {
            case 5:
            case 102:
            case 146:
            case 576:
                // Calling equals on the literal keeps a null stockMark from throwing; null simply
                // falls to the else branch.
                if ("7".equals(stockMark)) {
                    activityRequestContext.setTimeType(22);
                    activityRequestContext.setCapability(390);
                } else {
                    activityRequestContext.setTimeType(0);
                    activityRequestContext.setCapability(240);
                }
                break;
            // ID 6 checks two marks: "6" gives 18 and 330, "8" gives 22 and 390, and anything else
            // gives 0 and 240.
            case 6:
                if ("6".equals(stockMark)) {
                    activityRequestContext.setTimeType(18);
                    activityRequestContext.setCapability(330);
                } else if ("8".equals(stockMark)) {
                    activityRequestContext.setTimeType(22);
                    activityRequestContext.setCapability(390);
                } else {
                    activityRequestContext.setTimeType(0);
                    activityRequestContext.setCapability(240);
                }
                break;
            case 7:
                activityRequestContext.setTimeType(18);
                activityRequestContext.setCapability(330);
                break;
            case 9:
            case 12:
                activityRequestContext.setTimeType(5);
                activityRequestContext.setCapability(240);
                break;
            case 10:
            case 13:
                activityRequestContext.setTimeType(6);
                activityRequestContext.setCapability(240);
                break;
            case 11:
            case 14:
                activityRequestContext.setTimeType(9);
                activityRequestContext.setCapability(240);
                break;
            // IDs 170 and 185 set type instead of capability, so capability keeps its default for
            // them.
            case 170:
                activityRequestContext.setTimeType(20);
                activityRequestContext.setType(0);
                break;
            case 185:
                activityRequestContext.setTimeType(21);
                activityRequestContext.setType(3);
                break;
            case 453:
                activityRequestContext.setTimeType(11);
                activityRequestContext.setCapability(240);
                break;
            case 454:
                activityRequestContext.setTimeType(1);
                activityRequestContext.setCapability(240);
                break;
            case 455:
                activityRequestContext.setTimeType(2);
                activityRequestContext.setCapability(240);
                break;
            case 456:
                activityRequestContext.setTimeType(3);
                activityRequestContext.setCapability(240);
                break;
            case 457:
                activityRequestContext.setTimeType(4);
                activityRequestContext.setCapability(240);
                break;
            // Unlisted IDs return a context with only the request ID and the stock fields set.
            default:
                break;
        }
        return activityRequestContext;
    }


    /**
     * time timetype type 相关
     * @param requestId 请求id
     * @param innerCode 股票code
     * @param stockCode 股票code
     * @param stockName 股票名
     * @param stockMark 股票市场
     * @param dateString 时间
     * @param type 类型
     * @return requestContext
     */
    public static ActivityRequestContext createDatedRequest(int requestId, String innerCode, String stockCode,
                                                            String stockName, String stockMark, String dateString,
                                                            int type) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext(requestId);
        activityRequestContext.setInnerCode(innerCode);
        activityRequestContext.setStockCode(stockCode);
        activityRequestContext.setStockName(stockName);
        activityRequestContext.setStockMark(stockMark);
        // type is written before the switch so that the case for 170 can overwrite it; for every
        // other ID the caller's type stays.
        activityRequestContext.setStartDate(dateString);
        activityRequestContext.setType(type);

        // This switch covers only part of the IDs handled in createTimeTypeRequest: IDs 5, 6, 7,
        // 102, 146, 185 and 576 fall to default here and get no timeType or capability.
        switch (requestId) {
            case 9:
            case 12:
                activityRequestContext.setTimeType(5);
                activityRequestContext.setCapability(240);
                break;
            case 10:
            case 13:
                activityRequestContext.setTimeType(6);
                activityRequestContext.setCapability(240);
                break;
            case 11:
            case 14:
                activityRequestContext.setTimeType(9);
                activityRequestContext.setCapability(240);
                break;
            // For ID 170 the passed type is replaced: it becomes 3, or 1 when stockMark is "20";
            // so mark "20" ends with timeType 20 and type 1.
            case 170:
                activityRequestContext.setTimeType(20);
                activityRequestContext.setType(3);
                if ("20".equals(stockMark)) {
                    activityRequestContext.setType(1);
                }
                break;
            case 453:
                activityRequestContext.setTimeType(11);
                activityRequestContext.setCapability(240);
                break;
            case 454:
                activityRequestContext.setTimeType(1);
                activityRequestContext.setCapability(240);
                break;
            case 455:
                activityRequestContext.setTimeType(2);
                activityRequestContext.setCapability(240);
                break;
            case 456:
                activityRequestContext.setTimeType(3);
                activityRequestContext.setCapability(240);
                break;
            case 457:
                activityRequestContext.setTimeType(4);
                activityRequestContext.setCapability(240);
                break;
            default:
                break;
        }
        return activityRequestContext;
    }

    /**
     * 创建版本请求
     * @param requestID 请求ID
     * @param version 版本号
     * @return requestContext
     */
    public static ActivityRequestContext createVersionRequest(int requestID, String version) {
        // Only the ID and the version string are set.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext(requestID);
        activityRequestContext.setStockversion(version);
        return activityRequestContext;
    }
}
