/*
 * Declares promotional price lookups for a company on a given date: for a list of products, for
 * one product, or for one product at a given quantity.
 */
package com.fenrevio.touchnfce.repo.impl.tabelaprecopromocoes;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;

import java.util.Date;
import java.util.List;

public interface RepoCustomTabelaPrecoPromocoes {

    List<? extends TempPesquisaProduto> getPesqTabPromocao(List<Long> produtos, Empresa empresa, Date dataAtual);

    TempPesquisaProduto getPesqTabPromocao(Long produto, Empresa empresa, Date dataAtual);

    TempPesquisaProduto getPesqTabPromocao(Long produto, Empresa empresa, Date dataAtual, Double quantidade);

}
