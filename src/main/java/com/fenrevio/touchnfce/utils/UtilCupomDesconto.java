/*
 * Fetches the open discount coupons for a person through SincOthers. On failure it logs, shows an
 * alert on the calling thread and returns null, so callers must treat null as an error distinct
 * from an empty list.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.sinc.receive.SincOthers;
import com.fenrevio.touchvomodel.vo.cupomdesconto.nfce.DTOCupomDesconto;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UtilCupomDesconto {

    public static List<DTOCupomDesconto> getCupomDescontoAberto(Long idPessoa) {
        try {
            return SincOthers.getCupomDesconto(idPessoa);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getLogger(UtilConsultaSaldoEstoque.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertInfo("Erro ao consultar cupons de desconto. " + ex.getMessage());
            return null;
        }
    }

}
