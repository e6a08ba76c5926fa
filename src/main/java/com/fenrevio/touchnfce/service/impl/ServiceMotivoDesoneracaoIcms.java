/*
 * Spring service that exposes the generic ServiceEntityAPI operations for MotivoDesoneracaoIcms.
 * Because @Transactional is on the class, each public method of the bean runs inside a
 * Spring-managed transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.MotivoDesoneracaoIcms;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceMotivoDesoneracaoIcms extends ServiceEntityAPI<MotivoDesoneracaoIcms, Long> {

    public ServiceMotivoDesoneracaoIcms(RepoBaseJPA<MotivoDesoneracaoIcms, Long> repository) {
        super(repository);
    }

}
