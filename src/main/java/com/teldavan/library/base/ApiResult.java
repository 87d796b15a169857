/*
 * Status code and message of a response; ResponseObserver treats code 0 as success.
 */
package com.teldavan.library.base;

public interface ApiResult {
    int getCode();
    String getMessage();
}
