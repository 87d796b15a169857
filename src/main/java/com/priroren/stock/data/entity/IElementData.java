/*
 * Declares read-only values of one chart element: prices and volumes as long, string forms for
 * display, and three up/down rates measured against different reference prices.
 */
package com.priroren.stock.data.entity;

public interface IElementData {
	public long getOpen();
    public String getOpenStr();
	public long getClose();
    public long getHigh();
    public long getLow();
    public String getTimestamp();
    public long getTurnover();
    public long getVol();
    public long getAverage();
    /**
     * 保留小数点后两位的均价数值
     * @return
     */
    public String getAverageStr();

	public long getPreClose();
	public String getSignType();
	/**
	 * 最新价与前一根比
	 * @return
	 */
	public String getUpDownRate();
	/**
	 * 最新价与收盘价比
	 * @return
	 */
	public String getUpDownRate1();
	/**
	 * 最新价与开盘价比
	 * @return
	 */
	public String getUpDownRate2();

}
