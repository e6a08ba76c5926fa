/*
 * Receives DadosFiscaisUFNcmFCP records through SincBase, converting from
 * DTONFCeDadosFiscaisUFNcmFCP with Long keys, and supplies only the matching service bean, the
 * resource path and the label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.DadosFiscaisUFNcmFCP;
import com.fenrevio.touchnfce.service.impl.ServiceDadosFiscaisUFNCMFCP;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.dadosfiscaisuf.nfce.DTONFCeDadosFiscaisUFNcmFCP;

public class SincDadosFiscaisUFNCMFCP extends SincBase<DadosFiscaisUFNcmFCP, DTONFCeDadosFiscaisUFNcmFCP, Long> {

    public SincDadosFiscaisUFNCMFCP(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceDadosFiscaisUFNCMFCP.class));
    }

    @Override
    public String getPath() {
        // Lower-case name with UF, NCM and FCP run together; it differs from the label below,
        // which keeps spaces and a dash.
        return "dadosfiscaisufncmfcp";
    }

    @Override
    public String getDescSinc() {
        return "Dados Fiscais UF - NCM FCP";
    }

}
