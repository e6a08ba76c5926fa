/*
 * Runs the CBS calculation for one NFC-e item. It makes sure the item has a CBS record and wraps
 * the item in the adapter. It then builds calculation parameters from the adapter, hands them to
 * the shared CbsIbs calculator and copies the results back. A second pass runs for the
 * regular-regime group when the classification asks for it. That pass keeps the same base flags
 * and amounts but uses the regular-regime classification, rate and rate reduction. Both passes
 * write through the adapter into the item's CBS record.
 */
package com.fenrevio.touchnfce.helpers.impostos.cbs.calculo;

import com.fenrevio.basementor.constants.enums.modelocbsibs.EnumConstModCbsIbsIndValorBC;
import com.fenrevio.basementorrules.exceptions.ExceptionImpostoCbsIbs;
import com.fenrevio.basementorrules.impostos.cbsibs.CompImpostoCbsIbs;
import com.fenrevio.basementorrules.impostos.cbsibs.constants.EnumConstNFeIncidenciaCbsIbs;
import com.fenrevio.basementorrules.impostos.cbsibs.model.CbsIbsCalculado;
import com.fenrevio.basementorrules.impostos.cbsibs.model.CbsIbsParams;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.helpers.impostos.cbs.calculo.adapter.CBSInterfaceCalculo;
import com.fenrevio.touchnfce.model.ClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeItemCbs;

/**
 * Calculadora de CBS para itens de NFC-e.
 */
public class SCompCBScalculo {

    /**
     * Calculator obtained once per SCompCBScalculo instance and used for both passes.
     */
    CompImpostoCbsIbs compCalculo = CompImpostoCbsIbs.get();

    public void calcular(NFCeItem item) throws ExceptionImpostoCbsIbs {
        // This must happen before the adapter is built, because the adapter captures the CBS
        // record in its constructor and writes every result there.
        if (item.getCbs() == null) {
            item.setCbs(new NFCeItemCbs());
        }

        CBSInterfaceCalculo adapter = new NFCeItemCBSCalcAdapter(item);
        calcularInternal(adapter);
    }

    private void calcularInternal(CBSInterfaceCalculo item) throws ExceptionImpostoCbsIbs {
        // Without a classification there is nothing to calculate, and the item's CBS fields are
        // left as they were.
        if (item.getClassificacaoTributariaCbsIbs() == null) return;

        // The main pass takes the rate and rate reduction already stored on the CBS record as
        // inputs, and its results then overwrite them.
        CbsIbsParams build = buildParams(item, item.getClassificacaoTributariaCbsIbs(), item.getAliquotaCBS(), item.getPercRedAliquotaCBS());
        CbsIbsCalculado cbs = compCalculo.calcular(build.build());

        item.setAliquotaCBS(cbs.getAliquota());
        item.setBaseCalculoCBS(cbs.getBaseCalculo());
        item.setAliquotaEfetivaCBS(cbs.getAliquotaEfetiva());
        item.setValorCBS(cbs.getValor());
        // The regular-regime pass reads this deferral percentage back through
        // getAliquotaDiferimentoCbs, so it must be written before that pass runs.
        item.setValorDiferimento(cbs.getValorDiferimento());
        item.setAliquotaDiferimento(cbs.getAliquotaDiferimento());
        item.setPercRedAliquota(cbs.getPercRedAliquota());
        item.setPercRedBC(cbs.getPercRedBC());

        // The regular-regime pass needs both an affirmative indGrupoTribReg on the main
        // classification and a regular-regime classification. Only its rate, effective rate and
        // value are kept; the base and deferral it computes are discarded.
        if (ToolMethods.isAffirmative(item.getClassificacaoTributariaCbsIbs().getIndGrupoTribReg()) && item.getClassificacaoTributariaCbsIbsReg() != null) {
            build = buildParams(item, item.getClassificacaoTributariaCbsIbsReg(), item.getAliquotaCBSReg(), item.getClassificacaoTributariaCbsIbsReg().getPercRedAliquotaCBS());
            cbs = compCalculo.calcular(build.build());

            item.setAliquotaCBSReg(cbs.getAliquota());
            item.setAliquotaEfetivaCBSReg(cbs.getAliquotaEfetiva());
            item.setValorCBSReg(cbs.getValor());
        }
    }

