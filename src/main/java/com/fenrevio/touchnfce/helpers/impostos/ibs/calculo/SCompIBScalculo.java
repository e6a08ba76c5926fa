/*
 * Computes the IBS tax of an NFC-e item in up to four passes through CompImpostoCbsIbs: municipal,
 * municipal regular, state (UF) and state regular. calcular makes sure the item has an IBS record
 * and wraps it in an adapter exposing IBSInterfaceCalculo. calcularValores then, for each pass,
 * fills a CbsIbsParams through buildCommonParams plus a part-specific builder, builds it, runs the
 * calculator and writes the result back through the interface setters. The regular passes run only
 * when the main classification flags the regular group and a regular classification is present.
 * The UF pass runs after the municipal one, so its base calculation is the one left on the item.
 */
package com.fenrevio.touchnfce.helpers.impostos.ibs.calculo;

import com.fenrevio.basementor.constants.enums.modelocbsibs.EnumConstModCbsIbsIndValorBC;
import com.fenrevio.basementorrules.exceptions.ExceptionImpostoCbsIbs;
import com.fenrevio.basementorrules.impostos.cbsibs.CompImpostoCbsIbs;
import com.fenrevio.basementorrules.impostos.cbsibs.constants.EnumConstNFeIncidenciaCbsIbs;
import com.fenrevio.basementorrules.impostos.cbsibs.model.CbsIbsCalculado;
import com.fenrevio.basementorrules.impostos.cbsibs.model.CbsIbsParams;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.helpers.impostos.ibs.calculo.adapters.NFCeItemIBSCalcAdapter;
import com.fenrevio.touchnfce.model.ClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeItemIbs;

public class SCompIBScalculo {

    /**
     * Obtained once per instance from CompImpostoCbsIbs.get() and reused for every pass and every
     * item.
     */
    CompImpostoCbsIbs compCalculo;

    public SCompIBScalculo() {
        compCalculo = CompImpostoCbsIbs.get();
    }

    public void calcular(final NFCeItem item) throws ExceptionImpostoCbsIbs {
        // Creates an empty IBS record when the item has none, so the wrapped item never carries a
        // null one.
        if (item.getIbs() == null) {
            item.setIbs(new NFCeItemIbs());
        }
        calcularValores(new NFCeItemIBSCalcAdapter(item));
    }

    protected void calcularValores(final IBSInterfaceCalculo item) throws ExceptionImpostoCbsIbs {
        CbsIbsParams params = new CbsIbsParams();

        // Without a classification or fiscal model nothing is computed and the item keeps whatever
        // IBS values it already had; buildCommonParams dereferences both, so these checks must
        // stay ahead of it.
        if (item.getClassificacaoTributariaCbsIbs() == null) return;
        if (item.getModeloFiscalCbsIbs() == null) return;

        buildCommonParamsIbsMun(item, params);
        CbsIbsCalculado calc = compCalculo.calcular(params.build());
        item.setAliquotaIBSMun(calc.getAliquota());
        item.setAliquotaEfetivaIBSMun(calc.getAliquotaEfetiva());
        // The base calculation stored here is overwritten by the UF pass below.
        item.setValorBaseCalcIBS(calc.getBaseCalculo());
        item.setValorIBSMun(calc.getValor());
        item.setValorDiferimentoIBSMun(calc.getValorDiferimento());
        item.setAliquotaDiferimentoIBSMun(calc.getAliquotaDiferimento());
        item.setPercRedAliquotaIBSMun(calc.getPercRedAliquota());
        item.setPercRedBCIBSMun(calc.getPercRedBC());

        //IBS MUN REGULAR
        if (ToolMethods.isAffirmative(item.getClassificacaoTributariaCbsIbs().getIndGrupoTribReg())) {
            if (item.getClassificacaoTributariaCbsIbsReg() != null) {
                params = new CbsIbsParams();
                buildCommonParamsIbsMunReg(item, params);
                calc = compCalculo.calcular(params.build());
                item.setAliquotaEfetivaIBSMunReg(calc.getAliquotaEfetiva());
                item.setValorIBSMunReg(calc.getValor());
            }
        }

        //IBS UF
        buildCommonParamsIbsUF(item, params);
        calc = compCalculo.calcular(params.build());
        item.setAliquotaIBSUF(calc.getAliquota());
        item.setAliquotaEfetivaIBSUF(calc.getAliquotaEfetiva());
        item.setValorBaseCalcIBS(calc.getBaseCalculo());
        item.setValorIBSUF(calc.getValor());
        item.setValorDiferimentoIBSUF(calc.getValorDiferimento());
        item.setAliquotaDiferimentoIBSUF(calc.getAliquotaDiferimento());
        item.setPercRedAliquotaIBSUF(calc.getPercRedAliquota());
        item.setPercRedBCIBSUF(calc.getPercRedBC());

        //IBS UF REGULAR
        if (ToolMethods.isAffirmative(item.getClassificacaoTributariaCbsIbs().getIndGrupoTribReg())) {
            if (item.getClassificacaoTributariaCbsIbsReg() != null) {
                params = new CbsIbsParams();
                buildCommonParamsIbsUFReg(item, params);
                calc = compCalculo.calcular(params.build());
                item.setAliquotaEfetivaIBSUFReg(calc.getAliquotaEfetiva());
                item.setValorIBSUFReg(calc.getValor());
            }
        }
    }

