/*
 * Ties SincBase to the ConfigValPedidosItGrupo model, the DTONFCeConfigValPedidosItGrupo type and
 * Long keys. It shares its DTO package with the ConfigValPedidos and ConfigValPedidosItem syncs.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ConfigValPedidosItGrupo;
import com.fenrevio.touchnfce.service.impl.ServiceConfigValPedidosItGrupo;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.configvalpedidos.nfce.DTONFCeConfigValPedidosItGrupo;

public class SincConfigValPedidosItGrupo extends SincBase<ConfigValPedidosItGrupo, DTONFCeConfigValPedidosItGrupo, Long> {

    public SincConfigValPedidosItGrupo(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceConfigValPedidosItGrupo.class));
    }

    @Override
    public String getPath() {
        // The path keeps the "itgrupo" form, while the label below says only "Grupo".
        return "configvalpedidositgrupo";
    }

    @Override
    public String getDescSinc() {
        return "Configuração Validacao Pedidos Grupo";
    }
}
