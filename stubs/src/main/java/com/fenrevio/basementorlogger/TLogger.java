// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorlogger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Thin logger over SLF4J. */
public class TLogger {

    private final Logger logger;

    private TLogger(Class<?> clazz) {
        this.logger = LoggerFactory.getLogger(clazz);
    }

    public static TLogger get(Class<?> clazz) {
        return new TLogger(clazz);
    }

    /** Logger named after the class of the given object (the project passes exceptions). */
    public static TLogger get(Object source) {
        return new TLogger(source.getClass());
    }

    public void error(Throwable t) {
        logger.error(String.valueOf(t), t);
    }

    public void error(String message) {
        logger.error(message);
    }

    public void error(String message, Throwable t) {
        logger.error(message, t);
    }

    public void error(Class<?> origem, Throwable t) {
        logger.error(origem.getName() + ": " + t.getMessage(), t);
    }
}
