/*
 * Declares an empty class with no fields or methods.
 */
package com.priroren.stock.chatroom.model;

public class Service {
}
