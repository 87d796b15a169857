/*
 * Checked exception carrying only a message; it does not share a type with ApplicationException,
 * so each is caught separately.
 */
package com.priroren.stock.exception;

public class ApplicationTimeOutException extends Exception {
    private static final long serialVersionUID = -1774325754914387942L;

    public ApplicationTimeOutException(String errorMsg) {
        super(errorMsg);
    }
}
