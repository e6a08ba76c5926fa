/*
 * Transactional Spring service that gives the generic entity operations of ServiceEntityAPI for
 * RegraExcecaoCbsIbs records with Long ids.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.RegraExcecaoCbsIbs;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceRegraExcecaoCbsIbs extends ServiceEntityAPI<RegraExcecaoCbsIbs, Long> {

    public ServiceRegraExcecaoCbsIbs(RepoBaseJPA<RegraExcecaoCbsIbs, Long> repository) {
        super(repository);
    }

}
