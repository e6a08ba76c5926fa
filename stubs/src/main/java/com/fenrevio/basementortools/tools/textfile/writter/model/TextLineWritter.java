// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.textfile.writter.model;

import java.util.ArrayList;
import java.util.List;

/** One line of a delimited text file, built field by field. */
public class TextLineWritter {

    private final List<String> regs = new ArrayList<>();

    public void newReg(Object value) {
        regs.add(value == null ? "" : String.valueOf(value).replace(';', ','));
    }

    /** The fields separated by ';'. */
    public String toLine() {
        return String.join(";", regs);
    }
}
