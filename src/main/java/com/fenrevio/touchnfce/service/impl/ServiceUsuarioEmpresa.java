/*
 * Spring service bean for UsuarioEmpresa entities keyed by Long that forwards its JPA repository
 * to ServiceEntityAPI; the class-level @Transactional makes Spring run its public methods inside
 * transactions.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.UsuarioEmpresa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceUsuarioEmpresa extends ServiceEntityAPI<UsuarioEmpresa, Long> {

    public ServiceUsuarioEmpresa(RepoBaseJPA<UsuarioEmpresa, Long> repository) {
        super(repository);
    }
}
