/*
 * Checked exception for a missing email, with an optional message.
 */
package com.fenrevio.touchnfce.controller.splash;

public class ExceptionEmailNaoInformado extends Exception {

    public ExceptionEmailNaoInformado() {
    }

    public ExceptionEmailNaoInformado(String msg) {
        super(msg);
    }

}