    /**
     * Collects every input for one pass: rates, quantity and amounts, and the add-or-subtract flag
     * for each part of the base. It also takes the incidence and calculate flag of the given
     * classification, which differs between the two passes.
     */
    private CbsIbsParams buildParams(CBSInterfaceCalculo item, ClassificacaoTributariaCbsIbs classificacaoTributariaCbsIbs, Double aliquotaCbs, Double percRedAliquotaCbs) {
        CbsIbsParams build = new CbsIbsParams();
        build.setAliquota(aliquotaCbs);
        build.setPercRedAliquota(percRedAliquotaCbs);
        build.setPercDiferimento(item.getAliquotaDiferimentoCbs());
        build.setIncluirFreteBC(item.getIncluirFreteBC());
        build.setIncluirSeguroBC(item.getIncluirSeguroBC());
        build.setIncluirValorDescontoBC(item.getIncluirDescontoBC());
        build.setIncluirValorDespAcessBC(item.getIncluirDespAcessBC());
        build.setIncluirValorCofinsBC(item.getIncluirCofinsBC());
        build.setIncluirValorIcmsBC(item.getIncluirIcmsBC());
        build.setIncluirValorIsBC(item.getIncluirImpostoSeletivoBC());
        build.setIncluirValorIssBC(item.getIncluirIssBC());
        build.setIncluirValorPisBC(item.getIncluirPisBC());
        build.setModoArredondamento(item.getModoArredondamento());
        build.setPercRedBC(item.getPercRedBC());
        build.setQuantidade(item.getQuantidade());
        build.setTipoCalculo(item.getTipoCalculo());
        build.setValorDesconto(item.getValorDesconto());
        build.setValorDespAcess(item.getValorDespAcess());
        build.setValorFrete(item.getValorFrete());
        build.setValorSeguro(item.getValorSeguro());
        build.setVrProdServ(item.getValorProdutosServicos());
        // The classification's incidence code is mapped to the calculator's own enum by its code.
        build.setIncidenciaCbsIbs(EnumConstNFeIncidenciaCbsIbs.valueOfCodigo(classificacaoTributariaCbsIbs.getIncidenciaCbsIbs().getCodigo()));
        build.setCalcularCbsIbs(classificacaoTributariaCbsIbs.getCalcularCbsIbs());
        build.setValorCofins(item.getValorCofins());
        build.setValorIcms(item.getValorIcms());
        build.setValorPis(item.getValorPis());
        build.setValorIss(item.getValorIss());
        build.setValorImpostoSeletivo(item.getImpostoSeletivo());
        build.setValorIpi(item.getValorIpi());
        build.setValorII(item.getValorImpostoImportacao());

        // ICMS ST goes to the add slot or the subtract slot only when the model's code equals SOMA
        // or SUBTRAI. Any other code, or no model at all, leaves both slots unset.
        if (ToolMethods.isNotNull(item.getModeloFiscalCbsIbs())) {
            // O modelo fiscal define se o ICMS ST soma ou subtrai da base
            if (ToolMethods.isEquals(item.getModeloFiscalCbsIbs().getIncluiIcmsSTBC(), Short.valueOf(EnumConstModCbsIbsIndValorBC.SOMA.getCodigo()))) {
                build.setValorOutrosImpostosSoma(item.getValorIcmsST());
            } else if (ToolMethods.isEquals(item.getModeloFiscalCbsIbs().getIncluiIcmsSTBC(), Short.valueOf(EnumConstModCbsIbsIndValorBC.SUBTRAI.getCodigo()))) {
                build.setValorOutrosImpostosSubtrai(item.getValorIcmsST());
            }
        }
        return build;
    }

}
