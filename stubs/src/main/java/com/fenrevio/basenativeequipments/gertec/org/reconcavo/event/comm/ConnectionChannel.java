// Plain stand-in for the Gertec price-check terminal classes of the maker's library (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm;

import java.io.IOException;

/** Link to one terminal; commands go out as text lines (framing in ComunicadorConsultaPrecoTCPSocket). */
public abstract class ConnectionChannel {

    public abstract void enviar(String linha) throws IOException;
}
