/*
 * Checked exception whose constructors take nothing, a message, or a message together with an
 * underlying exception kept as the cause.
 */
package com.fenrevio.touchnfce.exceptions;

public class ExceptionTabelaPrecosDinamica extends Exception {

    public ExceptionTabelaPrecosDinamica() {
    }

    public ExceptionTabelaPrecosDinamica(String msg) {
        super(msg);
    }

    public ExceptionTabelaPrecosDinamica(String msg, Exception exc) {
        super(msg, exc);
    }

}
