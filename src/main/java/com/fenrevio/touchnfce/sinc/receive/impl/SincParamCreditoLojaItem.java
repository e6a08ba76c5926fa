/*
 * Plugs ItemParamCreditoLoja into the receiving side of the sync as its own sync, apart from the
 * items that arrive nested in ParamCreditoLoja; SincBase is typed with a Long id.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ItemParamCreditoLoja;
import com.fenrevio.touchnfce.service.impl.ServiceItemParamCreditoLoja;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.paramcreditoloja.nfce.DTONFCeItemParamCreditoLoja;

public class SincParamCreditoLojaItem extends SincBase<ItemParamCreditoLoja, DTONFCeItemParamCreditoLoja, Long> {

    public SincParamCreditoLojaItem(SincParams params) {
        super(params);
        // Service fetched by class through Main.getBean, after super(params).
        setService(Main.getBean(ServiceItemParamCreditoLoja.class));
    }

    @Override
    public String getPath() {
        // Fixed key returned for this sync.
        return "paramcreditolojaitem";
    }

    @Override
    public String getDescSinc() {
        return "Parametrizacao Credito Loja - Itens";
    }
}
