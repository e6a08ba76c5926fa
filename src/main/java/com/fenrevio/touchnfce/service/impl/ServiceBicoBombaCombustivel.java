/*
 * Transactional Spring service for BicoBombaCombustivel that finds one nozzle by its code and an
 * active flag, delegating to the typed repository obtained by narrowing the inherited one.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.BicoBombaCombustivel;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoBicoBombaCombustivel;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceBicoBombaCombustivel extends ServiceEntityAPI<BicoBombaCombustivel, Long> {

    public ServiceBicoBombaCombustivel(RepoBaseJPA<BicoBombaCombustivel, Long> repository) {
        super(repository);
    }

    @Override
    public RepoBicoBombaCombustivel getRepository() {
        return (RepoBicoBombaCombustivel) super.getRepository();
    }

    /**
     * The service method name differs from the repository method it calls; the ativo flag is
     * forwarded unchanged as a Short.
     */
    public BicoBombaCombustivel findBicoBombaByCodigo(String codigoBico, Short ativo) {
        return getRepository().getBicoBombaByCodigo(codigoBico, ativo);
    }

}
