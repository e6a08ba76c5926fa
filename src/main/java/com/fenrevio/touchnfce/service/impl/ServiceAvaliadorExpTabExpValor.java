/*
 * Spring service giving the inherited generic entity operations for AvaliadorExpTabExpValor, bound
 * to its dedicated repository through constructor injection, with no behaviour of its own.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.AvaliadorExpTabExpValor;
import com.fenrevio.touchnfce.repo.impl.RepoAvaliadorExpTabExpValor;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceAvaliadorExpTabExpValor extends ServiceEntityAPI<AvaliadorExpTabExpValor, Long> {

    public ServiceAvaliadorExpTabExpValor(RepoAvaliadorExpTabExpValor repository) {
        super(repository);
    }

}
