/*
 * Receives CentroEstoque records through SincBase, typed by DTONFCeCentroEstoque and a Long key,
 * with its service bean, endpoint path and label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.CentroEstoque;
import com.fenrevio.touchnfce.service.impl.ServiceCentroEstoque;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.centroestoque.nfce.DTONFCeCentroEstoque;

public class SincCentroEstoque extends SincBase<CentroEstoque, DTONFCeCentroEstoque, Long> {

    public SincCentroEstoque(SincParams params) {
        super(params);
        // Bean fetched from Main and installed after the base constructor stores params.
        this.setService(Main.getBean(ServiceCentroEstoque.class));
    }

    @Override
    public String getPath() {
        return "centroestoque";
    }

    @Override
    public String getDescSinc() {
        return "Centro Estoque";
    }
}