    /**
     * Copies into params the values shared by every pass: inclusion flags, rounding mode,
     * calculation type, reduction of the base, quantity and amounts. It also takes the incidence
     * and calculate flag from the given classification, which is the main one or the regular one
     * depending on the pass. The IPI and import tax inclusion flags come from codes on the fiscal
     * model rather than from item flags.
     */
    void buildCommonParams(final IBSInterfaceCalculo item, final CbsIbsParams params, final ClassificacaoTributariaCbsIbs classificacao ) {
        params.setIncluirFreteBC(item.getIncluirFreteBC());
        params.setIncluirSeguroBC(item.getIncluirSeguroBC());
        params.setIncluirValorDescontoBC(item.getIncluirDescontoBC());
        params.setIncluirValorDespAcessBC(item.getIncluirDespAcessBC());
        params.setIncluirValorCofinsBC(item.getIncluirCofinsBC());
        params.setIncluirValorIcmsBC(item.getIncluirIcmsBC());
        params.setIncluirValorIsBC(item.getIncluirImpostoSeletivoBC());
        params.setIncluirValorIssBC(item.getIncluirIssBC());
        params.setIncluirValorPisBC(item.getIncluirPisBC());
        params.setIncluirValorIpiBC(EnumConstModCbsIbsIndValorBC.get(item.getModeloFiscalCbsIbs().getIncluiIpiBC()));
        params.setIncluirValorIIBC(EnumConstModCbsIbsIndValorBC.get(item.getModeloFiscalCbsIbs().getIncluiIIBC()));
        params.setModoArredondamento(item.getModoArredondamento());
        params.setTipoCalculo(item.getTipoCalculo());
        params.setPercRedBC(item.getPercRedBC());
        params.setQuantidade(item.getQuantidade());
        params.setTipoCalculo(item.getTipoCalculo());
        params.setValorDesconto(item.getValorDesconto());
        params.setValorDespAcess(item.getValorDespAcess());
        params.setValorFrete(item.getValorFrete());
        params.setValorSeguro(item.getValorSeguro());
        params.setVrProdServ(item.getValorProdutosServicos());
        params.setValorIss(item.getValorIss());
        params.setValorIcms(item.getValorIcms());
        params.setValorImpostoSeletivo(item.getImpostoSeletivo());
        params.setValorPis(item.getValorPis());
        params.setValorCofins(item.getValorCofins());
        params.setValorIpi(item.getValorIpi());
        params.setValorII(item.getValorImpostoImportacao());
        // ICMS ST is included in the base only according to the model's code: SOMA adds it as
        // another tax, SUBTRAI deducts it, and any other code leaves it out.
        if (ToolMethods.isEquals(item.getModeloFiscalCbsIbs().getIncluiIcmsSTBC(), Short.valueOf(EnumConstModCbsIbsIndValorBC.SOMA.getCodigo()))) {
            params.setValorOutrosImpostosSoma(item.getValorIcmsST());
        } else if (ToolMethods.isEquals(item.getModeloFiscalCbsIbs().getIncluiIcmsSTBC(), Short.valueOf(EnumConstModCbsIbsIndValorBC.SUBTRAI.getCodigo()))) {
            params.setValorOutrosImpostosSubtrai(item.getValorIcmsST());
        }
        // The classification's incidence is converted by its code into the NFe incidence constant
        // that the calculator parameters take.
        params.setIncidenciaCbsIbs(EnumConstNFeIncidenciaCbsIbs.valueOfCodigo(classificacao.getIncidenciaCbsIbs().getCodigo()));
        params.setCalcularCbsIbs(classificacao.getCalcularCbsIbs());
    }

    /**
     * State part: the rate, the deferral percentage and the rate reduction come from the item's UF
     * values.
     */
    void buildCommonParamsIbsUF(final IBSInterfaceCalculo item, final CbsIbsParams params) {
        buildCommonParams(item, params, item.getClassificacaoTributariaCbsIbs());
        params.setAliquota(item.getAliquotaIBSUF());
        params.setPercDiferimento(item.getAliquotaDiferimentoIBSUF());
        params.setPercRedAliquota(item.getPercRedAliquotaIBSUF());
    }

    /**
     * Municipal part: the same as the UF builder, using the item's municipal rate, deferral and
     * reduction.
     */
    void buildCommonParamsIbsMun(final IBSInterfaceCalculo item, final CbsIbsParams params) {
        buildCommonParams(item, params, item.getClassificacaoTributariaCbsIbs());
        params.setAliquota(item.getAliquotaIBSMun());
        params.setPercDiferimento(item.getAliquotaDiferimentoIBSMun());
        params.setPercRedAliquota(item.getPercRedAliquotaIBSMun());
    }

    /**
     * Regular state part: the rate reduction comes from the regular classification instead of the
     * item, and no deferral percentage is set on its fresh params object.
     */
    void buildCommonParamsIbsUFReg(final IBSInterfaceCalculo item, final CbsIbsParams params) {
        buildCommonParams(item, params, item.getClassificacaoTributariaCbsIbsReg());
        params.setAliquota(item.getAliquotaIBSUFReg());
        params.setPercRedAliquota(item.getClassificacaoTributariaCbsIbsReg().getPercRedAliquotaIBSUF());
    }

    /**
     * Regular municipal part: it mirrors the regular UF builder, with the municipal regular rate
     * and the municipal reduction taken from the regular classification.
     */
    void buildCommonParamsIbsMunReg(final IBSInterfaceCalculo item, final CbsIbsParams params) {
        buildCommonParams(item, params, item.getClassificacaoTributariaCbsIbsReg());
        params.setAliquota(item.getAliquotaIBSMunReg());
        params.setPercRedAliquota(item.getClassificacaoTributariaCbsIbsReg().getPercRedAliquotaIBSMun());
    }

}
