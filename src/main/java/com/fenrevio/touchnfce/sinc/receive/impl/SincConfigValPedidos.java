/*
 * Ties SincBase to the ConfigValPedidos model, the DTONFCeConfigValPedidos type and Long keys. The
 * constructor sets a ServiceConfigValPedidos bean, and the overrides return "configvalpedidos" and
 * a spelled-out label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ConfigValPedidos;
import com.fenrevio.touchnfce.service.impl.ServiceConfigValPedidos;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.configvalpedidos.nfce.DTONFCeConfigValPedidos;

public class SincConfigValPedidos extends SincBase<ConfigValPedidos, DTONFCeConfigValPedidos, Long> {

    public SincConfigValPedidos(SincParams params) {
        super(params);
        // The bean is fetched only after super(params), because Java requires the super call to
        // come first.
        setService(Main.getBean(ServiceConfigValPedidos.class));
    }

    @Override
    public String getPath() {
        return "configvalpedidos";
    }

    @Override
    public String getDescSinc() {
        return "Configuração Validacao Pedidos";
    }
}
