/*
 * Looks up the default tax rate for an AliquotaReferenciaImposto on an emission date, scoped
 * either by city or by federative unit. Both overloads pass straight through to the typed
 * repository, and the class-level transaction annotation makes Spring run each public call inside
 * a transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.AliquotaPadraoImposto;
import com.fenrevio.touchnfce.model.AliquotaReferenciaImposto;
import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.model.UnidadeFederativa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoAliquotaPadraoImposto;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.Date;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceAliquotaPadraoImposto extends ServiceEntityAPI<AliquotaPadraoImposto, Long> {

    @Override
    public RepoAliquotaPadraoImposto getRepository() {
        // Narrows the repository held by the base class; the constructor takes the general
        // RepoBaseJPA type, so injecting any other repository would make this cast throw a
        // ClassCastException.
        return (RepoAliquotaPadraoImposto) super.getRepository();
    }

    public ServiceAliquotaPadraoImposto(RepoBaseJPA<AliquotaPadraoImposto, Long> repository) {
        super(repository);
    }

    public AliquotaPadraoImposto getAliquota(AliquotaReferenciaImposto aliquotaReferencia, Cidade cidade, Date dataEmissao) {
        return getRepository().getAliquota(aliquotaReferencia, cidade, dataEmissao);
    }

    public AliquotaPadraoImposto getAliquota(AliquotaReferenciaImposto aliquotaReferencia, UnidadeFederativa uf, Date dataEmissao) {
        return getRepository().getAliquota(aliquotaReferencia, uf, dataEmissao);
    }


}
