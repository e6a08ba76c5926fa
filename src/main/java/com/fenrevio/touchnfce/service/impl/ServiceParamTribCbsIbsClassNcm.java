/*
 * Transactional Spring service for ParamTribCbsIbsClassNcm records that adds one lookup to the
 * generic entity operations. It narrows the inherited repository to RepoParamTribCbsIbsClassNcm
 * and passes the six selection criteria to that repository's getParametrizacao query.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.IncidenciaCbsIbs;
import com.fenrevio.touchnfce.model.Ncm;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClassNcm;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoParamTribCbsIbsClassNcm;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.Date;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceParamTribCbsIbsClassNcm extends ServiceEntityAPI<ParamTribCbsIbsClassNcm, Long> {

    /**
     * The cast assumes Spring injected a RepoParamTribCbsIbsClassNcm. Any other RepoBaseJPA would
     * fail here with a ClassCastException.
     */
    @Override
    public RepoParamTribCbsIbsClassNcm getRepository() {
        return (RepoParamTribCbsIbsClassNcm) super.getRepository();
    }

    public ServiceParamTribCbsIbsClassNcm(RepoBaseJPA<ParamTribCbsIbsClassNcm, Long> repository) {
        super(repository);
    }

    /**
     * Passes the emission date, company, NCM, incidence, document model and CFOP to the repository
     * unchanged, and returns its result as is.
     */
    public ParamTribCbsIbsClassNcm getParametrizacao(
            Date dataEmissao, Empresa empresa, Ncm ncm, IncidenciaCbsIbs incidenciaCbsIbs, EnumConstModDocFiscal modeloDocFiscal, Cfop cfop
    ) {
        return getRepository().getParametrizacao(dataEmissao, empresa, ncm, incidenciaCbsIbs, modeloDocFiscal, cfop);
    }

}
