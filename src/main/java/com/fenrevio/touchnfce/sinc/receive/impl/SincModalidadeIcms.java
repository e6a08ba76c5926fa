/*
 * Receives ModalidadeIcms records via SincBase, converting from the DTONFCeModalideIcms transfer
 * type with Long keys, and supplies only the service bean, the path and the label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModalidadeIcms;
import com.fenrevio.touchnfce.service.impl.ServiceModalidadeIcms;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.modalidadeicms.nfce.DTONFCeModalideIcms;

public class SincModalidadeIcms extends SincBase<ModalidadeIcms, DTONFCeModalideIcms, Long> {

    public SincModalidadeIcms(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceModalidadeIcms.class));
    }

    @Override
    public String getPath() {
        return "modalidadeicms";
    }

    @Override
    public String getDescSinc() {
        return "Modalidade Icms";
    }

}
