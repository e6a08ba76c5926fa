/*
 * Spring service bean for ModalidadeIcms entities keyed by Long, relying entirely on the inherited
 * ServiceEntityAPI operations over the injected repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ModalidadeIcms;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceModalidadeIcms extends ServiceEntityAPI<ModalidadeIcms, Long> {

    public ServiceModalidadeIcms(RepoBaseJPA<ModalidadeIcms, Long> repository) {
        super(repository);
    }

}
