/*
 * Transactional service for SituacaoDocumento records. It narrows the repository to
 * RepoSituacaoDocumento and finds a single record by its code.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.SituacaoDocumento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoSituacaoDocumento;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceSituacaoDocumento extends ServiceEntityAPI<SituacaoDocumento, Long> {

    public ServiceSituacaoDocumento(RepoBaseJPA<SituacaoDocumento, Long> repository) {
        super(repository);
    }

    @Override
    public RepoSituacaoDocumento getRepository() {
        return (RepoSituacaoDocumento) super.getRepository();
    }

    /**
     * Passes the code unchanged to getFindCodigo and returns that repository's result as is.
     */
    public SituacaoDocumento getFindCodigo(String codigo) {
        return this.getRepository().getFindCodigo(codigo);
    }
}
