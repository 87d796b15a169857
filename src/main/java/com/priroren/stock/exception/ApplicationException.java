/*
 * Checked exception that carries only a message string, so callers must declare or catch it.
 */
package com.priroren.stock.exception;

public class ApplicationException extends Exception {

    private static final long serialVersionUID = 999788617835501445L;

    public ApplicationException(String errorMsg) {
        super(errorMsg);
    }
}
