/*
 * Spring service for CodigoBarras entities keyed by Long, with transactional public methods; it
 * narrows the repository accessor to RepoCodigoBarras so callers can reach that repository's
 * queries.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.CodigoBarras;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoCodigoBarras;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceCodigoBarras extends ServiceEntityAPI<CodigoBarras, Long> {

    /**
     * The injected bean must also be a RepoCodigoBarras for the override below to work.
     */
    public ServiceCodigoBarras(RepoBaseJPA<CodigoBarras, Long> repository) {
        super(repository);
    }

    /**
     * A ClassCastException is thrown here if the injected repository is not a RepoCodigoBarras.
     */
    @Override
    public RepoCodigoBarras getRepository() {
        return (RepoCodigoBarras) super.getRepository();
    }

}
