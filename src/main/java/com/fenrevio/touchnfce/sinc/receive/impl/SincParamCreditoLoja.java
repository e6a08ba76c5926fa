/*
 * Receives ParamCreditoLoja through SincBase with a Long id, and links each nested item to its
 * parent before the record is saved.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ParamCreditoLoja;
import com.fenrevio.touchnfce.service.impl.ServiceParamCreditoLoja;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.paramcreditoloja.nfce.DTONFCeParamCreditoLoja;

public class SincParamCreditoLoja extends SincBase<ParamCreditoLoja, DTONFCeParamCreditoLoja, Long> {

    public SincParamCreditoLoja(SincParams params) {
        super(params);
        // Service fetched by class through Main.getBean, after super(params).
        setService(Main.getBean(ServiceParamCreditoLoja.class));
    }

    /**
     * Override of SincBase's beforeSave hook; a null item list is skipped, and an empty one loops
     * zero times.
     */
    @Override
    public void beforeSave(ParamCreditoLoja data) {
        // Items that arrive nested in the parameter must point back to it before the cascade.
        if (data.getItens() != null) {
            // With two items, for example, each gets setParamCreditoLoja(data), so both point at
            // this same parent instance.
            data.getItens().forEach(item -> item.setParamCreditoLoja(data));
        }
    }

    @Override
    public String getPath() {
        return "paramcreditoloja";
    }

    @Override
    public String getDescSinc() {
        return "Parametrizacao Credito Loja";
    }
}
