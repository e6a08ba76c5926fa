/*
 * Spring service for BandeiraTEF that narrows the inherited repository and offers two lookups: one
 * brand by code and debit/credit flag, and the list of brands for a company and that flag.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.BandeiraTEF;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoBandeiraTEF;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceBandeiraTEF extends ServiceEntityAPI<BandeiraTEF, Long> {

    public ServiceBandeiraTEF(RepoBaseJPA<BandeiraTEF, Long> repository) {
        super(repository);
    }

    @Override
    public RepoBandeiraTEF getRepository() {
        return (RepoBandeiraTEF) super.getRepository();
    }

    /**
     * The service name shortens the flag, but the Short value reaches the repository unchanged.
     */
    public BandeiraTEF findByCodigoAndDebCred(String codigo, Short debitoCredito) {
        return getRepository().findByCodigoAndDebitoCredito(codigo, debitoCredito);
    }

    /**
     * The list comes straight from the repository; no null or empty check is applied here.
     */
    public List<BandeiraTEF> get(Empresa empresa, Short debitoCredito) {
        return getRepository().get(empresa, debitoCredito);
    }

}
