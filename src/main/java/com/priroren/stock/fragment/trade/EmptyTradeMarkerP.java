/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.priroren.stock.fragment.trade;

public class EmptyTradeMarkerP {
}
