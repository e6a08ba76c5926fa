/*
 * Transactional service for Produto records that narrows the repository to RepoProduto. It offers
 * lookups by id and two company-scoped repository queries, one of them with a row limit, and each
 * returns a list.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.produto.RepoProduto;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceProduto extends ServiceEntityAPI<Produto, Long> {

    @Override
    public RepoProduto getRepository(){
        return (RepoProduto) super.getRepository();
    }

    public ServiceProduto(RepoBaseJPA<Produto, Long> repository) {
        super(repository);
    }

    /**
     * getOne gives a JPA reference for the id, which ToolMethods.toList wraps into a list. A
     * missing id only shows up when that reference is first read.
     */
    public List<Produto> getById(Long aux) {
        return ToolMethods.toList(getRepository().getOne(aux));
    }

    public List<? extends Produto> getByCodBarras(String aux, Empresa empresa) {
        return getRepository().getByCodBarras(aux, empresa);
    }

    /**
     * nrRegistros is passed to the repository as is; the service applies no limit or default of
     * its own.
     */
    public List<? extends Produto> getByDescCodAux(String aux, Empresa empresa, Integer nrRegistros) {
        return getRepository().getByDescCodAux(aux, empresa, nrRegistros);
    }
}
