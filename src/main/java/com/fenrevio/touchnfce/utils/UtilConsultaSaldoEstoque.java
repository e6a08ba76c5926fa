/*
 * Wraps two stock-balance lookups in SincOthers with fixed options: the stock-centre balance type,
 * every quantity kind, every quantity-and-value load and every availability. Callers therefore
 * pass only product and company ids. Failures are logged and shown to the user instead of being
 * thrown; the list query then returns an empty list and the single query returns null.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.sinc.receive.SincOthers;
import com.fenrevio.touchvomodel.vo.saldoestoque.DTOSaldoEstoqueGeral;
import com.fenrevio.touchvomodel.vo.saldoestoque.DTOSaldoEstoqueGeralBasico;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;

public class UtilConsultaSaldoEstoque {

    /**
     * The start and end product and company ids are passed straight through with the fixed
     * options.
     */
    public static List<DTOSaldoEstoqueGeral> findSaldoIdGradeCorLista(
            Long idProdutoIni,
            Long idProdutoFin,
            Long idEmpresaIni,
            Long idEmpresaFin
    ) {
        try {
            return SincOthers.findSaldoIdProdutoListaByCentroEstoque(
                    idProdutoIni, idProdutoFin, idEmpresaIni, idEmpresaFin,
                    EnumConstSaldoEstTipoSaldo.TIPO_SALDO_CENTRO_ESTOQUE.getValue(),
                    EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO.getValue(),
                    EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_TUDO.getValue(),
                    EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue()
            );
        } catch (Exception ex) {
            ex.printStackTrace();;
            Logger.getLogger(UtilConsultaSaldoEstoque.class.getName()).log(Level.SEVERE, null, ex);
            // The alert is queued on the JavaFX application thread, so this method can run on a
            // background thread; the empty list is returned before the alert shows.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    Alerts.showAlertInfo("Erro ao consultar saldo. " + ex.getMessage());
                }
            });            
            return new ArrayList<>();            
        }
    }

    public static DTOSaldoEstoqueGeralBasico findSaldoIdProdutoByCentroEstoquePadrao(
            Long idProduto,
            Long idEmpresa
    ) {
        try {
            return SincOthers.findSaldoIdProdutoByCentroEstoque(idProduto, idEmpresa,
                    EnumConstSaldoEstTipoSaldo.TIPO_SALDO_CENTRO_ESTOQUE.getValue(),
                    EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO.getValue(),
                    EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_TUDO.getValue(),
                    EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue()
            );
        } catch (Exception ex) {
            ex.printStackTrace();;
            Logger.getLogger(UtilConsultaSaldoEstoque.class.getName()).log(Level.SEVERE, null, ex);
            // Unlike the list query, this alert is shown on the calling thread rather than through
            // Platform.runLater.
            Alerts.showAlertInfo("Erro ao consultar saldo. " + ex.getMessage());
            // Callers must treat null as a failed lookup.
            return null;
        }
    }

}
