/*
 * Gives data access to EmailPessoa entities keyed by Long ids, adding nothing beyond RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.EmailPessoa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoEmailPessoa
        extends RepoBaseJPA<EmailPessoa, Long> {
}
