/*
 * Adapts SincBase to PropCertificadoConexao records received as DTONFCePropCertificadoConexao, and
 * supplies a service from Main, the path propcertificadoconexao and a label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.PropCertificadoConexao;
import com.fenrevio.touchnfce.service.impl.ServicePropCertificadoConexao;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.configuracaocertificado.nfce.DTONFCePropCertificadoConexao;

public class SincPropCertificadoConexao extends SincBase<PropCertificadoConexao, DTONFCePropCertificadoConexao, Long> {

    public SincPropCertificadoConexao(SincParams params) {
        super(params);
        setService(Main.getBean(ServicePropCertificadoConexao.class));
    }

    @Override
    public String getPath() {
        // Path segment for this entity; with no URL builders overridden, no company id is appended
        // here, unlike the product classes.
        return "propcertificadoconexao";
    }

    @Override
    public String getDescSinc() {
        return "Propriedades Conexão Certificado";
    }

}
