/*
 * Drives the cancellation of an NFCe from the UI. It checks permission first, then either deletes
 * locally a note that was never sent or cancels it at Sefaz through a splash task. In both cases
 * it reopens discount coupons used in the note's payments and updates the linked order's
 * situation. Local deletion is attempted only for unsent notes, and any refusal falls through to
 * the justified Sefaz cancellation.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoAutenticacao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoEmissao;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.login.LoginAutorizacaoController;
import com.fenrevio.touchnfce.controller.splash.impl.SplashCancelaNFCe;
import com.fenrevio.touchnfce.exceptions.ExceptionSincronizacao;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.service.impl.ServiceNFCe;
import com.fenrevio.touchnfce.sinc.receive.SincOthers;
import com.fenrevio.touchnfce.tasks.utils.UtilConsultaStatusNFCe;
import com.fenrevio.touchnfce.utils.pedido.UtilPedido;
import com.fenrevio.touchnfce.utils.sitef.UtilSitefPagamento;

import java.util.HashMap;
import java.util.Optional;

import javafx.scene.control.ButtonType;

public class UtilNFCeCancelamento {

    /**
     * Permission is checked before anything changes. When enviado is 0, confirmaExcluiNFCe decides
     * the path: true means the note is already deleted and only the order is updated, false sends
     * it to the Sefaz flow.
     */
    public static void confirmaCancelamentoNFCe(NFCe selected) throws Exception {
        if (!checaPermissao(selected)) {
            return;
        }
        boolean realizarCancSefaz = true;
        if (selected.getEnviado().equals((short) 0)) {
            realizarCancSefaz = !confirmaExcluiNFCe(selected);
        }
        if (realizarCancSefaz) {
            confirmaCancNFCeSefaz(selected);
        } else {
            atualizaSitPedido(selected);
        }
    }

    /**
     * Users without the cancel permission must authorise through the login dialog. An authorising
     * user is logged against this note, and a dialog closed without a user aborts with an error.
     * Users who hold the permission pass through with no log entry.
     */
    private static boolean checaPermissao(NFCe selected) {
        if (!UtilPermissaoUsuario.isPermitidoCancelarNFCeItem()) {
            HashMap params = new HashMap();
            params.put("tipo_autenticacao", EnumConstNFCeTipoAutenticacao.AUTENTICACAO_CANCELAMENTO);
            LoginAutorizacaoController loginController = (LoginAutorizacaoController) Main.get().showDialog(Controllers.LOGIN_AUTORIZACAO, params);
            if (loginController.getUsuario() == null) {
                Alerts.showAlertError("Você não possui autorização para realizar essa operação");
                return false;
            }
            UtilPermissaoUsuario.createAndAddLogNotExists(loginController.getUsuario(), EnumConstNFCeTipoAutenticacao.AUTENTICACAO_CANCELAMENTO, selected, null);

        }
        return true;
    }

    /**
     * Only notes tied to an order change it. The order, found by its ERP identifier, is set to the
     * situation configured as getSituacaoPedidosCad in the current options.
     */
    private static void atualizaSitPedido(NFCe vo) {
        if (vo.getPedido() != null) {
            UtilPedido.atualizaSituacaoPedido(vo.getPedido().getIdentificadorERP(), StaticObjects.getOpcoes().getSituacaoPedidosCad().getIdentificador());
        }
    }

    /**
     * Nothing happens unless the user answers OK. The justification is prefilled from an earlier
     * cancellation record, and an inutilização record's justification wins when both exist. It
     * must be at least 15 characters; a null answer or a shorter text only shows a message.
     */
    private static void confirmaCancNFCeSefaz(NFCe selected) throws Exception {
        Optional<ButtonType> resp = Alerts.showQuestion("Deseja realmente cancelar?");
        if (resp.isPresent()) {
            if (resp.get() == ButtonType.OK) {
                String motivo = "";
                if (selected.getNfCeCancelamento() != null) {
                    motivo = selected.getNfCeCancelamento().getMotivo();
                }
                if (selected.getInutilizacaoNFe() != null) {
                    motivo = selected.getInutilizacaoNFe().getJustificativa();
                }
                motivo = Alerts.showAlertInput("Informe o justificativa do cancelamento.", motivo);


                if (motivo != null && motivo.length() >= 15) {
                    SplashCancelaNFCe splashCancelaNFCe = new SplashCancelaNFCe();
                    splashCancelaNFCe.setNfce(selected);
                    splashCancelaNFCe.setJustificativa(motivo);
                    // The splash runs the cancellation and keeps any failure instead of throwing
                    // it. The failure is rethrown here wrapped in Exception, so none of the steps
                    // below run after a failed attempt.
                    splashCancelaNFCe.showAndWait();

                    if (splashCancelaNFCe.getException() != null) {
                        try {
                            throw splashCancelaNFCe.getException();
                        } catch (Throwable ex) {
                            throw new Exception(ex);
                        }
                    }

                    ServiceNFCe service = Main.getBean(ServiceNFCe.class);

                    // The note is reloaded by its identifier so the following steps see the state
                    // stored after the splash; the instance passed in is not used from here on.
                    selected = service.get(selected.getIdentificador());
                    if (selected.getInutilizacaoNFe() != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Status: ");
                        sb.append(selected.getInutilizacaoNFe().getStatus());
                        sb.append(" -  ");
                        sb.append(selected.getInutilizacaoNFe().getMotivo());

                        EnumConstNFeStatus status = EnumConstNFeStatus.getByCodigo(selected.getInutilizacaoNFe().getStatus());
                        // CDC payments are closed only when the returned code maps to a status
                        // that EnumConstNFeStatus counts as inutilizada. An unknown code yields
                        // null and skips them.
                        if (status != null && EnumConstNFeStatus.isStatusInutilizada(status)) {
                            cancelarPagamentosCDC(selected);
                        }

                        Alerts.showAlertInfo(sb.toString());
                    }
                    // Saving here also carries any CDC status changes that cancelarPagamentosCDC
                    // made in memory.
                    service.save(selected);
                    //Reabre os cupons de desconto caso haja no pagamento.
                    reabrirCuponsDescontoAplicados(selected);
                    atualizaSitPedido(selected);
                } else {
                    Alerts.showAlertInfo("A justificativa deve possuir ao menos 15 caracteres.");
                }
            }
        }
    }

    /**
     * Each payment with a CDC record in status 0 is finalised through SiTef, passing the payment's
     * sync serial and the note's emission date for both date arguments. Only a return of 0 moves
     * the record to status 2; any other return leaves it at 0. The change stays in memory until
     * the caller saves the note.
     */
    private static void cancelarPagamentosCDC(NFCe nfce) {
        for (NFCePagamento pagamento : nfce.getPagamentos()) {
            if (pagamento.getNfcePagamentoCDC() != null
                    && pagamento.getNfcePagamentoCDC().getStatus().equals((short) 0)) {
                UtilSitefPagamento utilSitefPagamento = new UtilSitefPagamento();
                int retorno = utilSitefPagamento.finalizarTransacaoSiTef(0,
                        pagamento.getSerialForSinc(),
                        nfce.getDataEmissao(),
                        nfce.getDataEmissao());
                if (retorno == 0) {
                    pagamento.getNfcePagamentoCDC().setStatus((short) 2);
                }
            }
        }
    }

     /**
      * Returns true only after deleting the note locally; false tells the caller to cancel through
      * Sefaz instead. Deletion is refused when the note counts as sent, or when a later number was
      * already taken. For example, with next number 11, note 10 gives 11 - 10 = 1 and may be
      * deleted, while note 9 gives 2 and may not.
      */
     private static boolean confirmaExcluiNFCe(NFCe selected) throws Exception {
        ServiceNFCe service = Main.getBean(ServiceNFCe.class);
        if (ToolMethods.isAffirmative(selected.getEnviado())) {
            return false;
        }
        if (service.getProximoNumero(selected.getNfCeCaixa(), selected.getModeloDocFiscal()) - selected.getNumero() > 1) {
            return false;
        }

        TipoEmissaoNFe tipoEmissao = UtilNFCe.getTipoEmissaoNFe(selected);
        // Outside offline contingency the note may already be at Sefaz, so its status is queried
        // first. Only the REJ_NFE_NAO_CONSTA_BASE_DADOS_SEFAZ answer lets deletion continue; any
        // other status sends the user to the justified cancellation.
        if (!tipoEmissao.getCodigo().equals( EnumConstNFeTipoEmissao.CONTIGENCIA_OFFLINE.getValue())) {
            try {
                selected = UtilConsultaStatusNFCe.execute(StaticObjects.getOpcoes(), selected);
                if (!ToolMethods.isEquals(EnumConstNFeStatus.getByCodigo(selected.getStatus()), EnumConstNFeStatus.REJ_NFE_NAO_CONSTA_BASE_DADOS_SEFAZ)) {
                    Alerts.showAlertError("A nota fiscal já se encontra na base de dados da Sefaz, porém seu status não estava atualizado.\n Será necessário informar uma justificativa");
                    return false;
                }


            } catch (Exception e) {
                TLogger.get(UtilNFCeCancelamento.class).error(e);
                Alerts.showAlertError("Houve um erro ao consultar a nota na Sefaz.\nSerá necessário uma nova tentiva de cancelamento.\nCaso a Sefaz esteja fora do ar, aguarde o retorno da mesma.\n"+e.getMessage());
                throw e;
            }
        }
        //Reabre os cupons de desconto caso haja no pagamento.
        reabrirCuponsDescontoAplicados(selected);
        UtilNFCe.delete(selected);
        return true;
    }


    private TipoEmissaoNFe getTipoEmissaoNFe() {
        return (StaticObjects.getNfceAberta().getPeriodoEmissaoNFCe() != null
                ? StaticObjects.getNfceAberta().getPeriodoEmissaoNFCe().getTipoEmissaoNfe()
                : StaticObjects.getNfceAberta().getPeriodoEmissaoNFe().getTipoEmissaoNfe());
    }

    /**
     * Does nothing for a null note or payment list. Payments without a coupon serial are skipped,
     * and each other serial is reopened through SincOthers. An ExceptionSincronizacao stops the
     * loop and leaves later coupons untouched.
     */
    private static void reabrirCuponsDescontoAplicados(NFCe nfce) throws ExceptionSincronizacao {

        if (nfce != null && nfce.getPagamentos() != null) {
            for (NFCePagamento pag : nfce.getPagamentos()) { //Validando o pagamento.
                if (pag.getSerialForSincCupomDesconto() == null || pag.getSerialForSincCupomDesconto().isEmpty()) {
                    continue;
                }
                SincOthers.abrirCupomDesconto(pag.getSerialForSincCupomDesconto());
            }
        }

    }
}
