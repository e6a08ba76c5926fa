/*
 * Spring service that gives the generic entity operations of ServiceEntityAPI for ServidorEmail
 * records with Long ids, without @Transactional.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ServidorEmail;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceServidorEmail extends ServiceEntityAPI<ServidorEmail, Long> {

    public ServiceServidorEmail(RepoBaseJPA<ServidorEmail, Long> repository) {
        super(repository);
    }

}
