/*
 * Receives Pessoa records from the sync source by extending SincBase with the Pessoa entity, the
 * DTONFCePessoaV2 transfer type and Long, and supplies only a service looked up from Main, the
 * path pessoaV2 and a label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Pessoa;
import com.fenrevio.touchnfce.service.impl.ServicePessoa;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.pessoa.nfce.v2.DTONFCePessoaV2;

public class SincPessoa extends SincBase<Pessoa, DTONFCePessoaV2, Long> {

    public SincPessoa(SincParams params) {
        super(params);
        setService(Main.getBean(ServicePessoa.class));
    }

    @Override
    public String getPath() {
        return "pessoaV2";
    }

    @Override
    public String getDescSinc() {
        return "Pessoa - V2";
    }

}
