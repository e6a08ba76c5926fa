/*
 * Checked exception with only two constructors: one with no arguments and one with a message.
 */
package com.fenrevio.touchnfce.exceptions;

public class ExceptionModeloFiscalNotFound extends Exception {

    public ExceptionModeloFiscalNotFound() {

    }

    public ExceptionModeloFiscalNotFound(String msg) {
        super(msg);
    }

}
