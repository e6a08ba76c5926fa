/*
 * Computes the money values of an invoice model in place: item gross values, informed and
 * apportioned discount, freight, insurance and other expenses, item totals, per-item ICMS, IPI,
 * PIS/COFINS, CBS and IBS, invoice totalizers, payment change, volume weight and the manual-sync
 * flag. calcularValores runs these steps in a fixed order, and each step reads fields written by
 * the earlier ones. Gross values must exist before accessory values, apportioning must finish
 * before item totals, item totals before taxes, and taxes before totalizers and change.
 * calcularValoresBasicosSemCalcImp runs the same chain without the tax and volume steps. All state
 * lives in the NFCe graph passed in, plus options read from StaticObjects; the class itself holds
 * no fields.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.basementor.constants.enums.EnumConstPercentualValor;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.cfop.EnumConstCfop;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstMotivoDesoneracaoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstNFeIncidenciaIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaFCP;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoCalcIcmsST;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoCalculoDiferencaAliquota;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoIcmsDispensado;
import com.fenrevio.basementor.constants.enums.impostos.ipi.EnumConstNFeIncidenciaIpi;
import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstNFeIncidenciaCofins;
import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstTipoCalcPisCofins;
import com.fenrevio.basementor.constants.enums.modalidadeicms.EnumConstModIcms;
import com.fenrevio.basementor.constants.enums.modalidadeicmsst.EnumConstModIcmsST;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifal;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifalST;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndIntermediador;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoPagNFe;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.constants.enums.regimetributario.EnumConstRegimeTributario;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.ExceptionImpostoIPI;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorrules.exceptions.ExceptionImpostoCbsIbs;
import com.fenrevio.basementorrules.impostos.icms.CompImpostoIcms;
import com.fenrevio.basementorrules.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorrules.impostos.icms.model.IcmsParams;
import com.fenrevio.basementorrules.impostos.ipi.CompImpostoIPI;
import com.fenrevio.basementorrules.impostos.ipi.model.IPICalculado;
import com.fenrevio.basementorrules.impostos.ipi.model.IPIParams;
import com.fenrevio.basementorrules.impostos.piscofins.CompImpostoPisCofins;
import com.fenrevio.basementorrules.impostos.piscofins.model.PisCofinsCalculado;
import com.fenrevio.basementorrules.impostos.piscofins.model.PisCofinsParams;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.helpers.impostos.cbs.calculo.SCompCBScalculo;
import com.fenrevio.touchnfce.helpers.impostos.ibs.calculo.SCompIBScalculo;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.ItemUnidadeMedida;
import com.fenrevio.touchnfce.model.ModeloFiscalIcms;
import com.fenrevio.touchnfce.model.ModeloFiscalIpi;
import com.fenrevio.touchnfce.model.ModeloFiscalPisCofins;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeItemIpi;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.NFCeTotalizadores;
import com.fenrevio.touchnfce.model.NFCeVolume;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.UnidadeFederativa;
import com.fenrevio.touchnfce.model.UnidadeMedida;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Stateless static helper. Every method mutates the NFCe graph it receives; definirPesoVolunes and
 * recalcularTroco also read global options from StaticObjects.
 */
public class UtilNFCeCalculos {

    /**
     * Runs the value chain without taxes. ICMS, IPI, PIS/COFINS, CBS and IBS fields keep whatever
     * they already held, and calcularTotalizadores sums those held values. Observations are set
     * here before the presence indicator, and any exception from definirObservacoes reaches the
     * caller. Volumes are not recomputed. Elapsed milliseconds are printed to standard output.
     */
    public static void calcularValoresBasicosSemCalcImp(NFCe nfCe) throws ExceptionImpostoPisCofins, ExceptionImpostoIcms, ExceptionImpostoIPI, ExceptionAvaliadorExpressoes, ExceptionInvalidData {
        Date in = new Date();
        calcularValorProduto(nfCe);
        calcularValoresAcessoriosItens(nfCe.getItens());
        calcularValoresAcessoriosNFCe(nfCe);
        ratearValoresAcessoriesNFCeItem(nfCe);
        calcularTotaisDespAcessoriasItem(nfCe);
        calculartTotaisItens(nfCe);
        calcularTotalizadores(nfCe);
        definirObservacoes(nfCe);
        definirIndicadorPresenca(nfCe);
        definirSincManual(nfCe);
        recalcularTroco(nfCe);
        Date end = new Date();
        System.out.println("Tempo Calcular Valores: " + ToolDate.difBetweenDatesInMiliseconds(in, end));
    }

    /**
     * Full chain, and the order matters. calcularImpostos needs each item's valorTotal from
     * calculartTotaisItens: IPI reads it and ICMS may lower it. calcularTotalizadores then sums
     * the tax values, and recalcularTroco needs the new valorTotalNFe. A tax exception propagates
     * and the remaining steps do not run. A failure in definirObservacoes is only logged, so the
     * computed values stay on the document.
     */
    public static void calcularValores(NFCe nfCe) throws ExceptionImpostoPisCofins, ExceptionImpostoIcms, ExceptionImpostoIPI, ExceptionImpostoCbsIbs {
        Date in = new Date();
        calcularValorProduto(nfCe);
        calcularValoresAcessoriosItens(nfCe.getItens());
        calcularValoresAcessoriosNFCe(nfCe);
        ratearValoresAcessoriesNFCeItem(nfCe);
        calcularTotaisDespAcessoriasItem(nfCe);
        calculartTotaisItens(nfCe);
        calcularImpostos(nfCe);
        calcularTotalizadores(nfCe);
        definirIndicadorPresenca(nfCe);
        recalcularTroco(nfCe);
        definirPesoVolunes(nfCe);
        definirSincManual(nfCe);
        try{
            definirObservacoes(nfCe);
        } catch (Exception e){
            TLogger.get(UtilNFCeCalculos.class).error(e);
        }
        Date end = new Date();
        System.out.println("Tempo Calcular Valores: " + ToolDate.difBetweenDatesInMiliseconds(in, end));
    }

    /**
     * Sets the manual-sync flag to 1 when three things hold: the document has no ERP identifier,
     * its ERP sync status is not 1, and it has a boleto payment or items reported by
     * UtilNFCe.possuiItensReceita. It only ever sets the flag; a value of 1 from an earlier pass
     * is never cleared here.
     */
    private static void definirSincManual(NFCe nfCe) {
        if (ToolMethods.isWithData(nfCe.getIdentificadorERP())) {
            return;
        }
        if (ToolMethods.isEquals(nfCe.getStatusSincERP(), (short) 1)) {
            return;
        }
        if (UtilNFCe.possuiPagBoleto(nfCe)) {
            nfCe.setSincronizacaoManual((short) 1);
            return;
        }
        if (UtilNFCe.possuiItensReceita(nfCe)) {
            nfCe.setSincronizacaoManual((short) 1);
            return;
        }
    }

    /**
     * Returns the credit limit left after this sale. It takes the limit available before the sale
     * and subtracts the net value of active payments whose type needs credit analysis. Example: a
     * limit of 500 with one such payment of net 120 plus a cash payment gives 380. When isWithData
     * rejects the limit, the result is 0. The result goes negative when those payments exceed the
     * limit.
     */
    public static Double getValorLimitePosVenda(NFCe nfCe) {
        if (ToolMethods.isWithData(nfCe.getValorLimiteDispAntesVenda())) {
            Double valorPrazo = nfCe.getPagamentos().stream().mapToDouble(i -> {
                if (ToolMethods.isAffirmative(i.getStatus()) && EnumConstNFeTipoPagNFe.necessitaAnaliseCredito(i.getTipoPagamentoNFe().getCodigo())) {
                    // Uses valorLiquido, which recalcularTroco rewrites for payment types that
                    // allow change, so the figure matches the current payments only after a
                    // calculation pass.
                    return i.getValorLiquido();
                }
                return 0;
            }).sum();
            return nfCe.getValorLimiteDispAntesVenda() - valorPrazo;
        }
        return 0d;
    }

