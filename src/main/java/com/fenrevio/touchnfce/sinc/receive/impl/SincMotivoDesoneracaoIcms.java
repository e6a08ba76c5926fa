/*
 * Connects MotivoDesoneracaoIcms and DTONFCeMotivoDesoneracaoIcms to SincBase. The class supplies
 * the service, the path and the label, and inherits all other behavior.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.MotivoDesoneracaoIcms;
import com.fenrevio.touchnfce.service.impl.ServiceMotivoDesoneracaoIcms;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.motivodesoneracaoicms.nfce.DTONFCeMotivoDesoneracaoIcms;

public class SincMotivoDesoneracaoIcms extends SincBase<MotivoDesoneracaoIcms, DTONFCeMotivoDesoneracaoIcms, Long> {

    public SincMotivoDesoneracaoIcms(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceMotivoDesoneracaoIcms.class));
    }

    @Override
    public String getPath() {
        return "motivodesoneracaoicms";
    }

    @Override
    public String getDescSinc() {
        // The label contains non-ASCII characters, so the source file encoding must preserve them.
        return "Motivo Desoneração Icms";
    }

}
