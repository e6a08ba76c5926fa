/*
 * Transactional Spring service for RegimeTributario records with Long ids. It adds nothing to the
 * generic operations except the narrowed repository type.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.RegimeTributario;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoRegimeTributario;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceRegimeTributario extends ServiceEntityAPI<RegimeTributario, Long> {

    public ServiceRegimeTributario(RepoBaseJPA<RegimeTributario, Long> repository) {
        super(repository);
    }

    /**
     * The cast assumes the injected repository is a RepoRegimeTributario; otherwise it throws a
     * ClassCastException.
     */
    @Override
    public RepoRegimeTributario getRepository(){
        return (RepoRegimeTributario) super.getRepository();
    }
}
