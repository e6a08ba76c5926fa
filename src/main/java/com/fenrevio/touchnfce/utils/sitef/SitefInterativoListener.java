/*
 * Callback invoked once per interactive SiTef round; it receives the shared parameter map and the
 * client, and returns the map the loop continues with.
 */
package com.fenrevio.touchnfce.utils.sitef;

import br.com.softwareexpress.sitef.JCliSiTefI;

import java.util.HashMap;

public interface SitefInterativoListener {

    public HashMap interacaoTef(HashMap parans, JCliSiTefI j, Short restricoesSitef);
}
