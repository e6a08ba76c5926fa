/*
 * Finds the AliquotaReferenciaImposto that applies to a tax type on a given emission date by
 * delegating to the typed repository, with Spring opening a transaction for each public call.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.basementor.constants.enums.impostos.EnumConstantsTipoImp;
import com.fenrevio.touchnfce.model.AliquotaReferenciaImposto;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoAliquotaReferenciaImposto;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.Date;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceAliquotaReferenciaImposto extends ServiceEntityAPI<AliquotaReferenciaImposto, Long> {

    @Override
    public RepoAliquotaReferenciaImposto getRepository() {
        return (RepoAliquotaReferenciaImposto) super.getRepository();
    }

    public ServiceAliquotaReferenciaImposto(RepoBaseJPA<AliquotaReferenciaImposto, Long> repository) {
        super(repository);
    }

    /**
     * Returns whatever the repository query yields for this tax type and date; this layer adds no
     * filtering, defaulting or null handling.
     */
    public AliquotaReferenciaImposto getAliquotaReferenciaImposto(EnumConstantsTipoImp tipoImp, Date dataEmissao) {
        return getRepository().getAliquotaReferenciaImposto(tipoImp, dataEmissao);
    }

}
