/*
 * Declares hand-written NFCe queries that RepoNFCe inherits next to its Spring Data base;
 * following Spring Data's naming convention for repository fragments, RepoCustomNFCeImpl supplies
 * the bodies. The searches are scoped to one cash register (NFCeCaixa) or one cash control
 * session.
 */
package com.fenrevio.touchnfce.repo.impl.nfce;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;

import java.util.Date;
import java.util.List;

public interface RepoCustomNFCe {

    public List<? extends NFCe> getNotasComInconsistencias(NFCeCaixa nfCeCaixa);

    public List<? extends NFCe> getNotas(NFCeControleCaixa nfceControleCaixa);

    public NFCe getUltimaNFCeAbertaSemEnvio(NFCeCaixa nfCeCaixa);

    /**
     * aux is free search text that each implementation parses or wraps as its method needs.
     */
    public List<? extends NFCe> getNotasByStatus(String aux, Empresa e, NFCeCaixa nfCeCaixa);

    public List<? extends NFCe> getNotasByValor(String aux, Empresa e, NFCeCaixa nfCeCaixa);

    public List<? extends NFCe> getNotasByMotivo(String aux, Empresa e, NFCeCaixa nfCeCaixa);

    public List<? extends NFCe> getNotasByCliente(String aux, Empresa e, NFCeCaixa nfCeCaixa);

    public List<? extends NFCe> getNotasByDate(Date aux, Empresa e, NFCeCaixa nfCeCaixa);
}
