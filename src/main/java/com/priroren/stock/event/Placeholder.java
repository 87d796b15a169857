package com.priroren.stock.event;

// CHECKSTYLE:OFF

/**
 * <p>
 * 占位类
 * </p>
 */
public class Placeholder
{
}
