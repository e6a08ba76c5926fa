/*
 * Transactional Spring service for BombaCombustivel that lists the pumps tied to a principal CNPJ
 * through the typed repository narrowed from the inherited one.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.BombaCombustivel;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoBombaCombustivel;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceBombaCombustivel extends ServiceEntityAPI<BombaCombustivel, Long> {

    public ServiceBombaCombustivel(RepoBaseJPA<BombaCombustivel, Long> repository) {
        super(repository);
    }

    @Override
    public RepoBombaCombustivel getRepository() {
        return (RepoBombaCombustivel) super.getRepository();
    }

    /**
     * The CNPJ string goes to the repository exactly as given, with no formatting or validation in
     * this layer, so callers supply it in the form the query compares against.
     */
    public List<BombaCombustivel> getAllBombaCombustivel(String cnpjPrincipal) {
        return getRepository().getAllBombaCombustivel(cnpjPrincipal);
    }

}
