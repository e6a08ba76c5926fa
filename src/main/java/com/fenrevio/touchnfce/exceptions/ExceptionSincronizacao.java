/*
 * Checked exception built from a message, a cause, or nothing; no constructor accepts both a
 * message and a cause.
 */
package com.fenrevio.touchnfce.exceptions;

public class ExceptionSincronizacao extends Exception {

    public ExceptionSincronizacao() {
    }

    public ExceptionSincronizacao(String msg) {
        super(msg);
    }

    public ExceptionSincronizacao(Throwable cause) {
        super(cause);
    }

}
