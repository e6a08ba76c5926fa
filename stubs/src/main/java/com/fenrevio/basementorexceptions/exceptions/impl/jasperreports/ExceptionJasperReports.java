// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorexceptions.exceptions.impl.jasperreports;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

public class ExceptionJasperReports extends ExceptionBase {

    public ExceptionJasperReports(String message, Throwable cause) {
        super(message, cause);
    }
}
