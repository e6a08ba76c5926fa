// Plain stand-in for the Gertec price-check terminal classes of the maker's library (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm;

public abstract class ConnectionChannel {
}
