/*
 * Receives UnidadeMedida records through SincBase, bound to DTONFCeUnidadeMedida with Long keys
 * and the ServiceUnidadeMedida bean from Main.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.UnidadeMedida;
import com.fenrevio.touchnfce.service.impl.ServiceUnidadeMedida;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.unidademedida.nfce.DTONFCeUnidadeMedida;

public class SincUnidadeMedida extends SincBase<UnidadeMedida, DTONFCeUnidadeMedida, Long> {

    /**
     * super receives SincParams before setService stores the bean, as Java construction order
     * requires.
     */
    public SincUnidadeMedida(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceUnidadeMedida.class));
    }

    @Override
    public String getPath() {
        return "unidademedida";
    }

    @Override
    public String getDescSinc() {
        return "Unidade Medida";
    }

}
