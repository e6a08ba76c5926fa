/*
 * Spring service exposing the inherited entity operations for ClassificacaoTribCbsIbsModDoc over
 * the injected generic JPA repository, with no methods of its own.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ClassificacaoTribCbsIbsModDoc;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceClassificacaoTribCbsIbsModDoc extends ServiceEntityAPI<ClassificacaoTribCbsIbsModDoc, Long> {

    public ServiceClassificacaoTribCbsIbsModDoc(RepoBaseJPA<ClassificacaoTribCbsIbsModDoc, Long> repository) {
        super(repository);
    }

}
