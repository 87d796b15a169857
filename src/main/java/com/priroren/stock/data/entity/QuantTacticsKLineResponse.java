/*
 * Binds the generic BaseDataResponse to QuantTacticsKline data and adds no members of its own.
 */
package com.priroren.stock.data.entity;

public class QuantTacticsKLineResponse extends BaseDataResponse<QuantTacticsKline>
{

}
