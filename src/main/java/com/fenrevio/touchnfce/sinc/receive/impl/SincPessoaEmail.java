/*
 * Plugs EmailPessoa into SincBase, with DTONFCeEmailPessoa as the transfer type, and gives the
 * shared sync flow its service, path and label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.EmailPessoa;
import com.fenrevio.touchnfce.service.impl.ServiceEmailPessoa;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.pessoa.nfce.DTONFCeEmailPessoa;

public class SincPessoaEmail extends SincBase<EmailPessoa, DTONFCeEmailPessoa, Long> {

    public SincPessoaEmail(SincParams params) {
        super(params);
        // Runs after super(params), because Java requires the super call first, so the service is
        // set on an already built base, looked up from Main by its class.
        setService(Main.getBean(ServiceEmailPessoa.class));
    }

    @Override
    public String getPath() {
        return "pessoaemail";
    }

    @Override
    public String getDescSinc() {
        return "Pessoa - Emails";
    }

}
