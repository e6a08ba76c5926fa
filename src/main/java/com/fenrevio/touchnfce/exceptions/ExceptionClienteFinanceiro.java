/*
 * Checked exception that carries a message and a list of integer error codes. The no-argument and
 * message-only constructors start with an empty list, so getErrorCode returns non-null for them.
 */
package com.fenrevio.touchnfce.exceptions;

import java.util.ArrayList;
import java.util.List;

public class ExceptionClienteFinanceiro extends Exception {

    private List<Integer> errorCode;

    public ExceptionClienteFinanceiro() {
        errorCode = new ArrayList<>();
    }

    public ExceptionClienteFinanceiro(String msg) {
        super(msg);
        errorCode = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getErrorCode; null is stored as given.
     */
    public ExceptionClienteFinanceiro(String message, List<Integer> errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public List<Integer> getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(List<Integer> errorCode) {
        this.errorCode = errorCode;
    }

}
