/*
 * Plugs NFCeOpcoesValidMeioPagamento into the receiving side of the sync; SincBase is typed with
 * the entity, its DTONFCe counterpart and a Long id.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCeOpcoesValidMeioPagamento;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeOpcoesMeioPagamento;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.nfceopcoes.nfce.DTONFCeOpcoesValidMeioPagamento;

public class SincNFCeOpcoesMeioPagamento extends SincBase<NFCeOpcoesValidMeioPagamento, DTONFCeOpcoesValidMeioPagamento, Long> {

    public SincNFCeOpcoesMeioPagamento(SincParams params) {
        super(params);
        // Service fetched by class through Main.getBean, after super(params).
        setService(Main.getBean(ServiceNFCeOpcoesMeioPagamento.class));
    }

    @Override
    public String getPath() {
        // The key leaves out the "Valid" in the entity name, so it can't be derived from the class
        // name.
        return "nfceopcoesmeiopagamento";
    }

    @Override
    public String getDescSinc() {
        // Readable label for this sync.
        return "Opcoes NFCe - Meios Pagamento Validacao";
    }
}
