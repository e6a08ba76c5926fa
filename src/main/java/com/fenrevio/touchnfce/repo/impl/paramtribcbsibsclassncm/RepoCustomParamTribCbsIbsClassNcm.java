/*
 * Declares the lookup of one NCM-level parametrization, ParamTribCbsIbsClassNcm, by issue date,
 * company, NCM, incidence, document model and CFOP.
 */
package com.fenrevio.touchnfce.repo.impl.paramtribcbsibsclassncm;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.IncidenciaCbsIbs;
import com.fenrevio.touchnfce.model.Ncm;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClassNcm;

import java.util.Date;

public interface RepoCustomParamTribCbsIbsClassNcm {

    /**
     * Returns null when nothing matches.
     */
    ParamTribCbsIbsClassNcm getParametrizacao(Date dataEmissao, Empresa empresa, Ncm ncm, IncidenciaCbsIbs incidenciaCbsIbs, EnumConstModDocFiscal modeloDocFiscal, Cfop cfop);
}
