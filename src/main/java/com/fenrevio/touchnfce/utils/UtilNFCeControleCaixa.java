/*
 * Builds a new, unsaved cash-control record, opened now with status ABERTO, for the logged-in user
 * and the current register from StaticObjects.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.basementor.constants.enums.EnumConstAbertoFechado;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;

import java.util.Date;

public class UtilNFCeControleCaixa {

    public static NFCeControleCaixa getNewNFCeControleCaixa() {
        NFCeControleCaixa aux = new NFCeControleCaixa();
        aux.setDataAbertura(new Date());
        aux.setUsuario(StaticObjects.getUsuario());
        aux.setNFCeCaixa(StaticObjects.getNFCeCaixa());
        // The register must be set first, because the serial is derived from the record's own
        // register.
        aux.setSerialForSinc(UtilNFCeSerial.getSerial(aux.getNFCeCaixa()));
        aux.setStatus(EnumConstAbertoFechado.ABERTO.value);
        return aux;
    }
}
