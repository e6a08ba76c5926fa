/*
 * Spring service exposing the inherited entity operations for BandeiraCartaoNFe over the generic
 * JPA repository supplied by constructor injection, adding no methods.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.BandeiraCartaoNFe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceBandeiraCartaoNFe extends ServiceEntityAPI<BandeiraCartaoNFe, Long> {

    public ServiceBandeiraCartaoNFe(RepoBaseJPA<BandeiraCartaoNFe, Long> repository) {
        super(repository);
    }

}
