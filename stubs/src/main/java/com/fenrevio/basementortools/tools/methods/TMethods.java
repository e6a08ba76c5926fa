// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.methods;

/** Short alias of ToolMethods. */
public class TMethods extends ToolMethods {
}
