// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.date;

/** Short alias of ToolDate. */
public class TDate extends ToolDate {
}
