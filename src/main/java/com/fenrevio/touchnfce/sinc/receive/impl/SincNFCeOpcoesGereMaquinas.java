/*
 * Plugs NFCeGerenMaqAbastecimento into the receiving side of the sync: SincBase is typed with that
 * entity, its DTONFCe counterpart and a Long id, and this class only supplies the service, a path
 * key and a label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCeGerenMaqAbastecimento;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeOpcoesGerenMaqAbastecimento;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.nfceopcoes.nfce.DTONFCeGerenMaqAbastecimento;

public class SincNFCeOpcoesGereMaquinas extends SincBase<NFCeGerenMaqAbastecimento, DTONFCeGerenMaqAbastecimento, Long> {

    public SincNFCeOpcoesGereMaquinas(SincParams params) {
        super(params);
        // The service is looked up by class through Main.getBean once params have been handed to
        // SincBase.
        setService(Main.getBean(ServiceNFCeOpcoesGerenMaqAbastecimento.class));
    }

    @Override
    public String getPath() {
        return "nfceopcoesgeremaquinas";
    }

    @Override
    public String getDescSinc() {
        return "Opcoes NFCe - Gerenciamento Maquinas Abastecimento";
    }
}
