/*
 * Collects problem messages and their error codes from a financial analysis. addProblem appends to
 * both lists at the same index and sets both hasProblem and throwException, and toString joins the
 * messages one per line.
 */
package com.fenrevio.touchnfce.modeltemp;

import java.util.LinkedList;
import java.util.List;

public class ResAnaliseFinanceiraPessoa {

    private boolean hasProblem;
    private boolean throwException;
    private List<String> problems;
    private List<Integer> errorCode;

    public ResAnaliseFinanceiraPessoa() {
        problems = new LinkedList<>();
        errorCode = new LinkedList<>();
    }

    /**
     * Neither flag is reset here; setHasProblems and setThrowException can clear them afterwards,
     * e.g. to keep a problem without throwing.
     */
    public void addProblem(String message, Integer codigo) {
        problems.add(message);
        getErrorCode().add(codigo);
        hasProblem = true;
        setThrowException(true);
    }

    @Override
    public String toString() {
        // Empty problems give an empty string; each message, including the last, ends with a
        // newline.
        StringBuilder sb = new StringBuilder();
        for (String st : problems) {
            sb.append(st);
            sb.append("\n");
        }
        return sb.toString();
    }

    public boolean hasProblem() {
        return hasProblem;
    }

    public void setHasProblems(boolean b) {
        hasProblem = b;
    }

    public boolean isThrowException() {
        return throwException;
    }

    public void setThrowException(boolean throwException) {
        this.throwException = throwException;
    }

    public List<Integer> getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(List<Integer> errorCode) {
        this.errorCode = errorCode;
    }
}
