/*
 * Builds option lists, shows them in the shared table dialog, and turns the dialog's status and
 * selected item into a domain value. Each show method fills a map with label, classe, colunas (the
 * property names shown as columns) and itens, then opens it through Main.get().showDialog with
 * DIALOG_TABLE. Callers read getStatus, and status 0 yields getSelectedItem. The get methods load
 * candidates from services scoped to the current company, and some return a sole entry without
 * opening a dialog. When nothing is chosen they return null or throw a RuntimeException.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.dialogs.DialogTable;
import com.fenrevio.touchnfce.model.BandeiraTEF;
import com.fenrevio.touchnfce.model.CondicoesPagamento;
import com.fenrevio.touchnfce.model.NaturezaOperacao;
import com.fenrevio.touchnfce.model.SituacaoPedidos;
import com.fenrevio.touchnfce.modeltemp.NFCeTipoNota;
import com.fenrevio.touchnfce.modeltemp.TempSaldoProdutoByCentroEst;
import com.fenrevio.touchnfce.service.impl.ServiceBandeiraTEF;
import com.fenrevio.touchnfce.service.impl.ServiceNaturezaOperacao;
import com.fenrevio.touchnfce.service.impl.ServiceSituacaoPedidos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class UtilShowDialogTable {

    /**
     * Returns the chosen type identifier 0, 1 or 3. Status 0 with no selected item returns null,
     * and every other outcome returns 0, including status 1 after its alert and an unrecognised
     * identifier.
     */
    public static Short showTipoNotaSelected() {
	DialogTable dialog = showSelecionaTipoNota();
	switch (dialog.getStatus()) {
	    case 0:
		NFCeTipoNota tipo = (NFCeTipoNota) dialog.getSelectedItem();
		if (tipo == null) {
		    return null;
		}
		if (ToolMethods.isEquals(tipo.getIdentificador(), (short) 1)) {
		    return (short) 1;
		}

		if (ToolMethods.isEquals(tipo.getIdentificador(), (short) 0)) {
		    return (short) 0;
		}

		if (ToolMethods.isEquals(tipo.getIdentificador(), (short) 3)) {
		    return (short) 3;
		}

		break;
	    case 1:
		Alerts.showAlertError("Primeiro, informe o Tipo de Nota!");
		dialog.closeDialog();
		break;
	}

	return (short) 0;
    }

    /**
     * Types 1 and 3, the NF-e entries of showSelecionaTipoNota, use model 55 natures, and any
     * other non-null type uses model 65. A null type loads every nature available for NFCe.
     */
    public static NaturezaOperacao getNaturezaOperacao(Short tipoFaturamento) {
	ServiceNaturezaOperacao service = Main.getBean(ServiceNaturezaOperacao.class);
	String codModDoc = EnumConstantsModeloDocFiscal.NFCE_65.getCodigo();
	List<NaturezaOperacao> list = new ArrayList<>();

	if (tipoFaturamento != null) {
	    if (ToolMethods.isEquals((short) 1, tipoFaturamento)
		    || ToolMethods.isEquals((short) 3, tipoFaturamento)) {
		codModDoc = EnumConstantsModeloDocFiscal.NFE_55.getCodigo();
	    }
	    list = service.getNaturezaOperacaoByModDocFiscal(codModDoc, StaticObjects.getEmpresa().getIdentificador());
	} else {
	    list = service.getAllNuterezaOperacaoDisponivelNFCe(StaticObjects.getEmpresa().getIdentificador());
	}

	// An empty list throws, and a single nature is returned without a dialog.
	if (list.isEmpty()) {
	    throw new RuntimeException("Nenhuma Natureza de Operação foi encontrada para Modelo Doc. Fiscal " + codModDoc);
	}
	if (list.size() == 1) {
	    return list.get(0);
	}
	DialogTable d = showSelecionaNaturezaOperacao(list);

	// Any status other than 0 ends in the RuntimeException below.
	switch (d.getStatus()) {
	    case 0:
		return (NaturezaOperacao) d.getSelectedItem();
	    case 1:
		Alerts.showAlertError("Primeiro, informe a Natureza de Operação!");
		d.closeDialog();
	    case 2:
		d.closeDialog();
		break;
	}

	throw new RuntimeException("Nenhuma Natureza de Operação foi selecionada!");
    }

    /**
     * Throws when no situation is available and returns a single situation directly.
     */
    public static SituacaoPedidos getSituacaoPedido() {
        ServiceSituacaoPedidos service = Main.getBean(ServiceSituacaoPedidos.class);
        List<SituacaoPedidos> list = service.getSituacoesDisponiveis();
	if ((list == null) || (list.isEmpty())) {
	    throw new RuntimeException("Nenhuma Situação de Pedido disponivel para NFCe foi encontrada!");
	} else {
	    if (list.size() == 1) {
		return list.get(0);
	    }
	    DialogTable d = showSelecionaSituacaoPedido(list);

	    switch (d.getStatus()) {
		case 0:
		    return (SituacaoPedidos) d.getSelectedItem();
		// Status 1 alerts and calls the method again, reloading the list and reopening the dialog
		// until another status is given. Statuses other than 0 and 1 return null.
		case 1:
		    Alerts.showAlertError("Primeiro, informe a Situação do Pedido!");
                    return getSituacaoPedido();
	    }

	    return null;
	}
    }

    /**
     * debitoCredito filters the current company's card brands. An empty list alerts and throws,
     * the dialog opens even for a single brand, and any status but 0 returns null.
     */
    public static BandeiraTEF getBandeiraTEF(Short debitoCredito) {
	ServiceBandeiraTEF service = Main.getBean(ServiceBandeiraTEF.class);
	List<BandeiraTEF> list = service.get(StaticObjects.getEmpresa(), debitoCredito);
	if ((list == null) || (list.isEmpty())) {
	    Alerts.showAlertError("Nenhuma Bandeira encontada para esta empresa. Verifique o cadastro do Tipo Pagamento NFe!");
	    throw new RuntimeException("Nenhuma Bandeira encontada para esta empresa. Verifique o cadastro do Tipo Pagamento NFe!");
	} else {
	    DialogTable d = showBandeiraTEFCartao(list);
	    switch (d.getStatus()) {
		case 0:
		    return (BandeiraTEF) d.getSelectedItem();
		case 1:
		    return null;
	    }
	    return null;
	}
    }

    /**
     * Returns the selected payment condition, or null on any other outcome.
     */
    public static CondicoesPagamento getCondicaoPagamento(List<CondicoesPagamento> list) {
	DialogTable dialog = UtilShowDialogTable.showSelecionaFormaPag(list);
	switch (dialog.getStatus()) {
	    case 0:
		CondicoesPagamento condicao = (CondicoesPagamento) dialog.getSelectedItem();
		if (condicao != null) {
		    return condicao;
		}
		break;
	    case 1:
		dialog.closeDialog();
		break;
	}
	return null;
    }

    /**
     * Sorts the caller's list in place by name before showing it; null entries sort as an empty
     * name.
     */
    private static DialogTable showSelecionaFormaPag(List<CondicoesPagamento> cond) {
	Comparator<CondicoesPagamento> comparator =
		new Comparator<CondicoesPagamento>() {
		    @Override
		    public int compare(CondicoesPagamento o1, CondicoesPagamento o2) {
			String cond1 = o1 != null ? o1.getNome() : "";
			String cond2 = o2 != null ? o2.getNome() : "";
			return cond1.compareTo(cond2);
		    }
		};

	Collections.sort(cond, comparator);

	HashMap h = new HashMap();
	h.put("label", "Formas de Pagamento");
	h.put("classe", CondicoesPagamento.class);
	LinkedList<String> fields = new LinkedList<>();
	fields.add("identificador");
	fields.add("nome");
	h.put("colunas", fields);
	h.put("itens", cond);
	DialogTable dialog = (DialogTable) Main.get().showDialog(Controllers.DIALOG_TABLE, h);

	return dialog;
    }

    /**
     * A fixed list whose identifiers 0, 1 and 3 are what showTipoNotaSelected and
     * getNaturezaOperacao interpret.
     */
    private static DialogTable showSelecionaTipoNota() {
	List<NFCeTipoNota> tipos = new ArrayList<>();
	tipos.add(new NFCeTipoNota((short) 0, "NFC-e (Modelo 65)"));
	tipos.add(new NFCeTipoNota((short) 1, "NF-e (Modelo 55)"));
	tipos.add(new NFCeTipoNota((short) 3, "NF-e Transferência (Modelo 55)"));

	HashMap h = new HashMap();
	h.put("label", "Informe o tipo de nota a ser gerada");
	h.put("classe", NFCeTipoNota.class);
	LinkedList<String> fields = new LinkedList<>();
	fields.add("identificador");
	fields.add("descricao");
	h.put("colunas", fields);
	h.put("itens", tipos);
	DialogTable dialog = (DialogTable) Main.get().showDialog(Controllers.DIALOG_TABLE, h);

	return dialog;
    }

    private static DialogTable showSelecionaNaturezaOperacao(List<NaturezaOperacao> nuturezas) {
	HashMap h = new HashMap();
	h.put("label", "Informe a Natureza de Operação");
	h.put("classe", NaturezaOperacao.class);
	LinkedList<String> fields = new LinkedList<>();
	fields.add("identificador");
	fields.add("descricao");
	h.put("colunas", fields);
	h.put("itens", nuturezas);
	DialogTable dialog = (DialogTable) Main.get().showDialog(Controllers.DIALOG_TABLE, h);

	return dialog;
    }

    private static DialogTable showSelecionaSituacaoPedido(List<SituacaoPedidos> situacaoPedido) {
	HashMap h = new HashMap();
	h.put("label", "Informe a Situação do Pedido");
	h.put("classe", SituacaoPedidos.class);
	LinkedList<String> fields = new LinkedList<>();
	fields.add("identificador");
	fields.add("descricao");
	h.put("colunas", fields);
	h.put("itens", situacaoPedido);
	DialogTable dialog = (DialogTable) Main.get().showDialog(Controllers.DIALOG_TABLE, h);

	return dialog;
    }

    /**
     * Returns the dialog itself, so the caller reads status and selection.
     */
    public static DialogTable showSaldoEstoqueGeralByCentroEstoque(List<TempSaldoProdutoByCentroEst> listSaldo) {
	HashMap h = new HashMap();
	h.put("label", "Saldo Produto por Centro de Estoque");
	h.put("classe", TempSaldoProdutoByCentroEst.class);
	LinkedList<String> fields = new LinkedList<>();
	fields.add("centroEstoque");
	fields.add("quantidade");
	h.put("colunas", fields);
	h.put("itens", listSaldo);
	DialogTable dialog = (DialogTable) Main.get().showDialog(Controllers.DIALOG_TABLE, h);

	return dialog;
    }

    /**
     * Shows only the description column; getBandeiraTEF interprets the result.
     */
    public static DialogTable showBandeiraTEFCartao(List<BandeiraTEF> listBandeiras) {
	HashMap h = new HashMap();
	h.put("label", "Informe a Bandeira do Cartão");
	h.put("classe", BandeiraTEF.class);
	LinkedList<String> fields = new LinkedList<>();
	fields.add("descricao");
	h.put("colunas", fields);
	h.put("itens", listBandeiras);
	DialogTable dialog = (DialogTable) Main.get().showDialog(Controllers.DIALOG_TABLE, h);

	return dialog;
    }

}
