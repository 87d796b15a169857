/*
 * Mutable holder for one record: a nullable Long id, an int status, a name, an int sort order and
 * a remark. It can be built all at once through the five-argument constructor, or empty and then
 * filled field by field through the setters.
 */
package com.priroren.stock.greendao.entity;

public class PriceRecord {
    private Long recordId;
    private int status;
    private String name;
    private int sortOrder;
    private String remark;

    public PriceRecord(Long recordId, int status, String name, int sortOrder,
            String remark) {
        this.recordId = recordId;
        this.status = status;
        this.name = name;
        this.sortOrder = sortOrder;
        this.remark = remark;
    }

    /**
     * Leaves recordId, name and remark null and status and sortOrder zero until the setters are
     * called.
     */
    public PriceRecord() {
    }

    public Long getRecordId() {
        return this.recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

     public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
