/*
 * Transactional Spring service for Cidade that finds a city by its municipality code and searches
 * cities by description, optionally restricted to a federative unit. The restricted search falls
 * back to the unrestricted one when no unit is given.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.model.UnidadeFederativa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.cidade.RepoCidade;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceCidade extends ServiceEntityAPI<Cidade, Long> {

    public Cidade findCidadeCodMunicipio(String ibge) {
        return getRepository().findCidadeCodMunicipio(ibge);
    }

    public ServiceCidade(RepoBaseJPA<Cidade, Long> repository) {
        super(repository);
    }

    @Override
    public RepoCidade getRepository() {
        return (RepoCidade) super.getRepository();
    }

    public List<Cidade> findCidadeDescricao(String text) {
        return (List<Cidade>) getRepository().getCidadeFromDescricao(text);
    }

    public List<Cidade> findCidadeDescricao(String text, UnidadeFederativa uf) {
        // A null unit means no state filter, so the call drops to the single-argument search and
        // both overloads share one unrestricted path.
        if (uf != null){
            return (List<Cidade>) getRepository().getCidadeFromDescricao(text, uf);
        }
        return findCidadeDescricao(text);
    }

}
