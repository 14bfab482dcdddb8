/*
 * Listener for parsed responses; error has an empty default, so lambdas that handle only success
 * ignore failures.
 */
package com.yc.basis.http;

public interface BaseHttpListener {
    void success(Object result);

    default void error(String msg) {
    }
}
