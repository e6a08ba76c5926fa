/*
 * Spring service for EmailPessoa entities keyed by Long, built on ServiceEntityAPI; its
 * class-level @Transactional wraps each public call in a transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.EmailPessoa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceEmailPessoa extends ServiceEntityAPI<EmailPessoa, Long> {

    /**
     * The repository bean typed for EmailPessoa and Long is passed unchanged.
     */
    public ServiceEmailPessoa(RepoBaseJPA<EmailPessoa, Long> repository) {
        super(repository);
    }

}
