/*
 * Declares custom lookups for the latest supply entries and withdrawal exits among cash movements.
 */
package com.fenrevio.touchnfce.repo.impl.nfcemovimentocaixa;

import com.fenrevio.touchnfce.model.NFCeMovimentoCaixa;

import java.util.List;

public interface RepoCustomNFCeMovimentoCaixa {

    List<NFCeMovimentoCaixa> getUltimosMovimentosEntrada();

    List<NFCeMovimentoCaixa> getUltimosSaida();

}
