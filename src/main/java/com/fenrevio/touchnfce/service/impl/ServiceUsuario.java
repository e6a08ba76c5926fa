/*
 * Spring service bean for Usuario entities keyed by Long; it only passes the injected JPA
 * repository to the ServiceEntityAPI base class.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Usuario;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceUsuario extends ServiceEntityAPI<Usuario, Long> {

    public ServiceUsuario(RepoBaseJPA<Usuario, Long> repository) {
        super(repository);
    }
}
