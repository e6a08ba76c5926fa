/*
 * Ties SincBase to the ConfigValPedidosItem model, the DTONFCeConfigValPedidosItem type and Long
 * keys. The constructor passes the params up and then sets a ServiceConfigValPedidosItem bean.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ConfigValPedidosItem;
import com.fenrevio.touchnfce.service.impl.ServiceConfigValPedidosItem;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.configvalpedidos.nfce.DTONFCeConfigValPedidosItem;

public class SincConfigValPedidosItem extends SincBase<ConfigValPedidosItem, DTONFCeConfigValPedidosItem, Long> {

    public SincConfigValPedidosItem(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceConfigValPedidosItem.class));
    }

    @Override
    public String getPath() {
        // The path is the class name in lower case, and it follows the same pattern as the sibling
        // "configvalpedidositgrupo" path.
        return "configvalpedidositem";
    }

    @Override
    public String getDescSinc() {
        return "Configuração Validacao Pedidos Item";
    }
}
