/*
 * Receives CategoriaPessoa records by plugging the entity, DTONFCeCategoriaPessoa and a Long key
 * into SincBase, with the service bean, path and label set here.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.CategoriaPessoa;
import com.fenrevio.touchnfce.service.impl.ServiceCategoriaPessoa;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.categoriapessoa.nfce.DTONFCeCategoriaPessoa;

public class SincCategoriaPessoa extends SincBase<CategoriaPessoa, DTONFCeCategoriaPessoa, Long> {

    public SincCategoriaPessoa(SincParams params) {
        super(params);
        // Main supplies the bean after super(params) returns.
        this.setService(Main.getBean(ServiceCategoriaPessoa.class));
    }

    @Override
    public String getPath() {
        return "categoriapessoa";
    }

    @Override
    public String getDescSinc() {
        return "Categoria Pessoa";
    }
}
