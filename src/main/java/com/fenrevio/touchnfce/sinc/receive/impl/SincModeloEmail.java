/*
 * Plugs ModeloEmail into the SincBase receive flow with DTONFCeModeloEmail and Long keys, and
 * provides only the ServiceModeloEmail bean, a path and a label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModeloEmail;
import com.fenrevio.touchnfce.service.impl.ServiceModeloEmail;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.modeloemail.nfce.DTONFCeModeloEmail;

public class SincModeloEmail extends SincBase<ModeloEmail, DTONFCeModeloEmail, Long> {

    public SincModeloEmail(SincParams params) {
        // Base construction comes first; the bean lookup then fills the service slot of SincBase.
        super(params);
        setService(Main.getBean(ServiceModeloEmail.class));
    }

    @Override
    public String getPath() {
        return "modeloemail";
    }

    @Override
    public String getDescSinc() {
        return "Modelo Email";
    }

}