    private static void definirPesoVolunes(NFCe nfCe) {
        // Volumes are kept only when the volume-calculation option is affirmative and a packaging
        // is configured; otherwise the list is emptied.
        if (!ToolMethods.isAffirmative(StaticObjects.getOpcoes().getTipoCalcVolNFe())) {
            nfCe.getVolumes().clear();
            return;
        }
        if (StaticObjects.getOpcoes().getEmbalagem() == null) {
            nfCe.getVolumes().clear();
            return;
        }

        double peso = 0.0;
        for (NFCeItem item : nfCe.getItens()) {
            // Only active items whose product has a unit weight count, each adding unit weight
            // times commercial quantity.
            if (ToolMethods.isAffirmative(item.getStatus()) && ToolMethods.isWithData(item.getProduto().getPesoUnitario())) {
                peso += item.getProduto().getPesoUnitario() * item.getQuantidadeComercial();
            }
        }
        // With no measurable weight there is no volume, so any earlier volume list is emptied.
        if (peso <= 0.0) {
            nfCe.getVolumes().clear();
            return;
        }
        // Reuses the first existing volume so it keeps its sync serial; a new volume gets a serial
        // before it is added. Entries after the first are left as they are.
        NFCeVolume first;
        if (ToolMethods.isWithData(nfCe.getVolumes())) {
            first = nfCe.getVolumes().get(0);
        } else {
            first = new NFCeVolume();
            first.setSerialForSinc(UtilNFCeSerial.getSerial(first));
            nfCe.getVolumes().add(first);
        }
        first.setQuantidade(1);
        first.setEmbalagem(StaticObjects.getOpcoes().getEmbalagem());
        first.setMarca(StaticObjects.getOpcoes().getEmbalagem().getNome());
        // Gross weight adds the packaging's own weight to the items' net weight. Example: items 2
        // × 1.5 kg with a 0.2 kg packaging give net 3.0 and gross 3.2.
        first.setPesoBruto(peso + first.getEmbalagem().getPeso());
        first.setPesoLiquido(peso);
        first.setNumeroVolume(1L);
        first.setNfCe(nfCe);
    }

    private static void recalcularTroco(NFCe nfCe) {
        // Reads the total written by calcularTotalizadores, so this must run after it. Only
        // payments with status 1 count toward the amount paid.
        Double totalNF = nfCe.getTotalizadores().getValorTotalNFe();
        Double totalPag = 0.0;
        for (NFCePagamento pag : nfCe.getPagamentos()) {
            if (ToolMethods.isEquals(pag.getStatus(), (short) 1)) {
                totalPag = totalPag + pag.getValor();
            }
        }
        // Change is never negative: an underpaid document gives zero change.
        Double troco = Math.max(0d, totalPag - totalNF);
        Double totalTroco = 0.0;
        NFCePagamento ultimo = null;
        for (NFCePagamento pag : nfCe.getPagamentos()) {
            if (ToolMethods.isEquals(pag.getStatus(), (short) 1)
                    && UtilNFCe.permiteTroco(pag.getTipoPagamentoNFe(), StaticObjects.getOpcoes())) {
                // Each active payment that allows change takes change in proportion to its share
                // of all active payments, including those that cannot hold change. These shares
                // therefore need not add up to the whole change; the remainder is settled after
                // the loop.
                pag.setValorTroco(ToolFormatter.arrredondarNumero(troco * (pag.getValor() / totalPag), 2));
                pag.setValorLiquido(ToolFormatter.arrredondarNumero(pag.getValor() - pag.getValorTroco(), 2));
                totalTroco = totalTroco + pag.getValorTroco();
                ultimo = pag;
            } else {
                // Payments that are inactive or cannot hold change get zero change; their
                // valorLiquido is not touched here.
                pag.setValorTroco(0.0);
            }
        }
        // The last eligible payment absorbs what the proportional split left over. Example: total
        // 100, cash 70 (allows change) and card 50 (does not): paid 120, change 20. Cash first
        // gets 20 × 70/120 = 11.67, then 11.67 + (20 − 11.67) = 20.00, leaving net 50.00. The card
        // keeps zero change.
        if (ultimo != null) {
            ultimo.setValorTroco(ToolFormatter.arrredondarNumero(ultimo.getValorTroco() + (troco - totalTroco), 2));
            ultimo.setValorLiquido(ToolFormatter.arrredondarNumero(ultimo.getValor() - ultimo.getValorTroco(), 2));
        }
    }

