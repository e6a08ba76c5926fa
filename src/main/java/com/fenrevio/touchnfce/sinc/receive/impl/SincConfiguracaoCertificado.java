/*
 * Ties SincBase to the ConfiguracaoCertificado model, the DTONFCeConfiguracaoCertificado type and
 * Long keys, with a ServiceConfiguracaoCertificado bean. It is the only file here that overrides
 * getRegPerTime.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ConfiguracaoCertificado;
import com.fenrevio.touchnfce.service.impl.ServiceConfiguracaoCertificado;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.configuracaocertificado.nfce.DTONFCeConfiguracaoCertificado;

public class SincConfiguracaoCertificado extends SincBase<ConfiguracaoCertificado, DTONFCeConfiguracaoCertificado, Long> {

    public SincConfiguracaoCertificado(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceConfiguracaoCertificado.class));
    }

    @Override
    public String getPath() {
        return "configuracaocertificado";
    }

    @Override
    protected long getRegPerTime() {
        return 5;
    }

    @Override
    public String getDescSinc() {
        return "Configuração Certificado";
    }
}
