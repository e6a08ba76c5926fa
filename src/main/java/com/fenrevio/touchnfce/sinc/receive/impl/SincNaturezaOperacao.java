/*
 * Plugs NaturezaOperacao into the receiving side of the sync; SincBase is typed with the entity,
 * DTONFCeNaturezaOperacao and a Long id.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NaturezaOperacao;
import com.fenrevio.touchnfce.service.impl.ServiceNaturezaOperacao;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.naturezaoperacao.nfce.DTONFCeNaturezaOperacao;

public class SincNaturezaOperacao extends SincBase<NaturezaOperacao, DTONFCeNaturezaOperacao, Long> {

    public SincNaturezaOperacao(SincParams params) {
        super(params);
        // Service fetched by class through Main.getBean, after super(params).
        setService(Main.getBean(ServiceNaturezaOperacao.class));
    }

    @Override
    public String getPath() {
        // Fixed key returned for this sync.
        return "naturezaoperacao";
    }

    @Override
    public String getDescSinc() {
        // Readable label, without the NFCe options prefix.
        return "Natureza Operacao";
    }
}
