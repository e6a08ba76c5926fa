// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorexceptions.exceptions.impl.invaliddata;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementormessages.MessagesBaseMentor;

/** Invalid data, described by a message code of the catalogue and its parameters. */
public class ExceptionInvalidData extends ExceptionBase {

    public ExceptionInvalidData(String code, Object[] params) {
        super(MessagesBaseMentor.getDefMsg(code, params));
    }
}
