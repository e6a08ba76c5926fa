/*
 * Declares the contract that the IBS parameter logic uses to read an item's tax inputs and write
 * back the values it computes. The getters supply context such as company, issue date, NCM, CFOP,
 * client city and the two possible sources of parameters. The setters receive the results, and
 * each implementation decides where they are stored. Two getters choose the path: a non-null
 * fiscal model selects the legacy path, and the parametrization class is used otherwise.
 */
package com.fenrevio.touchnfce.helpers.impostos.ibs.params;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.model.ClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.IncidenciaCbsIbs;
import com.fenrevio.touchnfce.model.ModeloFiscalCbsIbs;
import com.fenrevio.touchnfce.model.Ncm;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;

import java.util.Date;

public interface IBSInterfaceSetParams {

    void setIncidenciaIBS(IncidenciaCbsIbs incidencia);

    void setClassificacaoIBS(ClassificacaoTributariaCbsIbs classificacao);

    void setAliquotaIBSUF(Double aliquota);

    void setAliquotaIBSMun(Double aliquota);

    void setPercRedAliquotaIBSUF(Double percRedAliquota);

    void setPercRedAliquotaIBSMun(Double percRedAliquota);

    void setPercRedBC(Double percRedBC);

    /**
     * A non-null result sends SCompIBSParams down the legacy path; null sends it to the
     * getParamTribCbsIbs path.
     */
    ModeloFiscalCbsIbs getModeloFiscalCbsIbs();

    Empresa getEmpresa();

    Date getDataEmissao();

    Ncm getNcm();

    EnumConstModDocFiscal getModeloDocFiscal();

    Cidade getCidadeCliente();

    Cfop getCfop();

    /**
     * The Reg setters carry the regular-taxation group, and only the parametrization path calls
     * them.
     */
    void setClassificacaoIBSReg(ClassificacaoTributariaCbsIbs incidenciaTributariaClassReg);

    void setIncidenciaIBSReg(IncidenciaCbsIbs incidenciaTributariaReg);

    void setAliquotaIbsMunReg(Double aliquota);

    void setAliquotaIbsUFReg(Double aliquota);

    /**
     * Read only when getModeloFiscalCbsIbs returns null; a null here makes that path write
     * nothing.
     */
    ParamTribCbsIbsClass getParamTribCbsIbs();

    void setAliquotaDiferimentoIBSUF(Double percDiferimentoIBSUF);

    void setAliquotaDiferimentoIBSMun(Double percDiferimentoIBSMun);

}
