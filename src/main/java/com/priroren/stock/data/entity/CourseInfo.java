/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.priroren.stock.data.entity;

public class CourseInfo {
}
