/*
 * Read-only holder of a chart entry's ratio and type name, both kept as strings and with no
 * setters.
 */
package com.priroren.stock.data.entity;

public class ForeignChartData {
    private String ratio;
    private String typeName;

    public String getRatio() {
        return ratio;
    }

    public String getTypeName() {
        return typeName;
    }
}
