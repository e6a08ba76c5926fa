/*
 * Sets up the send-side sync base for PeriodoEmissaoNFe records with DTOPeriodoEmissaoNFe and
 * Long. The constructor fetches ServicePeriodoEmissaoNFe from Main and attaches it, and the
 * overrides give the route segment and label.
 */
package com.fenrevio.touchnfce.sinc.send.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.PeriodoEmissaoNFe;
import com.fenrevio.touchnfce.service.impl.ServicePeriodoEmissaoNFe;
import com.fenrevio.touchnfce.sinc.send.SincEnvBase;
import com.fenrevio.touchnfce.sinc.send.SincParamsSend;
import com.fenrevio.touchvomodel.vo.periodoemissaonfe.DTOPeriodoEmissaoNFe;

public class SincPeriodoEmissaoNFe extends SincEnvBase<PeriodoEmissaoNFe, DTOPeriodoEmissaoNFe, Long> {

    public SincPeriodoEmissaoNFe(SincParamsSend sincParamsSend) {
        super(sincParamsSend);
        ServicePeriodoEmissaoNFe bean = Main.getBean(ServicePeriodoEmissaoNFe.class);
        // The service is attached after super, so it is absent while the base constructor runs.
        this.setService(bean);
    }

    @Override
    public String getPath() {
        return "periodoemissaonfe";
    }

    @Override
    public String getDescSinc() {
        return "Periodo Emissao NFe";
    }


}
