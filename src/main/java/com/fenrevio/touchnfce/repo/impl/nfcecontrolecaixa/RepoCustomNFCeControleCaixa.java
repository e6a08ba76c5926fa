/*
 * Declares the custom cash-control queries: closing a session's totals and listing recent closed
 * sessions.
 */
package com.fenrevio.touchnfce.repo.impl.nfcecontrolecaixa;

import com.fenrevio.touchnfce.model.NFCeControleCaixa;

import java.util.List;

public interface RepoCustomNFCeControleCaixa {

    NFCeControleCaixa fecharValoresControleCaixa(NFCeControleCaixa ncc);

    List<NFCeControleCaixa> getUltimosMovimentos();

}
