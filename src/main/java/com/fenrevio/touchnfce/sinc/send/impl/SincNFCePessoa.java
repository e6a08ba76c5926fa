/*
 * Sets up the send-side sync base for NFCePessoa models with the V2 DTO DTONFCePessoaV2. The
 * constructor attaches ServiceNFCePessoa from Main, and the overrides return the "nfcepessoav2"
 * route and label.
 */
package com.fenrevio.touchnfce.sinc.send.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCePessoa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCePessoa;
import com.fenrevio.touchnfce.sinc.send.SincEnvBase;
import com.fenrevio.touchnfce.sinc.send.SincParamsSend;
import com.fenrevio.touchvomodel.vo.nfce.v2.DTONFCePessoaV2;

public class SincNFCePessoa extends SincEnvBase<NFCePessoa, DTONFCePessoaV2, Long> {

    public SincNFCePessoa(SincParamsSend sincParamsSend) {
        super(sincParamsSend);
        this.setService(Main.getBean(ServiceNFCePessoa.class));
    }

    @Override
    public String getPath() {
        return "nfcepessoav2";
    }

    @Override
    public String getDescSinc() {
        return "NFCe Pessoa";
    }
}
