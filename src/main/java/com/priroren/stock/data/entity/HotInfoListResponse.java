/*
 * Holds one page of a paged list of information items, together with the paging counters that came
 * with it, as the sample payload in the class comment shows. Every accessor just stores or returns
 * a value; nothing here computes or checks the counters.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class HotInfoListResponse {
    /**
     * {
     *   "dataIndex": 1,
     *   "dataPageSize": 10,
     *   "dataTotalPage": 1,
     *   "dataCurrentNum": 5,
     *   "dataTotalNum": 5,
     *   "data": [
     *     {
     *         "news_id": "490",
     *         "shortTitle": "vf测试热资讯,每日下载中心明细",
     *         "longTitle": "vf测试热资讯长标题",
     *         "publish_date": "1516246434",
     *         "information_type": "4",
     *         "newsQuality": "0",
     *         "dipincode": "SH:000004#SH:000006",
     *         "dipinname": "逆势反弹#chuanqi",
     *         "dataTitle": "4831朋友圈|每日下载中心",
     *         "dataBody": "4831朋友圈详情",
     *         "isTop": "0",
     *         "isStrategy": "1",
     *         "strategyID": "2"
     *     }
     *   ],
     *   "maxid": 2140
     * }
     */

    private int dataIndex;
    private int dataPageSize;
    /**
     * Values are stored as received: nothing checks that dataTotalPage agrees with dataTotalNum
     * and dataPageSize, as with 5 items at 10 per page giving the single page in the sample.
     */
    private int dataTotalPage;
    private int dataTotalNum;
    /**
     * Like the other counters this defaults to 0 when never set, which reads the same as an empty
     * result.
     */
    private int dataCurrentNum;
    /**
     * Null until setData is called; the getter returns this same list, not a copy.
     */
    private List<HotInfoData> data;
    private int maxid;

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    public int getDataPageSize() {
        return dataPageSize;
    }

    public void setDataPageSize(int dataPageSize) {
        this.dataPageSize = dataPageSize;
    }

    public int getDataTotalPage() {
        return dataTotalPage;
    }

    public void setDataTotalPage(int dataTotalPage) {
        this.dataTotalPage = dataTotalPage;
    }

    public int getDataTotalNum() {
        return dataTotalNum;
    }

    public void setDataTotalNum(int dataTotalNum) {
        this.dataTotalNum = dataTotalNum;
    }

    public List<HotInfoData> getData() {
        return data;
    }

    public void setData(List<HotInfoData> data) {
        this.data = data;
    }

    public int getMaxid() {
        return maxid;
    }

    public void setMaxid(int maxid) {
        this.maxid = maxid;
    }

    public int getDataCurrentNum() {
        return dataCurrentNum;
    }

    public void setDataCurrentNum(int dataCurrentNum) {
        this.dataCurrentNum = dataCurrentNum;
    }
}
