/*
 * Plugs ObsFaturamento into the receiving side of the sync; SincBase is typed with the entity,
 * DTONFCeObsFaturamento and a Long id.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ObsFaturamento;
import com.fenrevio.touchnfce.service.impl.ServiceObsFaturamento;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.obsfaturamento.nfce.DTONFCeObsFaturamento;

public class SincObsFaturamento extends SincBase<ObsFaturamento, DTONFCeObsFaturamento, Long> {

    public SincObsFaturamento(SincParams params) {
        super(params);
        // Service fetched by class through Main.getBean, after super(params).
        setService(Main.getBean(ServiceObsFaturamento.class));
    }

    @Override
    public String getPath() {
        // Fixed key, the entity name in lowercase.
        return "obsfaturamento";
    }

    @Override
    public String getDescSinc() {
        // Readable label for this sync.
        return "Observacoes Faturamento";
    }
}
