/*
 * Sets up the send-side sync base for NFCePeriodoEmissao records, using DTOPeriodoEmissaoNFCe and
 * Long. The constructor fetches ServiceNFCePeriodoEmissao from Main and attaches it. The two
 * overrides give the route segment and label.
 */
package com.fenrevio.touchnfce.sinc.send.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCePeriodoEmissao;
import com.fenrevio.touchnfce.service.impl.ServiceNFCePeriodoEmissao;
import com.fenrevio.touchnfce.sinc.send.SincEnvBase;
import com.fenrevio.touchnfce.sinc.send.SincParamsSend;
import com.fenrevio.touchvomodel.vo.periodoemissaonfe.DTOPeriodoEmissaoNFCe;

public class SincNFCePeriodoEmissao extends SincEnvBase<NFCePeriodoEmissao, DTOPeriodoEmissaoNFCe, Long> {

    public SincNFCePeriodoEmissao(SincParamsSend sincParamsSend) {
        super(sincParamsSend);
        ServiceNFCePeriodoEmissao bean = Main.getBean(ServiceNFCePeriodoEmissao.class);
        // The base constructor has already finished by the time this assignment runs.
        this.setService(bean);
    }

    @Override
    public String getPath() {
        return "nfceperiodoemissao";
    }

    @Override
    public String getDescSinc() {
        return "Periodo Emissao NFCe";
    }


}
