/*
 * Ties SincBase to the ConfiguracaoCertificadoItem model, the DTONFCeConfiguracaoCertificadoItem
 * type and Long keys. The constructor sets a ServiceConfiguracaoCertificadoItem bean. Unlike
 * SincConfiguracaoCertificado, it does not override getRegPerTime, so it keeps the SincBase value.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ConfiguracaoCertificadoItem;
import com.fenrevio.touchnfce.service.impl.ServiceConfiguracaoCertificadoItem;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.configuracaocertificado.nfce.DTONFCeConfiguracaoCertificadoItem;

public class SincConfiguracaoCertificadoItem extends SincBase<ConfiguracaoCertificadoItem, DTONFCeConfiguracaoCertificadoItem, Long> {

    public SincConfiguracaoCertificadoItem(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceConfiguracaoCertificadoItem.class));
    }

    @Override
    public String getPath() {
        return "configuracaocertificadoitem";
    }

    @Override
    public String getDescSinc() {
        return "Configuração Certificado - Item";
    }
}
