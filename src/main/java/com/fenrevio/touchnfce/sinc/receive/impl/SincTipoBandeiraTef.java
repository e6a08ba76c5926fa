/*
 * Receives TipoBandeiraTEF records via SincBase. Its DTO comes from the tipopagamentonfe package,
 * the same package used by the company variant and by the payment-type receiver.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TipoBandeiraTEF;
import com.fenrevio.touchnfce.service.impl.ServiceTipoBandeiraTef;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tipopagamentonfe.nfce.DTONFCeTipoBandeiraTEF;

public class SincTipoBandeiraTef extends SincBase<TipoBandeiraTEF, DTONFCeTipoBandeiraTEF, Long> {

    public SincTipoBandeiraTef(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceTipoBandeiraTef.class));
    }

    @Override
    public String getPath() {
        // The segment is all lowercase even though the model and DTO names spell TEF in capitals.
        return "tipobandeiratef";
    }

    @Override
    public String getDescSinc() {
        return "Tipo Bandeira TEF";
    }

}
