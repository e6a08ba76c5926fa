/*
 * Defines what SCompCBSParams needs from an item to fill its CBS parameters. Getters supply the
 * inputs: issue date, company, NCM, document model, CFOP, fiscal model and parameter class.
 * Setters receive the results, including a separate Reg classification, incidence and rate.
 */
package com.fenrevio.touchnfce.helpers.impostos.cbs.params;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.model.ClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.IncidenciaCbsIbs;
import com.fenrevio.touchnfce.model.ModeloFiscalCbsIbs;
import com.fenrevio.touchnfce.model.Ncm;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;

import java.util.Date;

public interface CBSInterfaceSetParams {

    void setIncidenciaCBS(IncidenciaCbsIbs incidencia);

    void setClassificacaoCBS(ClassificacaoTributariaCbsIbs classificacao);

    void setAliquotaCBS(Double aliquota);

    void setAliquotaPresumidaCBS(Double aliquotaPresumida);

    void setPercRedAliquotaCBS(Double percRedAliquotaCBS);

    ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbs();

    /**
     * May return null, in which case SCompCBSParams uses the current date.
     */
    Date getDataEmissao();

    Empresa getEmpresa();

    Ncm getNcm();

    void setPercRedBC(Double percRedBC);

    EnumConstModDocFiscal getModeloDocFiscal();

    Cfop getCfop();

    void setClassificacaoCBSReg(ClassificacaoTributariaCbsIbs classificacaoReg);

    void setIncidenciaCBSReg(IncidenciaCbsIbs incidenciaReg);

    void setAliquotaCBSReg(Double aliquotaReg);

    void setAliquotaDiferimento(Double aliquotaDiferimento);

    ParamTribCbsIbsClass getParamTribCBSIBS();

    /**
     * SCompCBSParams takes its older path whenever this returns non-null, and the parameter-class
     * path otherwise.
     */
    ModeloFiscalCbsIbs getModeloFiscalCBSIBS();
}
