/*
 * Contract, extending CalcImpostosBC, through which SCompIBScalculo reads an item's IBS inputs and
 * writes back the results for the municipal and state (UF) parts and their regular-group
 * counterparts. The getters supply base rates, rate reductions, deferral rates, other tax amounts,
 * the fiscal model and the main and regular classifications. The setters receive what each
 * calculator pass returns.
 */
package com.fenrevio.touchnfce.helpers.impostos.ibs.calculo;

import com.fenrevio.touchnfce.helpers.impostos.CalcImpostosBC;
import com.fenrevio.touchnfce.model.ClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.model.ModeloFiscalCbsIbs;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;

public interface IBSInterfaceCalculo extends CalcImpostosBC {

    /**
     * Written from the municipal pass result, replacing the rate the calculator was given as
     * input.
     */
    void setAliquotaIBSMun(double aliquota);

    void setAliquotaIBSUF(double aliquota);

    void setValorBaseCalcIBS(double valorBaseCalc);

    void setValorIBSMun(double valor);

    void setValorIBSUF(double valor);

    void setAliquotaEfetivaIBSMun(double aliquotaEfetiva);

    void setAliquotaEfetivaIBSUF(double aliquotaEfetiva);

    Double getAliquotaIBSMun();

    Double getAliquotaIBSUF();

    Double getPercRedAliquotaIBSMun();

    Double getPercRedAliquotaIBSUF();

    Double getPercRedBC();

    ModeloFiscalCbsIbs getModeloFiscalCbsIbs();

    Double getValorIcmsST();

    ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbs();

    Double getValorIss();

    Double getValorIcms();

    Double getImpostoSeletivo();

    Double getValorPis();

    Double getValorCofins();

    Double getValorIpi();

    Double getValorImpostoImportacao();

    /**
     * Campos grupo tribIBS - regular
     */

    ParamTribCbsIbsClass getParamTribCbsIbs();

    /**
     * Read only when the main classification's indGrupoTribReg is affirmative; when it is null,
     * the regular passes are skipped.
     */
    ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbsReg();

    Double getAliquotaIBSUFReg();

    Double getAliquotaIBSMunReg();

    /**
     * Regular passes store only an effective rate and a value per part, with no base, deferral or
     * reduction fields.
     */
    void setAliquotaEfetivaIBSUFReg(Double aliquotaEfetiva);
    void setValorIBSUFReg(Double valor);

    void setAliquotaEfetivaIBSMunReg(Double aliquotaEfetiva);
    void setValorIBSMunReg(Double valor);

    /**
     * Fed as the deferral percentage of the main UF and municipal passes only; the regular passes
     * never read these.
     */
    Double getAliquotaDiferimentoIBSUF();

    Double getAliquotaDiferimentoIBSMun();

    void setPercRedBCIBSMun(Double percRedBC);

    void setPercRedAliquotaIBSMun(Double percRedAliquota);

    void setAliquotaDiferimentoIBSMun(Double aliquotaDiferimento);

    void setValorDiferimentoIBSMun(Double valorDiferimento);

    void setValorDiferimentoIBSUF(Double valorDiferimento);

    void setAliquotaDiferimentoIBSUF(Double aliquotaDiferimento);

    void setPercRedAliquotaIBSUF(Double percRedAliquota);

    void setPercRedBCIBSUF(Double percRedBC);
}