    /**
     * Only a model-65 document with a delivery address is switched to the home-delivery presence
     * indicator, with the own-platform intermediary. In every other case both fields keep their
     * earlier values.
     */
    private static void definirIndicadorPresenca(NFCe nfCe) {
        if (nfCe.getEnderecoEntrega() != null && nfCe.getModeloDocFiscal().getCodigo().equals(EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
            nfCe.setIndicadorPresencaConsumidor(EnumConstNFeIndicadorPresConsumidor.NFCE_EM_OPERACAO_COM_ENTREGA_DOMICILIO.getValue());
            nfCe.setTipoIntermediadorComercial(EnumConstNFeIndIntermediador.PLATAFORMA_PROPRIA_NAO_SE_APLICA.getValue());
        }
    }

    public static void calcularValorProduto(NFCe nfCe) {
        boolean nfeTransferencia = UtilNFCe.isNotaTransferencia(nfCe);
        for (NFCeItem item : nfCe.getItens()) {
            // Quantity is rounded to 3 decimals first, so every later product in the chain uses
            // the rounded value.
            item.setQuantidadeComercial(ToolFormatter.arrredondarNumero(item.getQuantidadeComercial(), 3));
            if (item.getPreAbastecimento() != null) {
                // In a transfer note the unit price comes from the suggested unit value, falling
                // back to the item cost when that is empty. The gross is then quantity × unit
                // price, not rounded here. Otherwise the pre-abastecimento total is taken as the
                // gross as is.
                if (nfeTransferencia) {
                    item.setValorUnitarioComercial(item.getPreAbastecimento().getValorUnitarioSugerido());
                    if(!ToolMethods.isWithData(item.getValorUnitarioComercial())){
                        item.setValorUnitarioComercial(item.getValorCusto());
                    }
                    item.setValorTotalBruto(item.getQuantidadeComercial() * item.getValorUnitarioComercial());
                } else {
                    item.setValorTotalBruto(item.getPreAbastecimento().getValorTotal());
                }
            } else {
                // With codigoBarrasPesavel set, the gross is the value already in valorTotal
                // rather than quantity × price.
                if (ToolMethods.isAffirmative(item.getCodigoBarrasPesavel())) {
                    item.setValorTotalBruto(item.getValorTotal());
                } else {
                    item.setValorTotalBruto(arredondarNumero(item.getQuantidadeComercial() * item.getValorUnitarioComercial()));
                }
            }
            // Runs after the gross is set and uses the rounded quantity.
            setQuantidadeAndValorTributario(item);
        }
    }

    private static void setQuantidadeAndValorTributario(NFCeItem it) {
        UnidadeMedida unidadeTributaria = null;
        Double fatorConversao = 1d;
        if (it.getProduto().getItemUnidadeMedida() != null && !it.getProduto().getItemUnidadeMedida().isEmpty()) {
            for (ItemUnidadeMedida i : it.getProduto().getItemUnidadeMedida()) {
                // The first active unit flagged for output conversion wins; any later ones are
                // ignored.
                if (ToolMethods.isEquals(i.getUtilizarConversaoSaida(), (short) 1) && ToolMethods.isEquals(i.getAtivo(), (short) 1)) {
                    unidadeTributaria = i.getUnidadeMedida();
                    fatorConversao = i.getFatorConversao();
                    break;
                }
            }
        }
        // With no conversion unit, or one equal to the product's own unit, tributary quantity and
        // price equal the commercial ones. The factor is stored anyway: 1 by default, or the
        // matched unit's own factor.
        if (unidadeTributaria == null || unidadeTributaria.equals(it.getProduto().getUnidadeMedida())) {
            it.setQuantidadeTributaria(it.getQuantidadeComercial());
            it.setValorUnitarioTributario(it.getValorUnitarioComercial());
            it.setUnidadeMedidaTrib(it.getProduto().getUnidadeMedida());
            it.setFatorConversao(fatorConversao);
        } else {
            // Tributary quantity is commercial quantity × factor at 4 decimals, cut to a whole
            // number when the product's qtdeNaoFracionada is 1.
            Double qtdeTrib = ToolFormatter.arrredondarNumero(it.getQuantidadeComercial() * fatorConversao, 4);
            if (it.getProduto().getQtdeNaoFracionada() != null && it.getProduto().getQtdeNaoFracionada().equals((short) 1)) {
                qtdeTrib = ToolFormatter.arrredondarNumero(qtdeTrib, 0);
            }
            // Tributary price × tributary quantity equals unit price × commercial quantity, so the
            // tributary total matches the commercial one before rounding. Example: quantity 2 at
            // 12.00 with factor 6 gives a tributary quantity of 12 and a tributary price of 12.00
            // / 12 × 2 = 2.000000, and 12 × 2 = 24 = 2 × 12.
            Double valorTrib = ToolFormatter.arrredondarNumero((it.getValorUnitarioComercial() / qtdeTrib) * it.getQuantidadeComercial(), 6);
            it.setQuantidadeTributaria(qtdeTrib);
            it.setValorUnitarioTributario(valorTrib);
            it.setUnidadeMedidaTrib(unidadeTributaria);
            it.setFatorConversao(fatorConversao);
        }
    }

    /**
     * For each active item, total = gross − discount + freight + insurance + other expenses,
     * rounded to 2 and written to both valorTotal and valorTotalItemDoc. Example: gross 100,
     * discount 5, freight 3.33 gives 98.33. This resets valorTotalItemDoc before calcularImpostos
     * adds CBS and IBS to it, and resets valorTotal before ICMS may lower it.
     */
    private static void calculartTotaisItens(NFCe nfCe) {
        for (NFCeItem item : nfCe.getItens()) {
            if (ToolMethods.isEquals(item.getStatus(), (short) 1)) {
                Double valorTotal = item.getValorTotalBruto()
                        - item.getValorDesconto()
                        + item.getValorFrete()
                        + item.getValorSeguro()
                        + item.getValorDespesasAcessorias();
                item.setValorTotal(arredondarNumero(valorTotal));
                item.setValorTotalItemDoc(arredondarNumero(valorTotal));
            }
        }
    }

    private static void calcularImpostos(NFCe nfCe) throws ExceptionImpostoPisCofins, ExceptionImpostoIcms, ExceptionImpostoIPI, ExceptionImpostoCbsIbs {
        // Applies the per-item calculation to every item in the list, active or not. Later, the
        // totalizers sum only items with status 1.
        for (NFCeItem item : nfCe.getItens()) {
            calcularImpostos(item);
        }
    }

    public static void calcularImpostos(NFCeItem item) throws ExceptionImpostoPisCofins, ExceptionImpostoIcms, ExceptionImpostoIPI, ExceptionImpostoCbsIbs {
        // IPI runs first, on the valorTotal as it stands before ICMS. ICMS may then lower
        // valorTotal by the exempted amount. PIS/COFINS reads the ICMS values just written.
        calcularIpi(item);
        calcularIcms(item);
        calcularPisCofins(item);
        // Approximate tax burden = valorTotal × percentage / 100 at 2 decimals, e.g. 40.00 at 12.5
        // gives 5.00. It uses valorTotal after the ICMS step. The state, federal and municipal
        // shares are written only when their percentage has data, so an empty one keeps its
        // earlier value.
        item.setValorTotalTributos(arredondarNumero((item.getValorTotal() * item.getPercTributosPrevistos()) / 100));
        if (ToolMethods.isWithData(item.getPercTributosPrevistosEst())) {
            item.setValorTributosPrevistosEst(arredondarNumero((item.getValorTotal() * item.getPercTributosPrevistosEst()) / 100));
        }
        if (ToolMethods.isWithData(item.getPercTributosPrevistosFed())) {
            item.setValorTributosPrevistosFed(arredondarNumero((item.getValorTotal() * item.getPercTributosPrevistosFed()) / 100));
        }
        if (ToolMethods.isWithData(item.getPercTributosPrevistosMun())) {
            item.setValorTributosPrevistosMun(arredondarNumero((item.getValorTotal() * item.getPercTributosPrevistosMun()) / 100));
        }
        // CBS and IBS are computed by their helpers and then added to valorTotalItemDoc, which
        // calculartTotaisItens set equal to valorTotal; valorTotal itself excludes them. Example:
        // total 100.00 with CBS 0.90, IBS municipal 0.05 and IBS state 0.05 gives a document item
        // total of 101.00.
        new SCompCBScalculo().calcular(item);
        new SCompIBScalculo().calcular(item);
        if (item.getCbs() != null) {
            item.setValorTotalItemDoc(item.getValorTotalItemDoc() + item.getCbs().getValorCBS());
        }
        if (item.getIbs() != null) {
            item.setValorTotalItemDoc(item.getValorTotalItemDoc() + item.getIbs().getValorIBSMun() + item.getIbs().getValorIBSUF());
        }
    }

    private static void calcularIcms(NFCeItem item) throws ExceptionImpostoIcms {
        ModeloFiscalIcms mod = item.getModeloFiscal().getModeloFiscalIcms();
        Produto prod = item.getProduto();
        Empresa empresa = item.getNfce().getEmpresa();
        // The company's address city supplies the UF used below as both origin and destination.
        UnidadeFederativa uf = empresa.getPessoa().getEndereco().getCidade().getUf();

        Short tipoAliqFCP = (short) 0;
        Double aliqIcms = 0.0;
        Double percRedBCIcms = 0.0;
        Double percDiferimento = 0.0;

        // Rate source: type 1 takes the product's rate, type 2 the fiscal model's, and any other
        // value leaves 0. Base reduction and deferral below follow the same scheme.
        if (ToolMethods.isEquals(mod.getTipoAliquotaIcms(), (short) 1)) {
            aliqIcms = prod.getAliquotaIcms();
        } else if (ToolMethods.isEquals(mod.getTipoAliquotaIcms(), (short) 2)) {
            aliqIcms = mod.getAliquotaIcms();
        }

        // A null type stops the calculation with ExceptionErroProgramacao, naming the product and
        // the model.
        if (mod.getTipoAliquotaIcms() == null) {
            throw new ExceptionErroProgramacao("Tipo Aliquota de icms nula. Verifique modelo fiscal e produto: " + prod + " / " + mod);
        }

        if (ToolMethods.isEquals(mod.getTipoPercReducaoBaseCalcIcms(), (short) 1)) {
            percRedBCIcms = prod.getReducaoBaseCalcIcms();
        } else if (ToolMethods.isEquals(mod.getTipoPercReducaoBaseCalcIcms(), (short) 2)) {
            percRedBCIcms = mod.getReducaoBaseCalcIcms();
        }
        if (mod.getTipoPercReducaoBaseCalcIcms() == null) {
            throw new ExceptionErroProgramacao("Tipo Percentual Reducao de icms nula. Verifique modelo fiscal e produto: " + prod + " / " + mod);
        }

        // Takes the model's incidence code without its first character. When that code is 20 or
        // 70, a base-reduction percentage with data is required.
        String codIncIcms = mod.getIncidenciaIcms().getCodigo().substring(1);
        if ((ToolMethods.isEquals("20", codIncIcms) || ToolMethods.isEquals("70", codIncIcms)) && !ToolMethods.isWithData(percRedBCIcms)) {
            throw new ExceptionErroProgramacao("As incidencias 20/70 possuem reducao, mas nao foi informada: " + prod + " / " + mod);
        }

        if (ToolMethods.isEquals(mod.getTipoPercDiferimento(), (short) 1)) {
            percDiferimento = prod.getPercentualDiferimento();
        } else if (ToolMethods.isEquals(mod.getTipoPercDiferimento(), (short) 2)) {
            percDiferimento = mod.getPercentualDiferimento();
        }
        if (mod.getTipoPercDiferimento() == null) {
            throw new ExceptionErroProgramacao("Tipo Percentual diferimento nula. Verifique modelo fiscal e produto: " + prod + " / " + mod);
        }

        // Several inputs are fixed: FCP rate type 0, no rate-difference calculation, no DIFAL, and
        // empty lists for the last two arguments. The FCP rate comes from the item's current ICMS
        // record, and the Simples rate from the company data.
        IcmsParams.ParamsCalcIcms paramsCalcIcms = new IcmsParams.ParamsCalcIcms(
                EnumConstTipoAliquotaIcms.get(mod.getTipoAliquotaIcms()),
                EnumConstTipoIcmsDispensado.get(mod.getIcmsDispensadoDesconto()),
                EnumConstTipoAliquotaFCP.get(tipoAliqFCP),
                EnumConstTipoCalculoDiferencaAliquota.NAO_CALCULAR,
                EnumConstantsMentorSimNao.get(mod.getIncluiDesconto()),
                EnumConstantsMentorSimNao.get(mod.getIncluiFrete()),
                EnumConstantsMentorSimNao.get(mod.getIncluiSeguro()),
                EnumConstantsMentorSimNao.get(mod.getIncluiDespAcess()),
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.get(mod.getIncluirIcmsDesonerado()),
                EnumConstantsMentorSimNao.get(mod.getCalcularIcmsSimples()),
                EnumConstantsMentorSimNao.NAO,
                aliqIcms,
                percRedBCIcms,
                0d,
                prod.getAliquotaIcms(),
                item.getNfce().getEmpresa().getEmpresaDados().getAliquotaSimples(),
                0d,
                item.getIcms().getAliquotaIcmsFundoCombPobreza(),
                0d,
                0d,
                0d,
                EnumConstModIcms.get(mod.getModalidadeIcms().getCodigo()),
                EnumConstantsMentorSimNao.NAO,
                EnumConstModFiscalDifal.TIPO_DIFAL_NAO_CALCULAR,
                mod.getMotivoDesoneracaoIcms() != null ? EnumConstMotivoDesoneracaoIcms.get(mod.getMotivoDesoneracaoIcms().getCodigo()) : null,
                new LinkedList<>(),
                new LinkedList<>());

        // ST calculation is turned off (NAO_CALCULAR). Only the per-unit ST values retained
        // earlier, held on the item's ICMS record, are passed through.
        IcmsParams.ParamsCalcST paramsCalcSt = new IcmsParams.ParamsCalcST(EnumConstModIcmsST.MARGEM_VLR_AGREG,
                EnumConstTipoCalcIcmsST.NAO_CALCULAR,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_CAT_PRODUTO,
                0d,
                0d,
                0d,
                0d,
                0d,
                item.getIcms().getValorUnidIcmsSTRetAnt(),
                item.getIcms().getValorUnidBCIcmsSTRetAnt());

        // Deferral is set on the params object after construction rather than through the
        // constructor.
        paramsCalcIcms.setPercDiferimento(percDiferimento);

        // The incidence here comes from the item's own ICMS record, not from the model checked
        // above. The sale is treated as an internal outbound operation to a non-contributor:
        // origin and destination are both the company's UF, with CFOP_INTERNO, ROUND_HALF_EVEN
        // rounding and layout 4.00.
        IcmsParams params = new IcmsParams(
                EnumConstNFeIncidenciaIcms.valueOfCodigo(item.getIcms().getIncidenciaIcms().getCodigo().substring(1)),
                null,
                item.getValorFrete(),
                item.getValorSeguro(),
                item.getValorDespesasAcessorias(),
                item.getValorDesconto(),
                item.getValorTotalBruto(),
                0d,
                0d,
                EnumConstCfop.CFOP_INTERNO,
                EnumConstTipoArredondamento.ROUND_HALF_EVEN,
                EnumConstNFeVersao.VERSAO_4_00,
                0d,
                0d,
                0d,
                0d,
                item.getQuantidadeComercial(),
                EnumConstantsMentorSimNao.SIM,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstContrEstadoIcms.NAO_CONTRIBUINTE,
                EnumConstantsMentorEntSaida.SAIDA,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.SIM,
                item.getProduto().getNcm().getCodigo(),
                item.getProduto().getNome(),
                item.getProduto().getIdentificador(),
                EnumConstRegimeTributario.valueOfCodigo(empresa.getEmpresaDados().getRegimeTributario().getCodigo().shortValue()),
                EnumConstUF.get(uf.getSigla()),
                EnumConstUF.get(uf.getSigla()),
                paramsCalcSt,
                paramsCalcIcms,
                item.getNfce().getDataEmissao(),
                EnumConstantsMentorSimNao.NAO,
                0d
        );

        // Results are copied field by field onto the item's ICMS record; the FCP rate passed in is
        // replaced by the computed one.
        IcmsCalculado calc = CompImpostoIcms.calcularIcms(params);
        item.getIcms().setAliquotaIcms(calc.getAliquotaIcms());
        item.getIcms().setPercRedBCIcms(calc.getPercentualRedBC());
        item.getIcms().setPercDiferimento(calc.getPercentualDiferimento());
        item.getIcms().setValorBcCalculoIcms(calc.getBaseCalculoIcms());
        item.getIcms().setValorIcms(calc.getValorIcms());
        item.getIcms().setAliquotaIcmsSimples(calc.getAliquotaIcmsSimples());
        item.getIcms().setValorIcmsSimples(calc.getValorIcmsSimples());
        item.getIcms().setValorIcmsIsento(calc.getValorIcmsIsento());
        item.getIcms().setValorIcmsOutros(calc.getValorIcmsOutros());
        item.getIcms().setValorIcmsTributado(calc.getValorIcmsTributado());
        item.getIcms().setValorBcCalculoIcmsStRetido(calc.getVrBCICMSSTRetido());
        item.getIcms().setValorIcmsStRetido(calc.getVrICMSSTRetido());
        item.getIcms().setVrNaoTribIcms(calc.getValorBCIcmsNaoTributado());
        // Exempted ICMS is written, rounded to 2, only when the item's ICMS record has a motive;
        // otherwise the earlier value stays.
        if (item.getIcms().getMotivoDesoneracaoIcms() != null) {
            item.getIcms().setValorIcmsDesonerado(ToolFormatter.arrredondarNumero(calc.getValorIcmsDispensado(), 2));
        }
        item.getIcms().setValorIcmsFundoCombPobreza(calc.getValorFCP());
        item.getIcms().setValorBcCalculoIcmsFundoCombPobreza(calc.getBaseCalculoFCP());
        item.getIcms().setAliquotaIcmsFundoCombPobreza(calc.getAliquotaFCP());
        item.getIcms().setQtdeBCIcmsMonoRetAnt(calc.getQtdeBCIcmsMonoRetAnt());
        item.getIcms().setAliquotaAdRemIcmsRetAnt(calc.getAliquotaAdRemIcmsRetAnt());
        item.getIcms().setValorIcmsMonoRetAnt(calc.getValorIcmsMonoRetAnt());

        // When the model grants exempted ICMS as a discount, valorTotal drops by that amount, e.g.
        // 100.00 with 7.00 exempted becomes 93.00. valorTotalItemDoc is not changed here and keeps
        // 100.00.
        if (ToolMethods.isAffirmative(item.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto())) {
            item.setValorTotal(item.getValorTotal() - item.getIcms().getValorIcmsDesonerado());
        }
    }

    /**
     * Builds the PIS/COFINS params from the model's incidence and flags and the product's rates,
     * then writes rate, base and value to the item's PIS and COFINS records. The model's include
     * flags are reused for both PIS and COFINS. The ICMS and exempted ICMS just computed feed the
     * abaterValorIcms deduction, so this must run after calcularIcms. Quantity is the tributary
     * quantity, and the model's minimum values are passed last.
     */
    private static PisCofinsCalculado calcularPisCofins(NFCeItem item) throws ExceptionImpostoPisCofins {
        ModeloFiscalPisCofins mod = item.getModeloFiscal().getModeloFiscalPisCofins();
        PisCofinsParams params = new PisCofinsParams(EnumConstNFeIncidenciaCofins.valueOfCodigo(mod.getIncidenciaPisCofins().getCodigo()),
                item.getProduto().getAliquotaPis(),
                item.getProduto().getAliquotaCofins(),
                EnumConstantsMentorEntSaida.SAIDA,
                EnumConstTipoCalcPisCofins.get(mod.getCalcularPisNormal()),
                EnumConstTipoCalcPisCofins.get(mod.getCalcularCofinsNormal()),
                EnumConstTipoCalcPisCofins.get(mod.getCalcularPisSt()),
                EnumConstTipoCalcPisCofins.get(mod.getCalcularCofinsSt()),
                item.getValorTotalBruto(),
                item.getValorDesconto(),
                item.getValorDespesasAcessorias(),
                item.getValorFrete(),
                item.getValorSeguro(),
                item.getQuantidadeTributaria(),
                EnumConstantsMentorSimNao.get(mod.getIncluiDesconto()),
                EnumConstantsMentorSimNao.SIM,
                EnumConstantsMentorSimNao.get(mod.getIncluiDespAcess()),
                EnumConstantsMentorSimNao.get(mod.getIncluiFrete()),
                EnumConstantsMentorSimNao.get(mod.getIncluiSeguro()),
                EnumConstantsMentorSimNao.get(mod.getIncluiDesconto()),
                EnumConstantsMentorSimNao.get(mod.getIncluiDespAcess()),
                EnumConstantsMentorSimNao.get(mod.getIncluiFrete()),
                EnumConstantsMentorSimNao.get(mod.getIncluiSeguro()),
                EnumConstantsMentorSimNao.get(mod.getAbaterValorIcms()),
                EnumConstantsMentorSimNao.SIM,
                null,
                null,
                EnumConstantsMentorSimNao.get(mod.getAbaterValorIcms()),
                null,
                null,
                null,
                0d,
                0d,
                item.getIcms().getValorIcms(),
                item.getIcms().getValorIcmsDesonerado(),
                0d,
                0d,
                0d,
                0d,
                mod.getValorMinimoPis(),
                mod.getValorMinimoCofins());
        PisCofinsCalculado calc = CompImpostoPisCofins.calcularPisCofins(params);
        item.getPis().setAliquota(calc.getAliquotaPis());
        item.getPis().setValorBaseCalculo(calc.getValorBCPis());
        item.getPis().setValor(calc.getValorPis());

        item.getCofins().setAliquota(calc.getAliquotaCofins());
        item.getCofins().setValorBaseCalculo(calc.getValorBCCofins());
        item.getCofins().setValor(calc.getValorCofins());
        return calc;
    }

    /**
     * Each accessory value is informed plus apportioned, rounded to 2 decimals. Percentages
     * against the item's gross use 4 decimals and are written only when the invoice gross and the
     * item's gross are positive.
     */
    private static void calcularTotaisDespAcessoriasItem(NFCe nfCe) {
        // Runs after ratearValoresAcessoriesNFCeItem, whose apportioned values are added here to
        // the informed ones. The resulting values feed calculartTotaisItens.
        for (NFCeItem item : nfCe.getItens()) {
            if (ToolMethods.isEquals(item.getStatus(), (short) 1)) {
                //Soma dos valores informados e rateados
                item.setValorSeguro(arredondarNumero(item.getValorSeguroInf() + item.getValorSeguroRat()));
                if (nfCe.getTotalizadores().getValorTotalBruto() > 0 && item.getValorTotalBruto() > 0) {
                    item.setPercentualSeguro(arredondarNumero((item.getValorSeguro() / item.getValorTotalBruto()) * 100, 4));
                }

                item.setValorFrete(arredondarNumero(item.getValorFreteInf() + item.getValorFreteRat()));
                if (nfCe.getTotalizadores().getValorTotalBruto() > 0 && item.getValorTotalBruto() > 0) {
                    item.setPercentualFrete(arredondarNumero((item.getValorFrete() / item.getValorTotalBruto()) * 100, 4));
                }

                item.setValorDespesasAcessorias(arredondarNumero(item.getValorDespesasAcessoriasInf() + item.getValorDespesasAcessoriasRat()));
                if (nfCe.getTotalizadores().getValorTotalBruto() > 0 && item.getValorTotalBruto() > 0) {
                    item.setPercentualDespAcess(arredondarNumero((item.getValorDespesasAcessorias() / item.getValorTotalBruto()) * 100, 4));
                }

                // Discount = informed + apportioned, and then the promotional discount is added
                // without re-rounding. Example: 2.00 informed, 3.33 apportioned and 1.50
                // promotional give 6.83, which on a gross of 100 is 6.8300 %.
                item.setValorDesconto(arredondarNumero(item.getValorDescontoInf() + item.getValorDescontoRat()));
                if (item.getValorDescontoPromocional() != null && item.getValorDescontoPromocional() > 0) {
                    item.setValorDesconto(item.getValorDesconto() + item.getValorDescontoPromocional());
                }
                if (item.getValorDesconto() > 0 && item.getValorTotalBruto() > 0) {
                    item.setPercentualDesconto(arredondarNumero((item.getValorDesconto() / item.getValorTotalBruto()) * 100, 4));
                    if (item.getValorDescontoPromocional() != null && item.getValorDescontoPromocional() > 0) {
                        // The promotional percentage uses the 2-decimal default, unlike the other
                        // percentages here, and is set only when the total discount and the gross
                        // are positive.
                        item.setPercentualDescontoPromocional(arredondarNumero((item.getValorDescontoPromocional() / item.getValorTotalBruto()) * 100));
                    }
                }
            }
        }
    }

    /**
     * Two-decimal rounding used for every money value in this class.
     */
    private static Double arredondarNumero(double valor) {
        return arredondarNumero(valor, 2);
    }

    /**
     * Delegates to ToolFormatter.arrredondarNumero, so the rounding mode is that helper's.
     */
    private static Double arredondarNumero(double valor, int casasDec) {
        return ToolFormatter.arrredondarNumero(valor, casasDec);
    }

    /**
     * Spreads the invoice-level informed discount, freight, insurance and other expenses over
     * active items. Each item gets a share equal to its part of the invoice gross, rounded to 6
     * decimals.
     */
    private static void ratearValoresAcessoriesNFCeItem(NFCe nfCe) {
        NFCeTotalizadores tot = nfCe.getTotalizadores();

        Double vlrTotalBruto = tot.getValorTotalBruto();
        double totalDescCalc = 0d;
        double totalFreteCalc = 0d;
        double totalSegCalc = 0d;
        double totalOutrasDespCalc = 0d;

        NFCeItem maiorValorItem = null;
        for (NFCeItem item : nfCe.getItens()) {
            if (item.getStatus() == 1) {
                double perc = 0;
                // A zero invoice gross leaves every share at 0, so every apportioned value becomes
                // 0.
                if (vlrTotalBruto > 0) {
                    // Example: three items of 100.00 on a gross of 300.00 each get a share of
                    // 0.333333, so a freight of 10.00 gives each item 3.33.
                    perc = ToolFormatter.arrredondarNumero(item.getValorTotalBruto() / vlrTotalBruto, 6);
                }

                // Each kind is spread only when the invoice-level informed value is positive;
                // otherwise the item's apportioned value and percentage are reset to 0. Only the
                // discount percentage is rounded (6 decimals).
                if (tot.getValorDescontoInf() > 0) {
                    item.setValorDescontoRat(arredondarNumero(tot.getValorDescontoInf() * perc));
                    item.setPercentualDescontoRat(item.getValorTotalBruto() > 0 ? ToolFormatter.arrredondarNumero((item.getValorDescontoRat() / item.getValorTotalBruto()) * 100, 6) : 0d);
                } else {
                    item.setValorDescontoRat(0d);
                    item.setPercentualDescontoRat(0d);
                }

                if (tot.getValorFreteInf() > 0) {
                    item.setValorFreteRat(arredondarNumero(tot.getValorFreteInf() * perc));
                    item.setPercentualFreteRat(item.getValorTotalBruto() > 0 ? (item.getValorFreteRat() / item.getValorTotalBruto()) * 100 : 0d);
                } else {
                    item.setValorFreteRat(0d);
                    item.setPercentualFreteRat(0d);
                }

                if (tot.getValorSeguroInf() > 0) {
                    item.setValorSeguroRat(arredondarNumero(tot.getValorSeguroInf() * perc));
                    item.setPercentualSeguroRat(item.getValorTotalBruto() > 0 ? (item.getValorSeguroRat() / item.getValorTotalBruto()) * 100 : 0d);
                } else {
                    item.setValorSeguroRat(0d);
                    item.setPercentualSeguroRat(0d);
                }

                if (tot.getValorDespAcessoriasInf() > 0) {
                    item.setValorDespesasAcessoriasRat(arredondarNumero(tot.getValorDespAcessoriasInf() * perc));
                    item.setPercentualDespAcessRat(item.getValorTotalBruto() > 0 ? (item.getValorDespesasAcessoriasRat() / item.getValorTotalBruto()) * 100 : 0d);
                } else {
                    item.setValorDespesasAcessoriasRat(0d);
                    item.setPercentualDespAcessRat(0d);
                }

                totalOutrasDespCalc += item.getValorDespesasAcessoriasRat();
                totalFreteCalc += item.getValorFreteRat();
                totalDescCalc += (item.getValorDescontoRat());
                totalSegCalc += item.getValorSeguroRat();
                // The strict comparison keeps the first of equally large items.
                if (maiorValorItem == null || item.getValorTotalBruto() > maiorValorItem.getValorTotalBruto()) {
                    maiorValorItem = item;
                }
            }
        }

        // Diferenca de arredondamento do rateio vai para o item de maior valor
        if (maiorValorItem != null) {
            // Continuing the three-item example, 3.33 × 3 = 9.99 leaves 0.01, so the first item
            // ends at 3.34 and the sum is exactly 10.00. The apportioned percentages are not
            // recomputed after this adjustment.
            maiorValorItem.setValorFreteRat(arredondarNumero(maiorValorItem.getValorFreteRat() + (tot.getValorFreteInf() - totalFreteCalc)));
            maiorValorItem.setValorDespesasAcessoriasRat(arredondarNumero(maiorValorItem.getValorDespesasAcessoriasRat() + (tot.getValorDespAcessoriasInf() - totalOutrasDespCalc)));
            maiorValorItem.setValorDescontoRat(arredondarNumero(maiorValorItem.getValorDescontoRat() + (tot.getValorDescontoInf() - totalDescCalc)));
            maiorValorItem.setValorSeguroRat(arredondarNumero(maiorValorItem.getValorSeguroRat() + (tot.getValorSeguroInf() - totalSegCalc)));
        }
    }

    private static void calcularTotalizadores(NFCe nfCe) {
        NFCeTotalizadores tot = nfCe.getTotalizadores();

        double bcIcms = 0;
        double bcIcmsST = 0;
        double vrIcmsDesonerado = 0;
        double vrIcmsFundoCombPobreza = 0;

        double vrTotalFundoCombPobreza = 0;
        double vrTotalFundoCombPobrezaST = 0;
        double vrTotalFundoCombPobrezaSTRet = 0;

        double vrTotalIcms = 0;
        double qtdeBCIcmsMonoRetAnt = 0;
        double valorIcmsMonoRetAnt = 0;
        double vrTotalCofins = 0;
        double vrTotalPis = 0;
        double vrTotalIpi = 0;
        double vrTotalDesconto = 0;
        double vrTotalFrete = 0;
        double vrTotalSeguro = 0;
        double vrTotalOutrasDesp = 0;
        double vrTotalNFe = 0;
        double vrTotalTributos = 0;
        double vrTotalTributosEst = 0;
        double vrTotalTributosMun = 0;
        double vrTotalTributosFed = 0;
        double vrTotalProdServi = 0;
        double vrTotalCbs = 0;
        double vrTotalIbs = 0;
        double vrTotalIbsUF = 0;
        double vrTotalIbsMun = 0;
        double vrTotalDoc = 0;
        double vrTotalBCCbsIbs = 0;
        for (NFCeItem i : nfCe.getItens()) {
            // Only items with status 1 count.
            if (i.getStatus() == 1) {
                // The ICMS base total sums each item's taxed ICMS value (valorIcmsTributado).
                bcIcms = bcIcms + i.getIcms().getValorIcmsTributado();
                vrIcmsDesonerado += i.getIcms().getValorIcmsDesonerado();
                vrIcmsFundoCombPobreza += i.getIcms().getValorIcmsFundoCombPobreza();
                vrTotalIcms += i.getIcms().getValorIcms();
                vrTotalCofins += i.getCofins().getValor();
                vrTotalPis += i.getPis().getValor();
                // Items without an IPI record add nothing; IPI is the industry plus commerce
                // values.
                if (i.getIpi() != null) {
                    vrTotalIpi += i.getIpi().getValorIpiIndustria() + i.getIpi().getValorIpiComercio();
                }
                vrTotalDesconto += i.getValorDesconto();
                vrTotalFrete += i.getValorFrete();
                vrTotalSeguro += i.getValorSeguro();
                vrTotalOutrasDesp += i.getValorDespesasAcessorias();
                // valorTotalNFe sums item valorTotal: already reduced by any exempted ICMS given
                // as a discount, and without CBS/IBS. The sum that includes CBS/IBS goes to
                // valorTotalDoc.
                vrTotalNFe += i.getValorTotal();
                vrTotalProdServi += i.getValorTotalBruto();
                vrTotalTributos += i.getValorTotalTributos();
                if (ToolMethods.isWithData(i.getValorTributosPrevistosEst())) {
                    vrTotalTributosEst += i.getValorTributosPrevistosEst();
                }
                if (ToolMethods.isWithData(i.getValorTributosPrevistosFed())) {
                    vrTotalTributosFed += i.getValorTributosPrevistosFed();
                }
                if (ToolMethods.isWithData(i.getValorTributosPrevistosMun())) {
                    vrTotalTributosMun += i.getValorTributosPrevistosMun();
                }
                if (ToolMethods.isWithData(i.getIcms().getQtdeBCIcmsMonoRetAnt())) {
                    qtdeBCIcmsMonoRetAnt += i.getIcms().getQtdeBCIcmsMonoRetAnt();
                }
                if (ToolMethods.isWithData(i.getIcms().getValorIcmsMonoRetAnt())) {
                    valorIcmsMonoRetAnt += i.getIcms().getValorIcmsMonoRetAnt();
                }
                if (i.getCbs() != null) {
                    vrTotalCbs += i.getCbs().getValorCBS();
                }
                if (i.getIbs() != null) {
                    vrTotalIbsUF += i.getIbs().getValorIBSUF();
                    vrTotalIbsMun += i.getIbs().getValorIBSMun();
                    vrTotalIbs += i.getIbs().getValorIBSUF() + i.getIbs().getValorIBSMun();
                    // The CBS/IBS base total is taken from the IBS records only.
                    vrTotalBCCbsIbs += i.getIbs().getValorBaseCalcIBS();
                }
                if (i.getValorTotalItemDoc() != null) {
                    vrTotalDoc += i.getValorTotalItemDoc();
                }
            }
        }

        // bcIcmsST and the three FCP total variables are never accumulated above, so those totals
        // are written as 0, as is the ICMS ST total.
        tot.setBaseCalculoICMS(arredondarNumero(bcIcms));
        tot.setBaseCalculoICMSST(arredondarNumero(bcIcmsST));
        tot.setValorICMSDesonerado(arredondarNumero(vrIcmsDesonerado));
        tot.setValorICMSFundoCombatePobreza(arredondarNumero(vrIcmsFundoCombPobreza));

        tot.setValorTotalCOFINS(arredondarNumero(vrTotalCofins));
        tot.setValorTotalDesconto(arredondarNumero(vrTotalDesconto));
        tot.setValorTotalDosProdutosServicos(arredondarNumero(vrTotalProdServi));
        tot.setValorTotalFrete(arredondarNumero(vrTotalFrete));
        tot.setValorTotalFundoCombatePobreza(arredondarNumero(vrTotalFundoCombPobreza));
        tot.setValorTotalFundoCombatePobrezaST(arredondarNumero(vrTotalFundoCombPobrezaST));
        tot.setValorTotalFundoCombatePobrezaSTRetido(arredondarNumero(vrTotalFundoCombPobrezaSTRet));
        tot.setValorTotalICMS(arredondarNumero(vrTotalIcms));
        tot.setValorTotalICMSST(0d);
        tot.setValorTotalNFe(arredondarNumero(vrTotalNFe));
        tot.setValorTotalDespAcessorias(arredondarNumero(vrTotalOutrasDesp));
        tot.setValorTotalPIS(arredondarNumero(vrTotalPis));
        tot.setValorTotalSeguro(arredondarNumero(vrTotalSeguro));
        tot.setValorTotalIPI(arredondarNumero(vrTotalIpi));
        tot.setValorTotalTributos(arredondarNumero(vrTotalTributos));
        tot.setValorTributosPrevistosEst(arredondarNumero(vrTotalTributosEst));
        tot.setValorTributosPrevistosFed(arredondarNumero(vrTotalTributosFed));
        tot.setValorTributosPrevistosMun(arredondarNumero(vrTotalTributosMun));
        tot.setValorTotalCbs(arredondarNumero(vrTotalCbs));
        tot.setValorTotalIbs(arredondarNumero(vrTotalIbs));
        tot.setValorTotalIbsMun(arredondarNumero(vrTotalIbsMun));
        tot.setValorTotalIbsUF(arredondarNumero(vrTotalIbsUF));
        tot.setValorTotalDoc(arredondarNumero(vrTotalDoc));
        tot.setBaseCalculoCbsIbs(arredondarNumero(vrTotalBCCbsIbs));

        // Percentages are recomputed only for a positive total; otherwise the earlier percentages
        // stay. ToolNumber.calcPercentual gets the part and the whole, e.g. 12.50 of 100.00.
        if (vrTotalNFe > 0) {
            tot.setPercTributosPrevistosEst(arredondarNumero(ToolNumber.calcPercentual(vrTotalTributosEst, vrTotalNFe)));
            tot.setPercTributosPrevistosFed(arredondarNumero(ToolNumber.calcPercentual(vrTotalTributosFed, vrTotalNFe)));
            tot.setPercTributosPrevistosMun(arredondarNumero(ToolNumber.calcPercentual(vrTotalTributosMun, vrTotalNFe)));
            tot.setPercTributosPrevistos(arredondarNumero(ToolNumber.calcPercentual(vrTotalTributos, vrTotalNFe)));
        }
        // The monophase quantity and value totals are stored unrounded.
        tot.setQtdeTotalBCIcmsMonoRetAnt(qtdeBCIcmsMonoRetAnt);
        tot.setValorTotalIcmsMonoRetAnt(valorIcmsMonoRetAnt);
    }

    public static void calcularValoresAcessoriosItens(List<NFCeItem> itens) {
        itens.forEach((item) -> {
            if (ToolMethods.isEquals(item.getStatus(), (short) 1)) {

                // Gross is recomputed here. Items without pre-abastecimento get quantity × unit
                // price at 2 decimals, which replaces the codigoBarrasPesavel gross set by
                // calcularValorProduto. Items with pre-abastecimento and no identificador get its
                // total, rounded. Items with both keep the earlier gross.
                if (item.getPreAbastecimento() == null) {
                    item.setValorTotalBruto(arredondarNumero(item.getQuantidadeComercial() * item.getValorUnitarioComercial()));
                } else if (item.getIdentificador() == null) {
                    item.setValorTotalBruto(arredondarNumero(item.getPreAbastecimento().getValorTotal()));
                }

                // Percentage mode derives the value from the gross, e.g. 4 % of 250.00 gives
                // 10.00. Otherwise the percentage is derived from the value when the gross is
                // positive, and with a zero or negative gross both are reset to 0. Insurance and
                // freight follow the same pattern.
                if (item.getPercValorDespAcess() == EnumConstPercentualValor.PERCENTUAL.getValue()) {
                    item.setValorDespesasAcessoriasInf(arredondarNumero((item.getValorTotalBruto() * item.getPercentualDespAcessInf()) / 100));
                } else if (item.getValorTotalBruto() > 0) {
                    item.setPercentualDespAcessInf(arredondarNumero((item.getValorDespesasAcessoriasInf() / item.getValorTotalBruto()) * 100));
                } else {
                    item.setPercentualDespAcessInf(0d);
                    item.setValorDespesasAcessoriasInf(0d);
                }

                if (item.getPercValorSeguro() == EnumConstPercentualValor.PERCENTUAL.getValue()) {
                    item.setValorSeguroInf(arredondarNumero((item.getValorTotalBruto() * item.getPercentualSeguroInf()) / 100));
                } else if (item.getValorTotalBruto() > 0) {
                    item.setPercentualSeguroInf(arredondarNumero((item.getValorSeguroInf() / item.getValorTotalBruto()) * 100));
                } else {
                    item.setPercentualSeguroInf(0d);
                    item.setValorSeguroInf(0d);
                }

                if (item.getPercValorFrete() == EnumConstPercentualValor.PERCENTUAL.getValue()) {
                    item.setValorFreteInf(arredondarNumero((item.getValorTotalBruto() * item.getPercentualFreteInf()) / 100));
                } else if (item.getValorTotalBruto() > 0) {
                    item.setPercentualFreteInf(arredondarNumero((item.getValorFreteInf() / item.getValorTotalBruto()) * 100));
                } else {
                    item.setPercentualFreteInf(0d);
                    item.setValorFreteInf(0d);
                }

                // Discount differs: value mode derives the percentage only when the informed value
                // is positive, and any other mode, or a zero value, resets both to 0.
                if (item.getPercValorDesconto() == EnumConstPercentualValor.PERCENTUAL.getValue()) {
                    item.setValorDescontoInf(arredondarNumero((item.getValorTotalBruto() * item.getPercentualDescontoInf()) / 100));
                } else if (item.getPercValorDesconto() == EnumConstPercentualValor.VALOR.getValue() && item.getValorDescontoInf() > 0) {
                    item.setPercentualDescontoInf(arredondarNumero((item.getValorDescontoInf() / item.getValorTotalBruto()) * 100));
                } else {
                    item.setPercentualDescontoInf(0d);
                    item.setValorDescontoInf(0d);
                }
            }
        });
    }

    /**
     * Sums the gross of active items into the invoice gross, then resolves each invoice-level
     * informed value and its percentage with the same percentage-or-value rule as the items. Must
     * run after the item gross is final and before ratearValoresAcessoriesNFCeItem, which divides
     * by this gross.
     */
    private static void calcularValoresAcessoriosNFCe(NFCe nfCe) {
        NFCeTotalizadores tot = nfCe.getTotalizadores();
        Double totalVlrBruto = 0d;
        for (NFCeItem iten : nfCe.getItens()) {
            if (iten.getStatus() == 1) {
                totalVlrBruto = totalVlrBruto + iten.getValorTotalBruto();
            }
        }
        tot.setValorTotalBruto(arredondarNumero(totalVlrBruto));

        if (tot.getPercValorDespAcess() == EnumConstPercentualValor.PERCENTUAL.getValue()) {
            tot.setValorDespAcessoriasInf(arredondarNumero((tot.getValorTotalBruto() * tot.getPercDespAcessInf()) / 100));
        } else if (tot.getValorTotalBruto() > 0) {
            tot.setPercDespAcessInf(arredondarNumero((tot.getValorDespAcessoriasInf() / tot.getValorTotalBruto()) * 100));
        } else {
            tot.setPercDespAcessInf(0d);
            tot.setValorDespAcessoriasInf(0d);
        }

        // Example: a 10 % discount on a gross of 350.00 gives 35.00; in value mode, a 35.00
        // discount on 350.00 gives 10.00 %.
        if (tot.getPercValorDesconto() == EnumConstPercentualValor.PERCENTUAL.getValue()) {
            tot.setValorDescontoInf(arredondarNumero((tot.getValorTotalBruto() * tot.getPercDescontoInf()) / 100));
        } else if (tot.getValorTotalBruto() > 0) {
            tot.setPercDescontoInf(arredondarNumero((tot.getValorDescontoInf() / tot.getValorTotalBruto()) * 100));
        } else {
            tot.setPercDescontoInf(0d);
            tot.setValorDescontoInf(0d);
        }

        if (tot.getPercValorFrete() == EnumConstPercentualValor.PERCENTUAL.getValue()) {
            tot.setValorFreteInf(arredondarNumero((tot.getValorTotalBruto() * tot.getPercFreteInf()) / 100));
        } else if (tot.getValorTotalBruto() > 0) {
            tot.setPercFreteInf(arredondarNumero((tot.getValorFreteInf() / tot.getValorTotalBruto()) * 100));
        } else {
            tot.setPercFreteInf(0d);
            tot.setValorFreteInf(0d);
        }

        if (tot.getPercValorSeguro() == EnumConstPercentualValor.PERCENTUAL.getValue()) {
            tot.setValorSeguroInf(arredondarNumero((tot.getValorTotalBruto() * tot.getPercSeguroInf()) / 100));
        } else if (tot.getValorTotalBruto() > 0) {
            tot.setPercSeguroInf(arredondarNumero((tot.getValorSeguroInf() / tot.getValorTotalBruto()) * 100));
        } else {
            tot.setPercSeguroInf(0d);
            tot.setValorSeguroInf(0d);
        }
    }

    /**
     * IPI is computed only for model-55 documents; for any other model the item's IPI record is
     * left untouched. The product value passed is valorTotal, together with discount, expenses,
     * freight and insurance and four SIM flags. Rate and quantity come from the item's own IPI
     * record, which also receives the results.
     */
    private static void calcularIpi(NFCeItem item) throws ExceptionImpostoIPI {
        if (ToolMethods.isEquals(item.getNfce().getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
            NFCeItemIpi ipi = item.getIpi();
            ModeloFiscalIpi mod = item.getModeloFiscal().getModeloFiscalIpi();

            IPIParams params = new IPIParams(EnumConstNFeIncidenciaIpi.valueOfCodigo(mod.getIncidenciaIpi().getCodigo()),
                    null,
                    null,
                    ipi.getAliquota(),
                    ipi.getQuantidadeVendida(),
                    EnumConstantsMentorSimNao.NAO,
                    EnumConstantsMentorEntSaida.SAIDA,
                    item.getValorTotal(),
                    item.getValorDesconto(),
                    item.getValorDespesasAcessorias(),
                    item.getValorFrete(),
                    item.getValorSeguro(),
                    EnumConstantsMentorSimNao.SIM,
                    EnumConstantsMentorSimNao.SIM,
                    EnumConstantsMentorSimNao.SIM,
                    EnumConstantsMentorSimNao.SIM,
                    EnumConstantsMentorSimNao.NAO);

            IPICalculado calc = CompImpostoIPI.calcularIpi(params);
            ipi.setAliquota(calc.getAliquotaIpi());
            ipi.setValorIpiComercio(calc.getValorIpiComercio());
            ipi.setValorIpiIndustria(calc.getValorIpiIndustria());
            ipi.setValorIpiIsento(calc.getValorIpiIsento());
            ipi.setValorIpiObservacao(calc.getValorIpiObservacao());
            ipi.setValorIpiOutros(calc.getValorIpiOutros());
            ipi.setValorIpiTributado(calc.getValorIpiTributado());
        }
    }

    /**
     * Delegates to HelperObservacoesFaturamento.definirObservacoes; its exceptions reach the
     * caller unchanged.
     */
    public static void definirObservacoes(NFCe nfce) throws ExceptionAvaliadorExpressoes, ExceptionInvalidData {
        HelperObservacoesFaturamento.definirObservacoes(nfce);
    }
}
