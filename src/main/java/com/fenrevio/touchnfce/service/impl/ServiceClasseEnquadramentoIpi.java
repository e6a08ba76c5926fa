/*
 * Spring service exposing the inherited entity operations for ClasseEnquadramentoIpi over the
 * injected generic JPA repository, adding no methods.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ClasseEnquadramentoIpi;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceClasseEnquadramentoIpi extends ServiceEntityAPI<ClasseEnquadramentoIpi, Long> {

    public ServiceClasseEnquadramentoIpi(RepoBaseJPA<ClasseEnquadramentoIpi, Long> repository) {
        super(repository);
    }

}
