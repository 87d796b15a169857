/*
 * Immutable pair of an int and a string, both fixed at construction and read through getters.
 */
package com.priroren.stock.event;

// CHECKSTYLE:OFF

public class IntStringPair
{
  private int  number;

  private String text;

  public IntStringPair(int number, String text)
  {
    this.number = number;
    this.text = text;
  }

  public int getNumber()
  {
    return number;
  }

  public String getText()
  {
    return text;
  }
}
