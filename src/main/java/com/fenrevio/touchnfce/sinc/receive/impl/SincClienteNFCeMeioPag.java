/*
 * Ties SincBase to the ClienteNFCeMeioPagamento model, the DTONFCeClienteNFCeMeioPag type and Long
 * keys. The constructor sets a ServiceClienteNFCeMeioPag bean.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ClienteNFCeMeioPagamento;
import com.fenrevio.touchnfce.service.impl.ServiceClienteNFCeMeioPag;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.cliente.nfce.DTONFCeClienteNFCeMeioPag;

public class SincClienteNFCeMeioPag extends SincBase<ClienteNFCeMeioPagamento, DTONFCeClienteNFCeMeioPag, Long> {

    public SincClienteNFCeMeioPag(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceClienteNFCeMeioPag.class));
    }

    @Override
    public String getPath() {
        // The path uses the short "meiopag" form, as the service and DTO names do, rather than the
        // model's full name.
        return "clientenfcemeiopag";
    }

    @Override
    public String getDescSinc() {
        return "Cliente NFCe - Meios Pagamento";
    }
}
