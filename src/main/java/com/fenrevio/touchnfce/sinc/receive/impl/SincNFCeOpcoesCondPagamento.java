/*
 * Connects NFCeOpcoesCondPagamento and DTONFCeOpcoesCondPagamento to SincBase. The class supplies
 * only the service, the path and the label, and relies on the base defaults for everything else.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCeOpcoesCondPagamento;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeOpcoesCondPagamento;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.nfceopcoes.nfce.DTONFCeOpcoesCondPagamento;

public class SincNFCeOpcoesCondPagamento extends SincBase<NFCeOpcoesCondPagamento, DTONFCeOpcoesCondPagamento, Long> {

    public SincNFCeOpcoesCondPagamento(SincParams params) {
        super(params);
        // This runs right after super(params), so later base calls use
        // ServiceNFCeOpcoesCondPagamento.
        setService(Main.getBean(ServiceNFCeOpcoesCondPagamento.class));
    }

    @Override
    public String getPath() {
        return "nfceopcoescondpagamento";
    }

    @Override
    public String getDescSinc() {
        return "Opcoes NFCe - Condicoes Pagamento";
    }

}
