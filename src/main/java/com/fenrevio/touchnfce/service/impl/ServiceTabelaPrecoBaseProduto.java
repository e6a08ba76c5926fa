/*
 * Transactional Spring service for TabelaPrecoBaseProduto that forwards price-table product
 * lookups to RepoTabelaPrecoBaseProduto. The overridden getRepository narrows the inherited
 * repository so each method can call the specialized finders directly. The list searches cast
 * their results to List<TempPesquisaProduto> without checking the elements.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.TabelaPrecoBase;
import com.fenrevio.touchnfce.model.TabelaPrecoBaseProduto;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.repo.impl.tabelaprecobaseproduto.RepoTabelaPrecoBaseProduto;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * Serviço para a entidade TabelaPrecoBaseProduto.
 *
 */
@Service
@Transactional
public class ServiceTabelaPrecoBaseProduto
        extends ServiceEntityAPI<TabelaPrecoBaseProduto, Long> {

    public ServiceTabelaPrecoBaseProduto(
            RepoTabelaPrecoBaseProduto repository) {
        super(repository);
    }

    /**
     * Narrowing the return type lets callers and the methods below reach the custom queries
     * without their own casts, and it matches the repository type the constructor accepts.
     */
    @Override
    public RepoTabelaPrecoBaseProduto getRepository() {
        return (RepoTabelaPrecoBaseProduto) super.getRepository();
    }

    public TabelaPrecoBaseProduto getTabelaPrecoBaseProduto(Produto produto, Empresa empresa) {
        return this.getRepository().getTabelaPrecoBaseProduto(produto, empresa);
    }

    /**
     * Searches by barcode within one company and base price table; because the cast is unchecked,
     * a wrong element type only shows up when an element is read.
     */
    public List<TempPesquisaProduto> getTabelaPrecoBaseCodBarras(String codigoBarras, Empresa e, TabelaPrecoBase taBase) {
        return (List<TempPesquisaProduto>) this.getRepository().getTabelaPrecoBaseCodBarras(codigoBarras, e, taBase);
    }

    public List<TempPesquisaProduto> getProdutosByTabelaPreco(Empresa empresa, TabelaPrecoBase taBase) {
        return (List<TempPesquisaProduto>) this.getRepository().getProdutoByTabelaPreco(empresa, taBase);
    }

    public List<TempPesquisaProduto> getTabelaPrecoBaseId(Long id, Empresa empresa, TabelaPrecoBase taBase) {
        return (List<TempPesquisaProduto>) this.getRepository().getTabelaPrecoBaseId(id, empresa, taBase);
    }

    /**
     * Delegates to the repository's getTabelaPrecoBaseDescCodAux search and passes the page size
     * and page number unchanged, so paging follows that query.
     */
    public List<TempPesquisaProduto> getTabelaPrecoBaseCodAux(String codAux, Empresa empresa, TabelaPrecoBase taBase, Integer nrRegistros, Integer page) {
        return (List<TempPesquisaProduto>) this.getRepository().getTabelaPrecoBaseDescCodAux(codAux, empresa, taBase, nrRegistros, page);
    }

    public TabelaPrecoBaseProduto getTabelaPrecoBaseProd(TabelaPrecoBase tabelaPrecoBase, Produto produto) {
        return ((RepoTabelaPrecoBaseProduto) getRepository()).getTabelaPrecoBaseProd(tabelaPrecoBase, produto);
    }
}
