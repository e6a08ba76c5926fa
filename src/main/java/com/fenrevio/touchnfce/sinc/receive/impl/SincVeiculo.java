/*
 * Receives Veiculo records through SincBase, using DTONFCeVeiculo, Long keys, the ServiceVeiculo
 * bean from Main and the "veiculo" segment.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Veiculo;
import com.fenrevio.touchnfce.service.impl.ServiceVeiculo;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.veiculo.nfce.DTONFCeVeiculo;

public class SincVeiculo extends SincBase<Veiculo, DTONFCeVeiculo, Long> {

    /**
     * One bean lookup is made per instance, right after the base constructor runs.
     */
    public SincVeiculo(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceVeiculo.class));
    }

    @Override
    public String getPath() {
        return "veiculo";
    }

    @Override
    public String getDescSinc() {
        return "Veiculo";
    }

}
