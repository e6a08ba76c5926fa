/*
 * Ties SincBase to the ClienteFichaFinanceiraAutorizados model, the
 * DTONFCeClienteFichaFinanceiraAut type and Long keys. The constructor passes the params up and
 * sets a ServiceClienteFichaFinanceiraAutorizados bean.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ClienteFichaFinanceiraAutorizados;
import com.fenrevio.touchnfce.service.impl.ServiceClienteFichaFinanceiraAutorizados;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.cliente.nfce.DTONFCeClienteFichaFinanceiraAut;

public class SincClienteFichaFinanceiraAutorizados extends SincBase<ClienteFichaFinanceiraAutorizados, DTONFCeClienteFichaFinanceiraAut, Long> {

    public SincClienteFichaFinanceiraAutorizados(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceClienteFichaFinanceiraAutorizados.class));
    }

    @Override
    public String getPath() {
        // The path "clientepessoasaut" does not follow the class name; it matches the "Pessoas
        // Autorizadas" wording of the label instead.
        return "clientepessoasaut";
    }

    @Override
    public String getDescSinc() {
        return "Cliente - Pessoas Autorizadas";
    }
}
