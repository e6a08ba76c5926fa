/*
 * Applies the local side effects for a note that ended cancelled, denied or inutilized. It clears
 * fuel pre-abastecimento links, zeroes item and payment status, empties third-party cheques and
 * titles, flags the note for ERP resend, sets the document situation and moves the linked order to
 * the configured cancelled situation. Subclasses call atualizaDadosCancDenegInutNota after a
 * successful cancellation event. The NFCe is changed in place and the same instance is returned.
 */
package com.fenrevio.touchnfce.helpers.nfcesefaz;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.service.impl.ServiceSituacaoDocumento;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.abastecimentocompanytec.UtilCentralAbastecimento;
import com.fenrevio.touchnfce.utils.pedido.UtilPedido;

public class HelperNFCeSefazBase {

    /**
     * Any other status makes this a no-op. Example: a denied note that has an inutilizacao record
     * gets situation DENEGADO. A denied note without that record, and every cancelled or
     * inutilized note, gets CANCELADO.
     */
    public NFCe atualizaDadosCancDenegInutNota(NFCe nfce) {
        if (EnumConstNFeStatus.isStatusInutilizada(nfce.getStatus())
                || EnumConstNFeStatus.isStatusCancelada(nfce.getStatus())
                || EnumConstNFeStatus.isStatusDenegada(nfce.getStatus())) {
            // The flag on the fuel central singleton is raised before atualizaDadosCancNota
            // removes the items' pre-abastecimento links.
            UtilCentralAbastecimento.get().setItemNTAbastCanc(true);
            atualizaDadosCancNota(nfce);
            UtilNFCe.atualizaStatusReenvioERP(nfce);

            ServiceSituacaoDocumento service = Main.getBean(ServiceSituacaoDocumento.class);
            if (nfce.getInutilizacaoNFe() != null && EnumConstNFeStatus.isStatusDenegada(nfce.getStatus())) {
                nfce.setSituacaoDocumento(service.getFindCodigo(EnumConstSituacaoDocumento.DENEGADO.getValue()));
            } else {
                nfce.setSituacaoDocumento(service.getFindCodigo(EnumConstSituacaoDocumento.CANCELADO.getValue()));
            }

            cancelaSitPedido(nfce);
        }

        return nfce;
    }

    /**
     * Placa and KM are reset to empty strings, and every item and payment gets status 0. The
     * cheque and title collections are cleared in place, and a null collection is skipped, so
     * payments without them do not fail.
     */
    private void atualizaDadosCancNota(final NFCe nfce) {
        UtilCentralAbastecimento.get().setPlacaAndKMNFCePreAbastecimento(nfce, "", "");

        for (NFCeItem i : nfce.getItens()) {
            i.setStatus((short) 0);
            i.setPreAbastecimento(null);
        }

        for (NFCePagamento pag : nfce.getPagamentos()) {
            pag.setStatus((short) 0);
            if (pag.getChequeTerceiros() != null) {
                pag.getChequeTerceiros().clear();
            }
            if (pag.getTitulos() != null) {
                pag.getTitulos().clear();
            }
        }
    }

    /**
     * Nothing happens when the note has no order or no cancelled-order situation is configured in
     * the global options. The order is addressed by its ERP identifier, not by the local entity.
     */
    private void cancelaSitPedido(final NFCe nfce) {
        if (nfce != null) {
            if (nfce.getPedido() != null) {
                if (StaticObjects.getOpcoes().getSituacaoPedidosCan() != null) {
                    UtilPedido.atualizaSituacaoPedido(nfce.getPedido().getIdentificadorERP(), StaticObjects.getOpcoes().getSituacaoPedidosCan().getIdentificador());
                }
            }
        }
    }

}
