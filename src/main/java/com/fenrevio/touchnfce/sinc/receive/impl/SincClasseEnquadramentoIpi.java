/*
 * Ties SincBase to the ClasseEnquadramentoIpi model, the DTONFCeEnquadramentoIPI type and Long
 * keys. The constructor sets a ServiceClasseEnquadramentoIpi bean from Main.getBean.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ClasseEnquadramentoIpi;
import com.fenrevio.touchnfce.service.impl.ServiceClasseEnquadramentoIpi;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.classeenquadramentoipi.nfce.DTONFCeEnquadramentoIPI;

public class SincClasseEnquadramentoIpi extends SincBase<ClasseEnquadramentoIpi, DTONFCeEnquadramentoIPI, Long> {

    public SincClasseEnquadramentoIpi(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceClasseEnquadramentoIpi.class));
    }

    @Override
    public String getPath() {
        // The path is the class name in lower case with no separators, while the label below uses
        // spaced words.
        return "classeenquadramentoipi";
    }

    @Override
    public String getDescSinc() {
        return "Classe Enquadramento Ipi";
    }
}
