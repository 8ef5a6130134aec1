/*
 * Checked exception that carries only a message, for coupon errors.
 */
package com.jx.service.preferential.plug.exception;

public class PreferentialException extends Exception {

    public PreferentialException(String msg) {
        super(msg);
    }

}
