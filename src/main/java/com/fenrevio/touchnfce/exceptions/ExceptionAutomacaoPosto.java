/*
 * Checked exception that can be built with no arguments, with a message, or with a message and a
 * cause.
 */
package com.fenrevio.touchnfce.exceptions;

public class ExceptionAutomacaoPosto extends Exception {

    public ExceptionAutomacaoPosto() {
    }

    public ExceptionAutomacaoPosto(String msg) {
        super(msg);
    }

    public ExceptionAutomacaoPosto(String msg, Throwable cause) {
        super(msg, cause);
    }

}
