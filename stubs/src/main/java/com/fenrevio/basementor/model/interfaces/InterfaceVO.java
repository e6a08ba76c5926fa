// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.model.interfaces;

import java.io.Serializable;

/** Marker of the persistent value objects. */
public interface InterfaceVO extends Serializable {
}
