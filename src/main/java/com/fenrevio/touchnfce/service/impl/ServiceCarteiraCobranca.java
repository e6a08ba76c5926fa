/*
 * Spring service for CarteiraCobranca that adds only a typed repository accessor on top of the
 * inherited entity operations.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.CarteiraCobranca;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoCarteiraCobranca;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceCarteiraCobranca extends ServiceEntityAPI<CarteiraCobranca, Long> {

    public ServiceCarteiraCobranca(RepoBaseJPA<CarteiraCobranca, Long> repository) {
        super(repository);
    }

    @Override
    public RepoCarteiraCobranca getRepository() {
        // Narrows the constructor's general repository so callers can reach queries declared on
        // RepoCarteiraCobranca.
        return (RepoCarteiraCobranca) super.getRepository();
    }


}
