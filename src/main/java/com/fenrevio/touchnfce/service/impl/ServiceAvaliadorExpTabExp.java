/*
 * Spring service for AvaliadorExpTabExp entities that adds only a typed view of the repository it
 * is built with.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.AvaliadorExpTabExp;
import com.fenrevio.touchnfce.repo.impl.RepoAvaliadorExpTabExp;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceAvaliadorExpTabExp extends ServiceEntityAPI<AvaliadorExpTabExp, Long> {

    public ServiceAvaliadorExpTabExp(RepoAvaliadorExpTabExp repository) {
        super(repository);
    }

    @Override
    public RepoAvaliadorExpTabExp getRepository() {
        // The constructor accepts only RepoAvaliadorExpTabExp, so this narrowing matches the
        // repository that was injected.
        return (RepoAvaliadorExpTabExp) super.getRepository();
    }


}
