/*
 * Transactional Spring service for CentroEstoque; beyond the inherited operations it only exposes
 * the repository narrowed to its specific type, and each public call runs in a transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.CentroEstoque;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoCentroEstoque;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceCentroEstoque extends ServiceEntityAPI<CentroEstoque, Long> {

    public ServiceCentroEstoque(RepoBaseJPA<CentroEstoque, Long> repository) {
        super(repository);
    }

    @Override
    public RepoCentroEstoque getRepository() {
        // The cast throws ClassCastException if the constructor received a repository other than
        // RepoCentroEstoque.
        return (RepoCentroEstoque) super.getRepository();
    }


}
