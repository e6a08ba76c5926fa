/*
 * Receives TipoEmissaoNFe records through SincBase from the "tipoemissaonfe" segment. It uses the
 * ServiceTipoEmissaoNFe bean obtained from Main.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.service.impl.ServiceTipoEmissaoNFe;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tipoemissaonfe.nfce.DTONFCeTipoEmissao;

/**
 * The entity TipoEmissaoNFe pairs with DTONFCeTipoEmissao, whose name drops the NFe suffix. Long
 * is the key type.
 */
public class SincTipoEmissaoNFe extends SincBase<TipoEmissaoNFe, DTONFCeTipoEmissao, Long> {

    public SincTipoEmissaoNFe(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceTipoEmissaoNFe.class));
    }

    @Override
    public String getPath() {
        return "tipoemissaonfe";
    }

    @Override
    public String getDescSinc() {
        return "Tipo Emissao NFe";
    }

}
