/*
 * Declares the CBS calculation contract: setters receive the computed rate, effective rate,
 * calculation base and value, and getters expose what a calculator reads, such as reduction
 * percentages, fiscal model, classification and other tax values. It extends CalcImpostosBC and
 * redeclares several of its getters with @Override. The Reg members carry a second set of rate,
 * effective rate and value alongside the main ones.
 */
package com.fenrevio.touchnfce.helpers.impostos.cbs.calculo.adapter;

import com.fenrevio.touchnfce.helpers.impostos.CalcImpostosBC;
import com.fenrevio.touchnfce.model.ClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.model.ModeloFiscalCbsIbs;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;

public interface CBSInterfaceCalculo extends CalcImpostosBC
{

    void setAliquotaCBS(double aliquota);

    void setAliquotaEfetivaCBS(double aliquotaEfetiva);

    void setBaseCalculoCBS(double baseCalculo);

    void setValorCBS(double valor);

    Double getAliquotaCBS();

    Double getPercRedAliquotaCBS();

    Double getPercRedBC();

    Double getValorIcmsST();

    ModeloFiscalCbsIbs getModeloFiscalCbsIbs();

    ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbs();

    ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbsReg();

    Double getValorIss();

    @Override
    Double getValorIcms();

    Double getImpostoSeletivo();

    @Override
    Double getValorPis();

    @Override
    Double getValorCofins();

    @Override
    Double getValorIpi();

    Double getValorImpostoImportacao();

    ParamTribCbsIbsClass getParamTribCbsIbs();

    /**
     * Unlike the main setters, which take primitive double, the Reg setters take boxed Double, so
     * null can be passed.
     */
    void setAliquotaCBSReg(Double aliquotaReg);

    void setAliquotaEfetivaCBSReg(Double aliquotaEfetivaReg);

    void setValorCBSReg(Double valorReg);

    Double getAliquotaCBSReg();

    /**
     * The deferral amount and the deferral percentage are set through separate calls.
     */
    void setValorDiferimento(Double valorDiferimento);

    void setAliquotaDiferimento(Double aliquotaDiferimento);

    void setPercRedAliquota(Double percRedAliquota);

    void setPercRedBC(Double percRedBC);

    Double getAliquotaDiferimentoCbs();

}
