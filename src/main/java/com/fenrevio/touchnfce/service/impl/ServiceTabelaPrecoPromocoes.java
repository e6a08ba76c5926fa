/*
 * Transactional Spring service for TabelaPrecoPromocoes that looks up promotional prices for
 * products of a company on a given date. The list overload forwards the call directly, while the
 * single-product overload tries a quantity-specific promotion first and falls back to the general
 * one.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.TabelaPrecoPromocoes;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.repo.impl.RepoTabelaPrecoPromocoes;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * Serviço para a entidade TabelaPrecoPromocoes.
 *
 */
@Service
@Transactional
public class ServiceTabelaPrecoPromocoes
        extends ServiceEntityAPI<TabelaPrecoPromocoes, Long> {

    public ServiceTabelaPrecoPromocoes(RepoTabelaPrecoPromocoes repository) {
        super(repository);
    }

    @Override
    public RepoTabelaPrecoPromocoes getRepository() {
        return (RepoTabelaPrecoPromocoes) super.getRepository();
    }

    public List<TempPesquisaProduto> getPesqTabPromocao(List<Long> produtos,
                                                        Empresa empresa, Date dataAtual) {
        return (List<TempPesquisaProduto>) getRepository().getPesqTabPromocao(produtos, empresa, dataAtual);
    }

    /**
     * Returns the quantity-based promotion when one exists, otherwise the promotion found without
     * a quantity, otherwise null; for example, product 10 bought in quantity 3.0 with no quantity
     * rule gets the plain promotion for product 10 on that date.
     */
    public TempPesquisaProduto getPesqTabPromocao(Long produto, Empresa empresa, Date dataAtual, Double quantidade) {
        TempPesquisaProduto itemPromocao = getRepository().getPesqTabPromocao(produto, empresa, dataAtual, quantidade);
        if (itemPromocao == null) {
            itemPromocao = getRepository().getPesqTabPromocao(produto, empresa, dataAtual);
        }
        return itemPromocao;
    }
}
