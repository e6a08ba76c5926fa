/*
 * Spring service exposing the inherited entity operations for ClassificacaoTributariaCbsIbs over
 * the injected generic JPA repository, with no methods of its own.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceClassificacaoTributariaCbsIbs extends ServiceEntityAPI<ClassificacaoTributariaCbsIbs, Long> {

    public ServiceClassificacaoTributariaCbsIbs(RepoBaseJPA<ClassificacaoTributariaCbsIbs, Long> repository) {
        super(repository);
    }

}
