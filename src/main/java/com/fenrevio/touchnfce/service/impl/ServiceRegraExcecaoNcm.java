/*
 * Transactional Spring service that gives the generic entity operations of ServiceEntityAPI for
 * RegraExcecaoNCM records with Long ids.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.RegraExcecaoNCM;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceRegraExcecaoNcm extends ServiceEntityAPI<RegraExcecaoNCM, Long> {

    public ServiceRegraExcecaoNcm(RepoBaseJPA<RegraExcecaoNCM, Long> repository) {
        super(repository);
    }
}
